/*
 * Tenant-scoped entity in table bbc_data_auth_template_detail: one condition type of a template,
 * linked by templateId, with its candidate values held in three JSON text columns. The lists are
 * read position by position, so the n-th id, the n-th name and the n-th function parameter belong
 * together.
 */
package com.renrelin.mp.bbc.data.auth.domain.template.entity;

import com.renrelin.mp.bbc.data.auth.api.data.constants.DataAuthConstant;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

/**
 * 数据权限模板详情：一种条件类型及其可选条件值
 */
@Table(name = "bbc_data_auth_template_detail")
public class DataAuthTemplateDetail extends BusinessEntityWithTenant {

    /**
     * 模板id
     */
    private Long templateId;

    /**
     * 条件类型：FUNC 函数；EXP 表达式；DIC 数据字典
     */
    private DataAuthConstant.ConditionType conditionType;

    /**
     * 条件值id列表（JSON），函数时为函数id，数据字典时为字典组id
     */
    private String conditionValueIds;

    /**
     * 条件值名称列表（JSON），顺序与条件值id一致
     */
    private String conditionValues;

    /**
     * 函数入参列表（JSON），顺序与条件值id一致
     */
    private String parameterValues;

    public Long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public DataAuthConstant.ConditionType getConditionType() {
        return conditionType;
    }

    public void setConditionType(DataAuthConstant.ConditionType conditionType) {
        this.conditionType = conditionType;
    }

    public String getConditionValueIds() {
        return conditionValueIds;
    }

    /**
     * The setter stores the string as given without parsing it, so a malformed list is kept until
     * something reads it.
     */
    public void setConditionValueIds(String conditionValueIds) {
        this.conditionValueIds = conditionValueIds;
    }

    public String getConditionValues() {
        return conditionValues;
    }

    public void setConditionValues(String conditionValues) {
        this.conditionValues = conditionValues;
    }

    public String getParameterValues() {
        return parameterValues;
    }

    /**
     * When one list changes, change the other two in the same positions, or ids, names and
     * parameters stop lining up.
     */
    public void setParameterValues(String parameterValues) {
        this.parameterValues = parameterValues;
    }
}
