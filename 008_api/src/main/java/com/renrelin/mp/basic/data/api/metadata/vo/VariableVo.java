/*
 * Describes a variable: its name, type, scope, default value and description. It is tied to a form
 * and to an application instance by id. Type and scope are enums, while the default value is a
 * String whatever the variable's type, so any conversion happens outside this class.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import com.renrelin.mp.basic.data.api.metadata.VariableScope;
import com.renrelin.mp.basic.data.api.metadata.VariableType;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "变量")
public class VariableVo {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "名称")
    private String name;

    /**
     * Both enums may be null, since nothing sets a default.
     */
    @Schema(title = "变量类型")
    private VariableType variableType;

    @Schema(title = "作用范围")
    private VariableScope variableScope;

    /**
     * formId and appInstanceId are independent nullable ids, and this class does not tie either
     * one to the chosen scope.
     */
    @Schema(title = "表单id")
    private Long formId;

    @Schema(title = "应用实例id")
    private Long appInstanceId;

    /**
     * The default is raw text. Null is accepted and stored as is.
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
