package com.renrelin.mp.ca.verifycode;

/**
 * verifyCode type
 */
public enum VerifyCodeType {
    /**
     * SMS
     */
    SMS,
    /**
     * EMAIL
     */
    EMAIL,
    /**
     * CAPTCHA
     */
    CAPTCHA,

}
