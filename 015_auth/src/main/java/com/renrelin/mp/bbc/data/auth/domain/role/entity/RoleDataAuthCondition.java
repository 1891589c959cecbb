/*
 * One condition row of a role's data permission, stored in bbc_role_data_auth_condition with
 * tenant fields from BusinessEntityWithTenant. It belongs to a condition group through
 * conditionGroupId. It also repeats the role and template ids, which the service uses to delete
 * conditions by role and template directly. On create, RoleDataAuthApplicationService sets roleId,
 * templateId and conditionGroupId from the saved group and copies the rest from the request. In
 * views, template fields are copied first and this row's fields over them.
 */
package com.renrelin.mp.bbc.data.auth.domain.role.entity;

import com.renrelin.mp.bbc.data.auth.api.data.constants.DataAuthConstant;
import com.renrelin.mp.bc.common.api.enums.DataType;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

/**
 * 角色数据权限条件
 */
@Table(name = "bbc_role_data_auth_condition")
public class RoleDataAuthCondition extends BusinessEntityWithTenant {

    /**
     * 角色id
     */
    private Long roleId;

    /**
     * 条件组id
     */
    private Long conditionGroupId;

    /**
     * 模板id
     */
    private Long templateId;

    /**
     * 模板详情id
     */
    private Long templateDetailId;

    /**
     * 领域编码
     */
    private String domainCode;

    /**
     * 受控实体编码
     */
    private String entityCode;

    /**
     * 条件实体编码
     */
    private String conditionEntityCode;

    /**
     * 条件字段编码
     */
    private String conditionFieldCode;

    /**
     * 条件字段类型
     */
    private DataType conditionFieldType;

    /**
     * 运算符
     */
    private DataAuthConstant.Operator operator;

    /**
     * 条件类型
     */
    private DataAuthConstant.ConditionType conditionType;

    /**
     * 条件值id(函数id或字典组id)
     */
    private Long conditionValueId;

    /**
     * 条件值
     */
    private String conditionValue;

    /**
     * 连接符：AND 与；OR 或
     */
    private DataAuthConstant.CombineType combineType;

    public Long getRoleId() {
        return roleId;
    }

    /**
     * On create this is overwritten with the role id passed to the service, whatever the request
     * body held.
     */
    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    /**
     * Id of the saved condition group. toGroupVos buckets conditions by this value, so a condition
     * with another group's id shows under that group, or under none.
     */
    public Long getConditionGroupId() {
        return conditionGroupId;
    }

    public void setConditionGroupId(Long conditionGroupId) {
        this.conditionGroupId = conditionGroupId;
    }

    public Long getTemplateId() {
        return templateId;
    }

    /**
     * Set from the owning group on save, not from the condition request.
     */
    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public Long getTemplateDetailId() {
        return templateDetailId;
    }

    public void setTemplateDetailId(Long templateDetailId) {
        this.templateDetailId = templateDetailId;
    }

    public String getDomainCode() {
        return domainCode;
    }

    public void setDomainCode(String domainCode) {
        this.domainCode = domainCode;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getConditionEntityCode() {
        return conditionEntityCode;
    }

    public void setConditionEntityCode(String conditionEntityCode) {
        this.conditionEntityCode = conditionEntityCode;
    }

    public String getConditionFieldCode() {
        return conditionFieldCode;
    }

    public void setConditionFieldCode(String conditionFieldCode) {
        this.conditionFieldCode = conditionFieldCode;
    }

    public DataType getConditionFieldType() {
        return conditionFieldType;
    }

    public void setConditionFieldType(DataType conditionFieldType) {
        this.conditionFieldType = conditionFieldType;
    }

    public DataAuthConstant.Operator getOperator() {
        return operator;
    }

    public void setOperator(DataAuthConstant.Operator operator) {
        this.operator = operator;
    }

    public DataAuthConstant.ConditionType getConditionType() {
        return conditionType;
    }

    public void setConditionType(DataAuthConstant.ConditionType conditionType) {
        this.conditionType = conditionType;
    }

    /**
     * Only the service's copies read this; no code in the service derives or checks it.
     */
    public Long getConditionValueId() {
        return conditionValueId;
    }

    public void setConditionValueId(Long conditionValueId) {
        this.conditionValueId = conditionValueId;
    }

    /**
     * Stored as a string whatever conditionFieldType says; nothing in the service converts it.
     */
    public String getConditionValue() {
        return conditionValue;
    }

    public void setConditionValue(String conditionValue) {
        this.conditionValue = conditionValue;
    }

    public DataAuthConstant.CombineType getCombineType() {
        return combineType;
    }

    public void setCombineType(DataAuthConstant.CombineType combineType) {
        this.combineType = combineType;
    }
}
