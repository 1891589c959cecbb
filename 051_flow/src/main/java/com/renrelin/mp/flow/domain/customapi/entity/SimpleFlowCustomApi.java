/*
 * Holds the few custom API fields a list needs (id, code name, name, HTTP method and enabled
 * status) and turns them into the list view object. Values arrive through the setters and leave
 * only through toFlowCustomApiListVo, which builds a fresh view object on each call.
 */
package com.renrelin.mp.flow.domain.customapi.entity;

import com.renrelin.mp.flow.api.customapi.enums.FlowCustomApiHttpMethod;
import com.renrelin.mp.flow.api.customapi.enums.FlowCustomApiStatus;
import com.renrelin.mp.flow.api.customapi.vo.FlowCustomApiListVo;

/**
 * 简化的自定义接口类
 *
 * <p>应用于列表查询，只包含列表需要的属性。
 */
public class SimpleFlowCustomApi {

    private Long id;

    /**
     * 编码名称
     */
    private String codeName;

    /**
     * 名称
     */
    private String name;

    /**
     * http请求类型
     */
    private FlowCustomApiHttpMethod httpMethod;

    /**
     * 启用状态
     */
    private FlowCustomApiStatus status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FlowCustomApiHttpMethod getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(FlowCustomApiHttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    public FlowCustomApiStatus getStatus() {
        return status;
    }

    public void setStatus(FlowCustomApiStatus status) {
        this.status = status;
    }

    /**
     * Copies each of the five fields one to one into a new FlowCustomApiListVo, nulls included; a
     * field added to this class reaches the list view only once it is also copied here.
     */
    public FlowCustomApiListVo toFlowCustomApiListVo() {
        FlowCustomApiListVo vo = new FlowCustomApiListVo();
        vo.setId(getId());
        vo.setCodeName(getCodeName());
        vo.setName(getName());
        vo.setHttpMethod(getHttpMethod());
        vo.setStatus(getStatus());
        return vo;
    }
}
