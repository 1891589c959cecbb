/*
 * Date serial segment. It adds a required date pattern to the serial counter, step and reset
 * settings it inherits. It reports DATE_SERIAL as its code type by default.
 */
package com.renrelin.mp.bbc.code.maker.api.dto;

import com.renrelin.mp.bbc.code.maker.api.enums.CodeType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * 日期流水码
 */
public class DateSerialCodeDto extends SerialCodeDto {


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
    private CodeType codeType = CodeType.DATE_SERIAL;


    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    /**
     * Reads this class's own codeType field, not the parent's private one. The parent's field
     * stays SERIAL while DATE_SERIAL is reported.
     */
    @Override
    public CodeType getCodeType() {
        return codeType;
    }

    @Override
    public void setCodeType(CodeType codeType) {
        this.codeType = codeType;
    }
}
