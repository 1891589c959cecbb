/*
 * Serves image captchas through the inherited application, but keeps each captcha's check data in
 * the verify-code repository instead of the parent's cache store. The data is serialized as JSON
 * under the CAPTCHA code type and keyed by a random UUID id.
 */
package com.renrelin.mp.ca.infra.config;

import cloud.tianai.captcha.generator.ImageCaptchaGenerator;
import cloud.tianai.captcha.spring.application.DefaultImageCaptchaApplication;
import cloud.tianai.captcha.spring.autoconfiguration.ImageCaptchaProperties;
import cloud.tianai.captcha.spring.store.CacheStore;
import cloud.tianai.captcha.validator.ImageCaptchaValidator;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.ca.domain.verifycode.repository.VerifyCodeRepository;
import com.renrelin.mp.ca.verifycode.VerifyCodeType;

import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class CaImageCaptchaApplication extends DefaultImageCaptchaApplication {
    private VerifyCodeRepository verifyCodeRepository;

    public CaImageCaptchaApplication(ImageCaptchaGenerator template, ImageCaptchaValidator imageCaptchaValidator,
            CacheStore cacheStore, ImageCaptchaProperties prop, VerifyCodeRepository verifyCodeRepository) {
        super(template, imageCaptchaValidator, cacheStore, prop);
        this.verifyCodeRepository = verifyCodeRepository;
    }

    @Override
    protected void cacheVerification(String id, String type, Map<String, Object> validData) {
        // The type argument is not stored, so every captcha kind shares the CAPTCHA code type and
        // is told apart only by its id.
        verifyCodeRepository.save(VerifyCodeType.CAPTCHA, id, JSON.toJSONString(validData));
    }

    @Override
    protected Map<String, Object> getVerification(String id) {
        String result = verifyCodeRepository.findAndRemove(id, VerifyCodeType.CAPTCHA);
        // A missing or blank entry yields null, which the caller receives as no stored data for
        // that id.
        if (StringUtils.isBlank(result)) {
            return null;
        }
        return (Map) JSON.parseObject(result, Map.class);
    }

    @Override
    protected String generatorId() {
        return UUID.randomUUID().toString();
    }
}
