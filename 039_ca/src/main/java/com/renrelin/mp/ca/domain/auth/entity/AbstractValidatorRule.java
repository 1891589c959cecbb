/*
 * Shared base for password validator rules, holding the password policy and the candidate password
 * given at construction. Subclasses call validatorLength and validatorComplexity from their
 * validator method. Each check throws a BaseI18nException carrying the matching error code on the
 * first rule broken, so a caller sees only one failure at a time.
 */
package com.renrelin.mp.ca.domain.auth.entity;

import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.auth.PasswordComplexity;
import com.renrelin.mp.ca.auth.dto.PasswordPolicyDto;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 提供一些简单的密码校验抽象方法
 */
public abstract class AbstractValidatorRule implements ValidatorRule {
    
    /**
     * Each pattern is used with find, so a single matching character anywhere in the password is
     * enough.
     */
    private static final String NUMBER = "[0-9]{1,}";
    private static final String UPPERCASE = "[A-Z]{1,}";
    private static final String LOWERCASE = "[a-z]{1,}";
    /**
     * Only these seven characters count as special: underscore, hyphen, pipe, apostrophe,
     * asterisk, hash and ampersand. "Abc#1" passes this check, while "Abc!1" fails it.
     */
    private static final String SPECIAL_CHARACTERS = "[_\\-|'*#&]{1,}";
    
    protected PasswordPolicyDto passwordPolicyDto;
    
    protected String password;
    
    protected AbstractValidatorRule(PasswordPolicyDto passwordPolicyDto, String password) {
        this.password = password;
        this.passwordPolicyDto = passwordPolicyDto;
    }
    
    /**
     * 校验密码长度
     */
    protected void validatorLength() {
        // The minimum is inclusive: with a minimum of 8, an 8-character password passes and a
        // 7-character one throws, with the minimum passed as the message argument.
        if (passwordPolicyDto.getMinLength() > password.length()) {
            throw new BaseI18nException(CaErrorCode.PASSWORD_MIN_LENGTH, passwordPolicyDto.getMinLength());
        }
        
    }
    
    
    /**
     * 校验密码复杂度
     *
     * @param passwordComplexities 复杂度list集合
     */
    protected void validatorComplexity(List<PasswordComplexity> passwordComplexities) {
        // The list order decides which error is reported when several rules fail. An empty list
        // accepts any password.
        for (PasswordComplexity passwordComplexity : passwordComplexities) {
            if (PasswordComplexity.NUMBER.equals(passwordComplexity)) {
                //数字校验
                if (!match(NUMBER, password)) {
                    throw new BaseI18nException(CaErrorCode.PASSWORD_MOST_CONTAIN_NUMBER);
                }
            }
            if (PasswordComplexity.UPPERCASE.equals(passwordComplexity)) {
                //大写
                if (!match(UPPERCASE, password)) {
                    throw new BaseI18nException(CaErrorCode.PASSWORD_MOST_CONTAIN_UPPERCASE);
                }
            }
            if (PasswordComplexity.LOWERCASE.equals(passwordComplexity)) {
                //小写
                if (!match(LOWERCASE, password)) {
                    throw new BaseI18nException(CaErrorCode.PASSWORD_MOST_CONTAIN_LOWERCASE);
                }
            }
            if (PasswordComplexity.SPECIAL_CHARACTERS.equals(passwordComplexity)) {
                //特殊字符
                if (!match(SPECIAL_CHARACTERS, password)) {
                    throw new BaseI18nException(CaErrorCode.PASSWORD_MOST_CONTAIN_SPECIAL_CHARACTERS);
                }
            }
        }
        
    }
    
    private boolean match(String regExp, String content) {
        // The pattern is compiled again on every call instead of being cached.
        Pattern pattern = Pattern.compile(regExp);
        return pattern.matcher(content).find();
    }
}
