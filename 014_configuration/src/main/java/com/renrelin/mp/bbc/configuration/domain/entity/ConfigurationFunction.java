/*
 * Node of the configuration center's function tree, held in memory only. Besides the id inherited
 * from Entity it carries a code, a name, a parent id and the owning service name, and the parent
 * links form the tree.
 */
package com.renrelin.mp.bbc.configuration.domain.entity;

import com.renrelin.mp.bc.dal.model.Entity;

/**
 * 中心功能节点。由 function-tree 配置展开得到，不落库。
 */
public class ConfigurationFunction extends Entity<Long> {

    /**
     * 编码
     */
    private String code;

    /**
     * 名称
     */
    private String name;

    /**
     * 父节点id，根节点为0
     */
    private Long parent;

    /**
     * 所属微服务名
     */
    private String serviceName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 0 rather than null marks a root, so any check for a root must compare with 0.
     */
    public Long getParent() {
        return parent;
    }

    public void setParent(Long parent) {
        this.parent = parent;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
