/*
 * Date code segment DTO that adds a required date pattern to the inherited code and name. It keeps
 * the code type in its own field, preset to DATE.
 */
package com.renrelin.mp.bbc.code.maker.api.dto;

import com.renrelin.mp.bbc.code.maker.api.enums.CodeType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * 日期码
 */
public class DateCodeDto extends CommonCodeDto {

    /**
     * 日期格式
     */
    @Schema(title = "日期格式")
    @NotBlank
    private String pattern;

    /**
     * 编码类型
     */
    @Schema(title = "编码类型")
    private CodeType codeType = CodeType.DATE;

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public CodeType getCodeType() {
        return codeType;
    }

    /**
     * Accepts any CodeType, so a caller or deserializer can replace the DATE default, and nothing
     * here restores it.
     */
    @Override
    public void setCodeType(CodeType codeType) {
        this.codeType = codeType;
    }
}
