/*
 * Describes one data-auth template entry. It holds the domain and entity it applies to, the
 * condition entity and field it restricts with that field's data type, whether it is a DATA or
 * FIELD permission, and the masking type. It is the base of ConditionCommonDto and FieldAuthDto,
 * so every condition and field DTO built on them carries these fields. It is a mutable bean and
 * nothing is checked here.
 */
package com.renrelin.mp.bbc.data.auth.api.data.dto;

import com.renrelin.mp.bbc.data.auth.api.data.enums.DataAuthType;
import com.renrelin.mp.bbc.data.auth.api.data.enums.EncryptType;
import com.renrelin.mp.bc.common.api.enums.DataType;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * <p>
 * Description: 数据权限模板Dto
 * </p>
 */
public class DataAuthTemplateDto {

    /**领域编码*/
    @Schema(title = "领域编码")
    private String domainCode;

    /**实体编码*/
    @Schema(title = "实体编码")
    private String entityCode;

    /**实体名称*/
    @Schema(title = "实体名称")
    private String entityName;

    /**实体编码*/
    @Schema(title = "实体编码")
    private String conditionEntityCode;

    /**字段编码*/
    @Schema(title = "字段编码")
    private String conditionFieldCode;

    /**字段名称*/
    @Schema(title = "条件字段名称")
    private String conditionFieldName;

    /**字段类型*/
    @Schema(title = "字段类型")
    private DataType conditionFieldType;

    /**类型：DATA 数据权限，FIELD 字段权限*/
    @Schema(title = "类型：DATA 数据权限，FIELD 字段权限")
    private DataAuthType type;

    /**脱敏类型：FULL 完全脱敏，PART 部分脱敏，MIDDLE 首尾脱敏*/
    @Schema(title = "脱敏类型：FULL 完全脱敏，PART 部分脱敏，MIDDLE 首尾脱敏")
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
     * Set apart from entityCode, though both carry the same label. The two values are independent
     * and nothing in this class ties them together.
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
     * DataType comes from the shared common API enums, not from this module's enums.
     */
    public DataType getConditionFieldType() {
        return conditionFieldType;
    }

    public void setConditionFieldType(DataType conditionFieldType) {
        this.conditionFieldType = conditionFieldType;
    }

    /**
     * Per its schema title, DATA marks a data permission and FIELD a field permission.
     * ConditionCommonDto and FieldAuthDto both inherit it.
     */
    public DataAuthType getType() {
        return type;
    }

    public void setType(DataAuthType type) {
        this.type = type;
    }

    /**
     * Masking type per its title: FULL, PART or MIDDLE. It stays null when no masking is set.
     */
    public EncryptType getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(EncryptType encryptType) {
        this.encryptType = encryptType;
    }
}
