/*
 * Text message code. generate rejects a number that fails the configured phone pattern before
 * anything is stored, then saves a digits-only code of the configured length under the number
 * itself. verify is the base class's one-shot string comparison.
 */
package com.renrelin.mp.ca.domain.verifycode.entity;

import com.renrelin.mp.bc.common.utils.RandomCodeUtil;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.domain.verifycode.repository.VerifyCodeRepository;
import com.renrelin.mp.ca.infra.config.CaProperties;
import com.renrelin.mp.ca.verifycode.VerifyCodeType;

/**
 * 短信校验码，唯一码为手机号码
 */
public class SmsVerifyCode extends VerifyCode {

    private final CaProperties caProperties;

    /**
     * 手机号码
     */
    private final String mobile;

    public SmsVerifyCode(VerifyCodeRepository verifyCodeRepository, CaProperties caProperties, String mobile) {
        super(VerifyCodeType.SMS, verifyCodeRepository);
        this.caProperties = caProperties;
        this.mobile = mobile;
    }

    @Override
    public VerifyCode generate() {
        // The check runs before setUniqueId, so a rejected number leaves the entity without an id
        // or value and nothing is saved.
        if (!caProperties.getRegex().isPhone(mobile)) {
            throw new BaseI18nException(CaErrorCode.PARAM_ERROR.getCode(), "手机号码格式不正确");
        }
        setUniqueId(mobile);
        setVerifyCodeValue(RandomCodeUtil.generateTextCode(RandomCodeUtil.TYPE_NUM_ONLY, caProperties.getVerifyCodeDigits()));
        verifyCodeRepository.save(this);
        return this;
    }

    public String getMobile() {
        return mobile;
    }
}
