/*
 * Slider captcha backed by the image captcha application. generate asks it for a slider challenge
 * and copies the challenge's image data into an ImageCaptchaDto. verify parses the user's drag
 * track from JSON and hands it back together with the challenge id. Unlike the other code types,
 * nothing here calls the verify code repository.
 */
package com.renrelin.mp.ca.domain.verifycode.entity;

import cloud.tianai.captcha.common.constant.CaptchaTypeConstant;
import cloud.tianai.captcha.spring.application.ImageCaptchaApplication;
import cloud.tianai.captcha.spring.vo.CaptchaResponse;
import cloud.tianai.captcha.spring.vo.ImageCaptchaVO;
import cloud.tianai.captcha.validator.common.model.dto.ImageCaptchaTrack;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.ca.domain.verifycode.repository.VerifyCodeRepository;
import com.renrelin.mp.ca.verifycode.VerifyCodeType;
import com.renrelin.mp.ca.verifycode.dto.ImageCaptchaDto;

import org.springframework.beans.BeanUtils;

/**
 * 滑块校验码，校验数据由图形验证码应用存入校验码仓储；输入的校验码为滑动轨迹（json）
 */
public class SliderVerifyCode extends VerifyCode {

    private final ImageCaptchaApplication imageCaptchaApplication;

    /**
     * 滑块验证码图片
     */
    private ImageCaptchaDto imageCaptchaDto;

    public SliderVerifyCode(VerifyCodeRepository verifyCodeRepository, ImageCaptchaApplication imageCaptchaApplication) {
        // Shares the CAPTCHA type with the arithmetic captcha; the factory picks between the two.
        super(VerifyCodeType.CAPTCHA, verifyCodeRepository);
        this.imageCaptchaApplication = imageCaptchaApplication;
    }

    @Override
    public VerifyCode generate() {
        CaptchaResponse<ImageCaptchaVO> response = imageCaptchaApplication.generateCaptcha(CaptchaTypeConstant.SLIDER);
        setUniqueId(response.getId());
        ImageCaptchaDto dto = new ImageCaptchaDto();
        // BeanUtils copies only properties whose names and types match between the two classes.
        BeanUtils.copyProperties(response.getCaptcha(), dto);
        this.imageCaptchaDto = dto;
        return this;
    }

    @Override
    public boolean verify(String uniqueId, String verifyCode) {
        ImageCaptchaTrack track = JSON.parseObject(verifyCode, ImageCaptchaTrack.class);
        return imageCaptchaApplication.matching(uniqueId, track);
    }

    public ImageCaptchaDto getImageCaptchaDto() {
        return imageCaptchaDto;
    }
}
