/*
 * Describes one function that flow expressions can call: its name, a call script, a description,
 * an example, the return type and its parameter list. Each parameter is a FlowFunctionParamDto,
 * and every field is set and read through plain accessors.
 */
package com.renrelin.mp.flow.api.function.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 流程表达式中可调用的函数: 由@FunctionBean/@Function注解的方法生成.
 */
public class FlowFunctionDto {

    @Schema(title = "函数名")
    private String name;

    /**
     * Free text kept exactly as given; nothing checks that the name or argument list inside it
     * matches the name or params fields.
     */
    @Schema(title = "调用脚本, 如 strUtil.concat(String a,int n)")
    private String script;

    @Schema(title = "描述")
    private String description;

    @Schema(title = "示例")
    private String example;

    /**
     * Held as a type name in a String, not a Class, so it is only text for display and nothing
     * resolves it.
     */
    @Schema(title = "返回值类型")
    private String returnType;

    /**
     * The setter keeps the caller's list itself, so later changes to that list show through
     * getParams. A null list and an empty list remain distinct.
     */
    @Schema(title = "参数")
    private List<FlowFunctionParamDto> params;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public String getReturnType() {
        return returnType;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    public List<FlowFunctionParamDto> getParams() {
        return params;
    }

    public void setParams(List<FlowFunctionParamDto> params) {
        this.params = params;
    }
}
