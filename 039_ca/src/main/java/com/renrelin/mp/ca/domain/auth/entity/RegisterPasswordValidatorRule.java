/*
 * Validates a password chosen at registration: it must equal its confirmation, then pass the
 * inherited length and complexity checks of the policy.
 */
package com.renrelin.mp.ca.domain.auth.entity;

import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.auth.dto.PasswordPolicyDto;

/**
 * 用户注册时的密码校验规则
 */
public class RegisterPasswordValidatorRule extends AbstractValidatorRule {

    private String confirmPassword;

    public RegisterPasswordValidatorRule(PasswordPolicyDto passwordPolicyDto, String newPassword, String confirmPassword) {
        super(passwordPolicyDto, newPassword);
        this.confirmPassword = confirmPassword;
    }

    /**
     * A null password raises NullPointerException in the equality check, and a mismatch is
     * reported before any policy rule runs.
     */
    @Override
    public void validator(Ceritificate ceritificate) {
        //先判断密码和确认密码是否一致
        if(!password.equals(confirmPassword)){
            throw new BaseI18nException(CaErrorCode.PASSWORD_CONFIRM_NOT_EQUALS);
        }
        //再校验密码是否符合密码策略
        validatorLength();
        validatorComplexity(passwordPolicyDto.getPasswordComplexity());
    }

}
