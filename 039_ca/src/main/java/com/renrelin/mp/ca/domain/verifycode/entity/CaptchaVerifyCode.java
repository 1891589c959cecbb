/*
 * Arithmetic image captcha. generate draws a line-noise image of a math question sized from the
 * configuration, stores the question text under a random UUID and keeps the image as Base64.
 * verify takes the stored question back out and checks the typed answer against it.
 */
package com.renrelin.mp.ca.domain.verifycode.entity;

import com.renrelin.mp.ca.domain.verifycode.repository.VerifyCodeRepository;
import com.renrelin.mp.ca.infra.config.CaProperties;
import com.renrelin.mp.ca.verifycode.VerifyCodeType;

import java.util.UUID;

import cn.hutool.captcha.CaptchaUtil;
import cn.hutool.captcha.LineCaptcha;
import cn.hutool.captcha.generator.MathGenerator;

/**
 * 图形校验码：图片上是一道算术题，输入其结果
 */
public class CaptchaVerifyCode extends VerifyCode {

    private final CaProperties caProperties;

    /**
     * 图片（base64）
     */
    private String base64;

    public CaptchaVerifyCode(VerifyCodeRepository verifyCodeRepository, CaProperties caProperties) {
        super(VerifyCodeType.CAPTCHA, verifyCodeRepository);
        this.caProperties = caProperties;
    }

    @Override
    public VerifyCode generate() {
        LineCaptcha captcha = CaptchaUtil.createLineCaptcha(caProperties.getCaptchaWidth(), caProperties.getCaptchaHeight());
        captcha.setGenerator(new MathGenerator(caProperties.getArithmeticCodeDigits()));
        captcha.createCode();
        setUniqueId(UUID.randomUUID().toString());
        // 保存算式，校验时计算结果
        setVerifyCodeValue(captcha.getCode());
        this.base64 = captcha.getImageBase64Data();
        // Saved last, after the unique id and value are set, because the repository stores by type
        // and unique id.
        verifyCodeRepository.save(this);
        return this;
    }

    @Override
    public boolean verify(String uniqueId, String verifyCode) {
        String expression = verifyCodeRepository.findAndRemove(uniqueId, getType());
        // The stored text is removed before checking, so a wrong answer also uses it up; the
        // generator must use the same digit count as in generate to evaluate the question.
        return null != expression && new MathGenerator(caProperties.getArithmeticCodeDigits()).verify(expression, verifyCode);
    }

    public String getBase64() {
        return base64;
    }
}
