/*
 * Fixed segment that holds one literal value. Its code type defaults to FIXED through its own
 * field, behind the overridden accessors.
 */
package com.renrelin.mp.bbc.code.maker.api.dto;

import com.renrelin.mp.bbc.code.maker.api.enums.CodeType;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 固定码
 */
public class FixedCodeDto extends CommonCodeDto {


    /**
     * Has no validation annotation, so a null or empty value passes bean validation.
     */
    private String value;

    /**
     * 编码类型
     */
    @Schema(title = "编码类型")
    private CodeType codeType = CodeType.FIXED;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public CodeType getCodeType() {
        return codeType;
    }

    @Override
    public void setCodeType(CodeType codeType) {
        this.codeType = codeType;
    }
}
