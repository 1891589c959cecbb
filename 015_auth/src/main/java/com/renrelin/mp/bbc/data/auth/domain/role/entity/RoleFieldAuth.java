/*
 * One field-level rule of a role, stored in bbc_role_field_auth with tenant fields. For a
 * controlled entity it names a field or attribute group, how that field is restricted and its
 * masking type. RoleFieldAuthApplicationService replaces a role's rows as a whole and saves each
 * one as ENABLED. It copies the rows into session rules and views. Fields are plain properties
 * with no checks of their own.
 */
package com.renrelin.mp.bbc.data.auth.domain.role.entity;

import com.renrelin.mp.bbc.data.auth.api.data.enums.ConditionTargetType;
import com.renrelin.mp.bbc.data.auth.api.data.enums.DataAuthStatus;
import com.renrelin.mp.bbc.data.auth.api.data.enums.EncryptType;
import com.renrelin.mp.bbc.data.auth.api.data.enums.RestrictType;
import com.renrelin.mp.bc.common.api.enums.DataType;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

/**
 * 角色字段权限
 */
@Table(name = "bbc_role_field_auth")
public class RoleFieldAuth extends BusinessEntityWithTenant {

    /**
     * 角色id
     */
    private Long roleId;

    /**
     * 模板id
     */
    private Long templateId;

    /**
     * 领域编码
     */
    private String domainCode;

    /**
     * 受控实体编码
     */
    private String entityCode;

    /**
     * 实体名称
     */
    private String entityName;

    /**
     * 条件实体编码
     */
    private String conditionEntityCode;

    /**
     * 条件字段编码
     */
    private String conditionFieldCode;

    /**
     * 条件字段名称
     */
    private String conditionFieldName;

    /**
     * 条件字段类型
     */
    private DataType conditionFieldType;

    /**
     * 受控类型：VISIBLE 可见，UN_VISIBLE 不可见，ACTIONABLE 可操作
     */
    private RestrictType restrictType;

    /**
     * 脱敏类型
     */
    private EncryptType encryptType;

    /**
     * 属性组: GROUP, 属性: FIELD
     */
    private ConditionTargetType conditionTargetType;

    /**
     * 状态：DISABLED 禁用，ENABLED 启用
     */
    private DataAuthStatus status;

    /**
     * Activation groups this rule under this role id in the session map.
     */
    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    /**
     * Compared with the current FIELD templates: a row whose template is gone is marked DELETE,
     * and templates no row points to become ADD.
     */
    public Long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public String getDomainCode() {
        return domainCode;
    }

    public void setDomainCode(String domainCode) {
        this.domainCode = domainCode;
    }

    /**
     * Key for the data-manage type lookup during activation; rules sharing a code share one lookup
     * result.
     */
    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getConditionEntityCode() {
        return conditionEntityCode;
    }

    public void setConditionEntityCode(String conditionEntityCode) {
        this.conditionEntityCode = conditionEntityCode;
    }

    /**
     * Key of the field restriction maps; when two rules share a code, the first one kept wins.
     */
    public String getConditionFieldCode() {
        return conditionFieldCode;
    }

    public void setConditionFieldCode(String conditionFieldCode) {
        this.conditionFieldCode = conditionFieldCode;
    }

    public String getConditionFieldName() {
        return conditionFieldName;
    }

    public void setConditionFieldName(String conditionFieldName) {
        this.conditionFieldName = conditionFieldName;
    }

    public DataType getConditionFieldType() {
        return conditionFieldType;
    }

    public void setConditionFieldType(DataType conditionFieldType) {
        this.conditionFieldType = conditionFieldType;
    }

    /**
     * Its name becomes the map value returned by roleField and getLoginConfigForEntity.
     */
    public RestrictType getRestrictType() {
        return restrictType;
    }

    public void setRestrictType(RestrictType restrictType) {
        this.restrictType = restrictType;
    }

    public EncryptType getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(EncryptType encryptType) {
        this.encryptType = encryptType;
    }

    public ConditionTargetType getConditionTargetType() {
        return conditionTargetType;
    }

    public void setConditionTargetType(ConditionTargetType conditionTargetType) {
        this.conditionTargetType = conditionTargetType;
    }

    /**
     * Only ENABLED rows are loaded into the session, while getRoleFieldAuth returns rows of any
     * status.
     */
    public DataAuthStatus getStatus() {
        return status;
    }

    public void setStatus(DataAuthStatus status) {
        this.status = status;
    }
}
