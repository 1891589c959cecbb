/*
 * One flow variable to set: a name, a declared type and its value as text. The type says how that
 * text is to be read.
 */
package com.renrelin.mp.flow.api.common.dto;

import com.renrelin.mp.flow.api.project.enums.FlowVariableType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

/**
 * 设置一个流程变量: 变量名、变量类型与字符串形式的变量值.
 */
public class BaseVariableSetDto {

    /**
     * Null and "" are rejected.
     */
    @NotEmpty
    @Schema(title = "变量名")
    private String key;

    @NotNull
    @Schema(title = "变量类型")
    private FlowVariableType variableType;

    /**
     * No constraint, so null values pass validation.
     */
    @Schema(title = "变量值")
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public FlowVariableType getVariableType() {
        return variableType;
    }

    public void setVariableType(FlowVariableType variableType) {
        this.variableType = variableType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
