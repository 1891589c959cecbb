/*
 * Holds one metadata variable row of bd_variable, tied to an app instance through its base class,
 * with a name, type, scope, an optional form id, a default value and a description. fromCreateDto
 * builds a new instance from a create request. modify changes an existing one in place. toVo turns
 * it into a VariableVo for callers, so the three methods cover creation, editing and reading of
 * the same object.
 */
package com.renrelin.mp.basic.data.domain.metadata.entity;

import com.renrelin.mp.basic.data.api.metadata.VariableScope;
import com.renrelin.mp.basic.data.api.metadata.VariableType;
import com.renrelin.mp.basic.data.api.metadata.dto.VariableCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.VariableModifyDto;
import com.renrelin.mp.basic.data.api.metadata.vo.VariableVo;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;

/**
 * 元数据变量
 */
@Table(name = "bd_variable")
public class Variable extends BusinessEntityWithAppInstance {

    /**
     * 变量名称
     */
    private String name;

    /**
     * 变量类型
     */
    private VariableType variableType;

    /**
     * 作用范围
     */
    private VariableScope variableScope;

    /**
     * 表单ID（表单变量）
     */
    private Long formId;

    /**
     * 默认值
     */
    private String defaultValue;

    /**
     * 描述
     */
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public VariableType getVariableType() {
        return variableType;
    }

    public void setVariableType(VariableType variableType) {
        this.variableType = variableType;
    }

    public VariableScope getVariableScope() {
        return variableScope;
    }

    public void setVariableScope(VariableScope variableScope) {
        this.variableScope = variableScope;
    }

    public Long getFormId() {
        return formId;
    }

    public void setFormId(Long formId) {
        this.formId = formId;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    /**
     * Hands a fresh Variable and the create DTO to BeanUtils.copyProperties and returns what that
     * call returns. Which fields arrive depends on the properties the DTO offers; any field it
     * lacks stays null, including scope, form id and id.
     */
    public static Variable fromCreateDto(VariableCreateDto dto) {
        return BeanUtils.copyProperties(new Variable(), dto);
    }

    /**
     * Scope, form and app instance stay; name, type, default value and description change.
     */
    public void modify(VariableModifyDto dto) {
        // Each setter takes the DTO value as is, so a null in the DTO clears the stored name,
        // type, default value or description rather than keeping the old one.
        this.setName(dto.getName());
        this.setVariableType(dto.getVariableType());
        this.setDefaultValue(dto.getDefaultValue());
        this.setDescription(dto.getDescription());
    }

    public VariableVo toVo() {
        VariableVo vo = BeanUtils.copyProperties(new VariableVo(), this);
        // The id is set by hand after the copy, so the VO always carries this entity's id whatever
        // the copy transfers.
        vo.setId(this.getId());
        return vo;
    }

}
