/*
 * Password-change rule that first runs every check of its parent registration rule on the new
 * password and its confirmation. When the policy forbids reusing the old password, it then asks
 * the user service to check the new password against this user id. It throws
 * CHANGE_PASSWORD_OLD_NEW_PASSWORD_EQUALS when the user service reports a match.
 */
package com.renrelin.mp.ca.domain.auth.entity;

import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.auth.dto.PasswordPolicyDto;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.dto.UserPasswordCheckDto;

/**
 * 更改密码校验
 */
public class ChangePasswordValidatorRule extends RegisterPasswordValidatorRule {
    
    private UserApi userApi;
    private Long userId;
    
    public ChangePasswordValidatorRule(PasswordPolicyDto passwordPolicyDto, String password, String confirmPassword, UserApi userApi, Long userId) {
        super(passwordPolicyDto, password, confirmPassword);
        this.userApi = userApi;
        this.userId = userId;
    }
    
    @Override
    public void validator(Ceritificate ceritificate) {
        // The parent checks run first, so their errors are reported before any call to the user
        // service.
        super.validator(ceritificate);
        if (passwordPolicyDto.isNotAllowUsedOldPassword()) {
            UserPasswordCheckDto checkDto = new UserPasswordCheckDto();
            checkDto.setUserId(userId);
            checkDto.setPassword(password);
            // The remote check runs only when the policy's no-reuse flag is set.
            if (userApi.checkPassword(checkDto)) {
                throw new BaseI18nException(CaErrorCode.CHANGE_PASSWORD_OLD_NEW_PASSWORD_EQUALS);
            }
        }
    }
}
