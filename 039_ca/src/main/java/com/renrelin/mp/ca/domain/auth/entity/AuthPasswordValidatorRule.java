/*
 * Login-time rule that decides whether a password attempt may go ahead, based on the certificate's
 * freeze state and failure count. If the account is frozen and still inside the lock period, it
 * throws ACCOUNT_FREEZE. If the lock period has passed, it skips the failure-count check.
 * Otherwise it throws once the failures reach the policy's maximum.
 */
package com.renrelin.mp.ca.domain.auth.entity;

import com.renrelin.mp.bc.common.utils.DateUtils;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.auth.dto.PasswordPolicyDto;

import java.util.Date;

/**
 * 授权校验，主要判断失败次数和冻结时间
 */
public class AuthPasswordValidatorRule extends AbstractValidatorRule {
    
    /**
     * Converts the policy's lock time, given in minutes, to milliseconds.
     */
    private static final long MIN_TO_MS = 60000;
    
    public AuthPasswordValidatorRule(PasswordPolicyDto passwordPolicyDto, String password) {
        super(passwordPolicyDto, password);
    }
    
    @Override
    public void validator(Ceritificate ceritificate) {
        
        // A freeze that has expired returns true and so bypasses the failure-count limit, letting
        // the login attempt proceed.
        if (!validatorFreeTime(ceritificate)) {
            validatorFailLoginTime(ceritificate);
        }
    }
    
    /**
     * 校验登录失败次数
     * @param ceritificate 证书
     */
    private void validatorFailLoginTime(Ceritificate ceritificate) {
        // The limit is inclusive: with maxTry 5, a certificate that already has 5 failures is
        // rejected.
        if (ceritificate.getLoginFailTime() >= passwordPolicyDto.getMaxTry()) {
            throw new BaseI18nException(CaErrorCode.FAIL_LOGIN_TIME, passwordPolicyDto.getMaxTry());
        }
    }
    
    /**
     * 校验冻结时间，仍在冻结期内时抛出异常
     * @param ceritificate 证书
     * @return 账号已冻结且冻结期已过时返回true
     */
    private boolean validatorFreeTime(Ceritificate ceritificate) {
        // A lock time of 0 skips the freeze check, so a frozen account then falls through to the
        // failure-count check.
        if (AccountStatus.FREEZE.name().equalsIgnoreCase(ceritificate.getAccountStatus()) && 0 != passwordPolicyDto.getTimeOfLock()) {
            Date date = DateUtils.parseYYYMMDDHHmmss(ceritificate.getFirstFreezeTime());
            // With a lock time of 30, the account stays frozen until 1,800,000 ms after the
            // recorded freeze time.
            if (date.getTime() + (passwordPolicyDto.getTimeOfLock() * MIN_TO_MS) > System.currentTimeMillis()) {
                throw new BaseI18nException(CaErrorCode.ACCOUNT_FREEZE);
            }
            return true;
        }
        return false;
    }
}
