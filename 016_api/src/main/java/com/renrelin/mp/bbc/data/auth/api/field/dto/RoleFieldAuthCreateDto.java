/*
 * Carries the request for creating one field-level rule for a role. It adds to the inherited
 * common fields the entity and field names, a restriction level, an optional masking type, and
 * whether the target is a single field or a field group. Bean validation requires restrictType and
 * conditionTargetType. The other fields declared here may be null.
 */
package com.renrelin.mp.bbc.data.auth.api.field.dto;

import com.renrelin.mp.bbc.data.auth.api.data.dto.RoleDataAuthCreateCommonDto;
import com.renrelin.mp.bbc.data.auth.api.data.enums.ConditionTargetType;
import com.renrelin.mp.bbc.data.auth.api.data.enums.EncryptType;
import com.renrelin.mp.bbc.data.auth.api.data.enums.RestrictType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

public class RoleFieldAuthCreateDto extends RoleDataAuthCreateCommonDto {

    @Schema(title = "实体名称")
    private String entityName;

    @Schema(title = "条件字段名称")
    private String conditionFieldName;

    /**
     * FieldAuthHelper ranks these levels UN_VISIBLE < VISIBLE < ACTIONABLE when several rules hit
     * the same field.
     */
    @Schema(title = "受控类型：VISIBLE 可见，UN_VISIBLE 不可见，ACTIONABLE 可操作")
    @NotNull
    private RestrictType restrictType;

    @Schema(title = "脱敏类型：FULL 完全脱敏，PART 部分脱敏，MIDDLE 首尾脱敏")
    private EncryptType encryptType;

    @Schema(title = "属性组: GROUP, 属性: FIELD")
    @NotNull
    private ConditionTargetType conditionTargetType;

    /**
     * Public no-argument constructor, so binders can create an empty instance and fill it through
     * the setters.
     */
    public RoleFieldAuthCreateDto() {
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getConditionFieldName() {
        return conditionFieldName;
    }

    public void setConditionFieldName(String conditionFieldName) {
        this.conditionFieldName = conditionFieldName;
    }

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
}
