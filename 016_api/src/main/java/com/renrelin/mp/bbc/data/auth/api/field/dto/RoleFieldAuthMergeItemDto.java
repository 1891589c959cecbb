/*
 * Holds one entry of a merge request: a code, its restriction level, and whether the code names a
 * single field or a field group. None of these fields carries a validation constraint, so any of
 * them may arrive null.
 */
package com.renrelin.mp.bbc.data.auth.api.field.dto;

import com.renrelin.mp.bbc.data.auth.api.data.enums.ConditionTargetType;
import com.renrelin.mp.bbc.data.auth.api.data.enums.RestrictType;

public class RoleFieldAuthMergeItemDto {

    private String fieldCode;

    private RestrictType restrictType;

    private ConditionTargetType conditionTargetType;

    public String getFieldCode() {
        return fieldCode;
    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    public RestrictType getRestrictType() {
        return restrictType;
    }

    public void setRestrictType(RestrictType restrictType) {
        this.restrictType = restrictType;
    }

    public ConditionTargetType getConditionTargetType() {
        return conditionTargetType;
    }

    public void setConditionTargetType(ConditionTargetType conditionTargetType) {
        this.conditionTargetType = conditionTargetType;
    }
}
