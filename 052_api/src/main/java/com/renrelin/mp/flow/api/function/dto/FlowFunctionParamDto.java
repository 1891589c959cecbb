/*
 * Describes a function parameter or a global variable as three strings: name, type and
 * description. It can be built empty and filled through setters, or filled in one constructor
 * call.
 */
package com.renrelin.mp.flow.api.function.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 函数参数或全局变量: 名称、类型与描述.
 */
public class FlowFunctionParamDto {

    @Schema(title = "名称")
    private String name;

    @Schema(title = "类型")
    private String type;

    @Schema(title = "描述")
    private String description;

    /**
     * Leaves all three fields null; callers that use it must fill them through the setters.
     */
    public FlowFunctionParamDto() {
    }

    /**
     * All three arguments are Strings, so passing them in the wrong order still compiles and
     * silently stores each value in the wrong field.
     */
    public FlowFunctionParamDto(String name, String type, String description) {
        this.name = name;
        this.type = type;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
