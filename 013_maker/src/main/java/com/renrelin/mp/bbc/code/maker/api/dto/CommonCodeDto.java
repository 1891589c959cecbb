/*
 * Abstract base for the code-segment DTOs. It carries code and name, both @NotBlank, and leaves
 * the code type to subclasses through an abstract getter and setter.
 */
package com.renrelin.mp.bbc.code.maker.api.dto;

import com.renrelin.mp.bbc.code.maker.api.enums.CodeType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * 码段公共定义：编码、名称；编码类型由各码段子类给出默认值
 */
public abstract class CommonCodeDto {

    /**
     * 编码
     */
    @Schema(title = "编码")
    @NotBlank
    private String code;

    /**
     * 名称
     */
    @Schema(title = "名称")
    @NotBlank
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 编码类型
     */
    public abstract CodeType getCodeType();

    /**
     * Each subclass stores the type in its own field, so calling this setter can overwrite the
     * subclass default.
     */
    public abstract void setCodeType(CodeType codeType);
}
