/*
 * Models one node of a recursive module tree. Each node holds its id, name, code, the registry
 * service name and a route path. It nests child nodes of the same type through children, so a
 * whole tree travels as its root node.
 */
package com.renrelin.mp.basic.data.api.center;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 配置中心 /api/centerFunction/tree 返回的业务模块树节点。
 */
@Schema(title = "中心功能树")
public class CenterFunctionTree {

    @Schema(title = "主键")
    private Long id;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "对应注册中心的服务名")
    private String serviceName;

    @Schema(title = "接口地址路径")
    private String urlRoutePath;

    /**
     * A self-referencing list, so a tree is walked by recursing into each child's children.
     * Nothing here limits the depth or sets a leaf's value to an empty list rather than null, so a
     * walker must handle both cases.
     */
    @Schema(title = "子树")
    private List<CenterFunctionTree> children;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getUrlRoutePath() {
        return urlRoutePath;
    }

    public void setUrlRoutePath(String urlRoutePath) {
        this.urlRoutePath = urlRoutePath;
    }

    public List<CenterFunctionTree> getChildren() {
        return children;
    }

    public void setChildren(List<CenterFunctionTree> children) {
        this.children = children;
    }
}
