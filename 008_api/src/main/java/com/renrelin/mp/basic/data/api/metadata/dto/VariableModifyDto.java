/*
 * Input for editing a variable by id, with id, name and type required. Scope, form id and app
 * instance id are not present, so this request cannot change them.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import com.renrelin.mp.basic.data.api.metadata.VariableType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

@Schema(title = "变量修改参数")
public class VariableModifyDto {

    @Schema(title = "id")
    @NotNull
    private Long id;

    @Schema(title = "名称")
    @NotBlank
    private String name;

    @Schema(title = "变量类型")
    @NotNull
    private VariableType variableType;

    /**
     * Stored as text and not checked against variableType in this class, so a mismatch is not
     * caught here.
     */
    @Schema(title = "默认值")
    private String defaultValue;

    @Schema(title = "描述")
    private String description;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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
