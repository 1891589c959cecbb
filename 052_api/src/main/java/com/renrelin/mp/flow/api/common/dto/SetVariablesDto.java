/*
 * Request to set several variables on one process instance at once.
 */
package com.renrelin.mp.flow.api.common.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.Map;

/**
 * 设置流程实例变量.
 */
public class SetVariablesDto {

    @NotNull
    @Schema(title = "流程实例ID")
    private Long id;

    /**
     * Has no validation, so a request may omit it and leave it null.
     */
    @Schema(title = "流程变量")
    private Map<String, Object> variables;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Map<String, Object> getVariables() {
        return variables;
    }

    public void setVariables(Map<String, Object> variables) {
        this.variables = variables;
    }
}
