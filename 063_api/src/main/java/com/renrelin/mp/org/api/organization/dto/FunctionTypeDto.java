/*
 * A function type, given as a required code with an optional display name.
 */
package com.renrelin.mp.org.api.organization.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * 职能类型
 */
@Schema(title = "职能类型")
public class FunctionTypeDto {

    @Schema(title = "名称")
    private String name;

    @Schema(title = "编码")
    @NotBlank
    private String code;

    public FunctionTypeDto() {
    }

    /**
     * Argument order is name then code. Both are String, so swapping them still compiles.
     */
    public FunctionTypeDto(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
