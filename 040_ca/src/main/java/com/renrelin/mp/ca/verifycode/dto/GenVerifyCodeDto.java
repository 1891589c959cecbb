/*
 * Input for issuing a verification code: the channel to use and the target it goes to, such as a
 * phone number for SMS or an email address for EMAIL, with both required under validation.
 */
package com.renrelin.mp.ca.verifycode.dto;

import com.renrelin.mp.ca.verifycode.VerifyCodeType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

/**
 * gen verify code
 */
public class GenVerifyCodeDto {

    /**
     * 验证码类型
     */
    @NotNull
    @NotNull
    @Schema(title = "验证码类型")
    private VerifyCodeType type;

    /**
     * 生成验证码需要的内容，短信验证码为手机号码，邮件验证码为邮箱号码
     */
    @Schema(title = "生成验证码需要的内容，短信验证码为手机号码，邮件验证码为邮箱号码")
    @NotBlank
    private String content;

    public VerifyCodeType getType() {
        return type;
    }

    public void setType(VerifyCodeType type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
