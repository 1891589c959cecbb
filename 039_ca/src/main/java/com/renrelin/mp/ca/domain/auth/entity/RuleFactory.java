/*
 * Picks the password validator for each flow, such as login, registration, standalone password
 * validation or password change, through create overloads chosen by argument types. Login gets
 * AuthPasswordValidatorRule, registration and validation get RegisterPasswordValidatorRule, and
 * password change gets ChangePasswordValidatorRule.
 */
package com.renrelin.mp.ca.domain.auth.entity;

import com.renrelin.mp.ca.auth.AuthType;
import com.renrelin.mp.ca.auth.dto.AuthDto;
import com.renrelin.mp.ca.auth.dto.PasswordBaseDto;
import com.renrelin.mp.ca.auth.dto.PasswordPolicyDto;
import com.renrelin.mp.ca.auth.dto.PasswordValidatorDto;
import com.renrelin.mp.ca.auth.dto.RegisterDto;
import com.renrelin.mp.user.api.user.UserApi;

import org.springframework.stereotype.Component;

@Component
public class RuleFactory {

    /**
     * 创建初始化认证密码规则
     */
    public ValidatorRule create(PasswordPolicyDto passwordPolicyDto, AuthDto authDto){
        //根据认证类型，密码不为空
        if (AuthType.isNeedPassword(authDto.getAuthType())) {
            // The cast assumes that every auth type needing a password arrives as a
            // PasswordBaseDto.
            PasswordBaseDto passwordAuthDto = (PasswordBaseDto)authDto;
            return new AuthPasswordValidatorRule(passwordPolicyDto, passwordAuthDto.getPassWord());
        }
        // Auth types without a password still get a rule, fed an empty string in place of a
        // password.
        return new AuthPasswordValidatorRule(passwordPolicyDto, "");
    }

    /**
     * 创建用户注册时的密码规则
     */
    public ValidatorRule create(PasswordPolicyDto passwordPolicyDto, RegisterDto registerDto){
            return new RegisterPasswordValidatorRule(passwordPolicyDto, registerDto.getPassword(),
                    registerDto.getConfirmPassword());
    }

    /**
     * Standalone validation reuses the registration rule, so the password must also equal its
     * confirmation.
     */
    public ValidatorRule create(PasswordPolicyDto passwordPolicyDto, PasswordValidatorDto passwordValidatorDto){
        return new RegisterPasswordValidatorRule(passwordPolicyDto, passwordValidatorDto.getPassword(),
                passwordValidatorDto.getConfirmPassword());
    }


    /**
     * 创建修改密码校验规则
     */
    public ValidatorRule create(PasswordPolicyDto passwordPolicyDto, String newPassword, String confirmPassword,
                                UserApi userApi, Long userId){
        // userApi and userId are passed through unchanged for the change-password rule to use.
        return new ChangePasswordValidatorRule(passwordPolicyDto, newPassword, confirmPassword, userApi, userId);
    }
}
