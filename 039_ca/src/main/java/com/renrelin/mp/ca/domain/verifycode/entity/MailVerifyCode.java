/*
 * Email code. generate rejects a malformed address before anything is stored, then saves a numeric
 * code of the configured length under the address itself. Checking uses the base class's one-shot
 * comparison.
 */
package com.renrelin.mp.ca.domain.verifycode.entity;

import com.renrelin.mp.bc.common.utils.RandomCodeUtil;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.domain.verifycode.repository.VerifyCodeRepository;
import com.renrelin.mp.ca.infra.config.CaProperties;
import com.renrelin.mp.ca.verifycode.VerifyCodeType;

/**
 * 邮件校验码，唯一码为邮箱
 */
public class MailVerifyCode extends VerifyCode {

    private final CaProperties caProperties;

    /**
     * 邮箱
     */
    private final String email;

    public MailVerifyCode(VerifyCodeRepository verifyCodeRepository, CaProperties caProperties, String email) {
        super(VerifyCodeType.EMAIL, verifyCodeRepository);
        this.caProperties = caProperties;
        this.email = email;
    }

    @Override
    public VerifyCode generate() {
        if (!caProperties.getRegex().isEmail(email)) {
            throw new BaseI18nException(CaErrorCode.PARAM_ERROR.getCode(), "邮箱格式不正确");
        }
        setUniqueId(email);
        // TYPE_NUM_ONLY limits the code to digits, and the value stays text, so with a configured
        // length of 6 a code such as 048213 keeps its leading zero.
        setVerifyCodeValue(RandomCodeUtil.generateTextCode(RandomCodeUtil.TYPE_NUM_ONLY, caProperties.getVerifyCodeDigits()));
        verifyCodeRepository.save(this);
        return this;
    }

    public String getEmail() {
        return email;
    }
}
