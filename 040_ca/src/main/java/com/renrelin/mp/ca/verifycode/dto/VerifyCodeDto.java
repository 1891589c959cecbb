/*
 * Identifies one issued verification code by its channel and a unique id; generate returns it, and
 * the same two values are what verify takes as its uniqueId and type arguments.
 */
package com.renrelin.mp.ca.verifycode.dto;

import com.renrelin.mp.ca.verifycode.VerifyCodeType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

/**
 * verify code dto
 */
public class VerifyCodeDto {

    /**
     * 验证码类型
     */
    @Schema(title = "验证码类型")
    @NotNull
    private VerifyCodeType type;
    /**
     * 生成验证码唯一ID
     */
    @Schema(title = "生成验证码唯一ID")
    @NotBlank
    private String uniqueId;

    /**
     * The no-arg form leaves type and uniqueId null; the two-argument form sets both and is the
     * one subclasses such as SliderVerifyCodeDto call.
     */
    public VerifyCodeDto(){

    }

    public VerifyCodeDto(VerifyCodeType type, String uniqueId) {
        this.type = type;
        this.uniqueId = uniqueId;
    }

    public VerifyCodeType getType() {
        return type;
    }

    public void setType(VerifyCodeType type) {
        this.type = type;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
