/*
 * Image captcha sent to the client. The verify code type and unique id come from VerifyCodeDto;
 * this class adds the picture as a base64 string.
 */
package com.renrelin.mp.ca.verifycode.dto;

import com.renrelin.mp.ca.verifycode.VerifyCodeType;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 图形验证码
 */
public class CaptchaVerifyCodeDto extends VerifyCodeDto {

    @Schema(title = "验证码图片（base64）")
    private String base64;

    public CaptchaVerifyCodeDto() {
    }

    /**
     * Hands type and unique id to the parent constructor first, then stores the image.
     */
    public CaptchaVerifyCodeDto(VerifyCodeType type, String uniqueId, String base64) {
        super(type, uniqueId);
        this.base64 = base64;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }
}
