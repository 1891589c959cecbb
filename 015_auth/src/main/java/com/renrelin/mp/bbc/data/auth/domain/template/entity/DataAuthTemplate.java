/*
 * Tenant-scoped entity mapped to table bbc_data_auth_template that describes what one permission
 * template controls: the domain and entity, the condition entity and field with its name and
 * DataType, whether the template is DATA or FIELD, and a masking type. Besides the inherited
 * tenant and business columns it holds only plain fields, each with a getter and setter, and no
 * method here checks or derives a value.
 */
package com.renrelin.mp.bbc.data.auth.domain.template.entity;

import com.renrelin.mp.bbc.data.auth.api.data.enums.DataAuthType;
import com.renrelin.mp.bbc.data.auth.api.data.enums.EncryptType;
import com.renrelin.mp.bc.common.api.enums.DataType;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

/**
 * 数据权限模板：DATA 按条件字段控制数据行，FIELD 控制实体字段的可见/可操作
 */
@Table(name = "bbc_data_auth_template")
public class DataAuthTemplate extends BusinessEntityWithTenant {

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
     * 类型：DATA 数据权限，FIELD 字段权限
     */
    private DataAuthType type;

    /**
     * 脱敏类型
     */
    private EncryptType encryptType;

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

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    /**
     * conditionEntityCode is stored apart from entityCode, so the condition field may belong to
     * another entity than the one being controlled.
     */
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

    public String getConditionFieldName() {
        return conditionFieldName;
    }

    public void setConditionFieldName(String conditionFieldName) {
        this.conditionFieldName = conditionFieldName;
    }

    /**
     * The DataType is kept next to the field's code and name and is not checked against them here.
     */
    public DataType getConditionFieldType() {
        return conditionFieldType;
    }

    public void setConditionFieldType(DataType conditionFieldType) {
        this.conditionFieldType = conditionFieldType;
    }

    /**
     * type decides how the condition fields are read: for DATA they name the field that rows are
     * filtered by, for FIELD the entity field being shown or hidden.
     */
    public DataAuthType getType() {
        return type;
    }

    public void setType(DataAuthType type) {
        this.type = type;
    }

    /**
     * Nothing in this class ties encryptType to type, so it can be set on either kind of template.
     */
    public EncryptType getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(EncryptType encryptType) {
        this.encryptType = encryptType;
    }
}
