/*
 * Verification-code result for a slider captcha, adding the image captcha payload to the type and
 * uniqueId inherited from VerifyCodeDto.
 */
package com.renrelin.mp.ca.verifycode.dto;

import com.renrelin.mp.ca.verifycode.VerifyCodeType;

/**
 * slider captcha dto
 */
public class SliderVerifyCodeDto extends VerifyCodeDto {

    private ImageCaptchaDto captcha;

    /**
     * Leaves every field null; values then arrive through the setters.
     */
    public SliderVerifyCodeDto(){

    }

    public SliderVerifyCodeDto(VerifyCodeType type, String uniqueId, ImageCaptchaDto captcha) {
        super(type, uniqueId);
        this.captcha = captcha;
    }

    public ImageCaptchaDto getCaptcha() {
        return captcha;
    }

    public void setCaptcha(ImageCaptchaDto captcha) {
        this.captcha = captcha;
    }
}
