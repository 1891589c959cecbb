/*
 * Chooses the verification code implementation for a type. Text message and email codes get the
 * phone number or address as content. The captcha type becomes either a slider or an arithmetic
 * captcha, depending on a configuration value read through ConfigurationApi. The returned object
 * is not yet generated; callers call generate or verify on it.
 */
package com.renrelin.mp.ca.domain.verifycode.entity;

import cloud.tianai.captcha.spring.application.ImageCaptchaApplication;

import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bbc.configuration.api.LevelType;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationItemQueryDto;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.domain.verifycode.repository.VerifyCodeRepository;
import com.renrelin.mp.ca.infra.config.CaProperties;
import com.renrelin.mp.ca.verifycode.VerifyCodeType;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 校验码工厂
 */
public class VerifyCodeFactory {

    /**
     * 图形校验码形式的配置：login-setting 分组下的 captcha_type，值为 SLIDER 时用滑块校验码，否则用算术图片校验码
     */
    private static final String CAPTCHA_FUNCTION_GROUP_CODE = "login-setting";
    /**
     * Key within the login-setting group; its value is compared with SLIDER ignoring case.
     */
    private static final String CAPTCHA_TYPE_CONFIGURATION_KEY = "captcha_type";
    private static final String CAPTCHA_TYPE_SLIDER = "SLIDER";

    private final CaProperties caProperties;
    private final VerifyCodeRepository verifyCodeRepository;
    private final ConfigurationApi configurationApi;
    private final ImageCaptchaApplication imageCaptchaApplication;

    public VerifyCodeFactory(CaProperties caProperties, VerifyCodeRepository verifyCodeRepository,
                             ConfigurationApi configurationApi, ImageCaptchaApplication imageCaptchaApplication) {
        this.caProperties = caProperties;
        this.verifyCodeRepository = verifyCodeRepository;
        this.configurationApi = configurationApi;
        this.imageCaptchaApplication = imageCaptchaApplication;
    }

    /**
     * 创建校验码（校验用）
     *
     * @param type 校验码类型
     * @return 校验码
     */
    public VerifyCode create(VerifyCodeType type) {
        // Content is null, which suits verify; calling generate on a text message or email code
        // built this way runs the format check on null.
        return create(type, null);
    }

    /**
     * 创建校验码
     *
     * @param type    校验码类型
     * @param content 短信校验码为手机号码，邮件校验码为邮箱
     * @return 校验码
     */
    public VerifyCode create(VerifyCodeType type, String content) {
        if (VerifyCodeType.SMS.equals(type)) {
            return new SmsVerifyCode(verifyCodeRepository, caProperties, content);
        } else if (VerifyCodeType.EMAIL.equals(type)) {
            return new MailVerifyCode(verifyCodeRepository, caProperties, content);
        } else if (VerifyCodeType.CAPTCHA.equals(type)) {
            // The setting is read on every captcha create, so a change between generating and
            // verifying can hand verify the other implementation.
            if (isSliderCaptcha()) {
                return new SliderVerifyCode(verifyCodeRepository, imageCaptchaApplication);
            }
            return new CaptchaVerifyCode(verifyCodeRepository, caProperties);
        }
        // Reached for any other type, including null, since equals on the constants is false for
        // null.
        throw new BaseI18nException(CaErrorCode.SYSTEM_ERROR.getCode(), "不支持该种验证码类型");
    }

    /**
     * 读取图形校验码形式：请求的租户级配置，无租户时读平台级配置
     */
    private boolean isSliderCaptcha() {
        ConfigurationItemQueryDto queryDto = new ConfigurationItemQueryDto();
        queryDto.setFunctionGroupCode(CAPTCHA_FUNCTION_GROUP_CODE);
        queryDto.setKey(CAPTCHA_TYPE_CONFIGURATION_KEY);
        // The tenant comes from the current request's service context; without one, the
        // platform-wide value at level id 0 is read.
        Long tenantId = ServiceContext.getContext().getRequestTenantId();
        if (null != tenantId) {
            queryDto.setLevelType(LevelType.TENANT);
            queryDto.setLevelId(tenantId);
        } else {
            queryDto.setLevelType(LevelType.GLOBAL);
            queryDto.setLevelId(0L);
        }
        List<Object> values = configurationApi.getObjectValueListWithoutLoginUpgrade(Collections.singletonList(queryDto));
        // Only the first value counts, since one query was sent. No value, a null value or, for
        // example, IMAGE selects the arithmetic captcha, while slider or SLIDER selects the
        // slider.
        return CollectionUtils.isNotEmpty(values) && null != values.get(0)
                && CAPTCHA_TYPE_SLIDER.equalsIgnoreCase(values.get(0).toString());
    }
}
