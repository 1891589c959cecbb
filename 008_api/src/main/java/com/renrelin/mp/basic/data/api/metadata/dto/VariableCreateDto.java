/*
 * Input for creating a variable. Name, type and scope are required when the request is validated,
 * while form id, app instance id, default value and description are optional.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import com.renrelin.mp.basic.data.api.metadata.VariableScope;
import com.renrelin.mp.basic.data.api.metadata.VariableType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

@Schema(title = "变量新增参数")
public class VariableCreateDto {

    @Schema(title = "名称")
    @NotBlank
    private String name;

    @Schema(title = "变量类型")
    @NotNull
    private VariableType variableType;

    @Schema(title = "作用范围")
    @NotNull
    private VariableScope variableScope;

    /**
     * Its schema title says form variables need it, but no annotation enforces this, because the
     * rule depends on the value of variableScope and a field-level constraint cannot see that.
     */
    @Schema(title = "表单id，表单变量必填")
    private Long formId;

    @Schema(title = "应用实例id")
    private Long appInstanceId;

    /**
     * Held as a string whatever variableType is; it is not parsed or checked against the type
     * here.
     */
    @Schema(title = "默认值")
    private String defaultValue;

    @Schema(title = "描述")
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

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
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
}
