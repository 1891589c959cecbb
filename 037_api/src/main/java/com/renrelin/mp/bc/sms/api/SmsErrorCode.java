/*
 * Defines the SMS error codes as ErrorCode instances. Each full code is the shared base "2000"
 * followed by a four-character sub-code. Each message carries a {0} placeholder for a detail.
 */
package com.renrelin.mp.bc.sms.api;

import com.renrelin.mp.bc.common.api.exception.ErrorCode;

/**
 * 短信相关错误码定义
 */
public class SmsErrorCode implements ErrorCode {

    /**
     * This is a compile-time constant, so it already has its value when the static codes below are
     * built.
     */
    private static final String BASE_CODE = "2000";

    private final String code;
    private final String message;

    /**
     * For example, sub-code "0001" gives the full code "20000001".
     */
    public static final SmsErrorCode SEND_FAIL = buildCode("0001", "短信发送失败:{0}");
    public static final SmsErrorCode SEND_EXCEPTION = buildCode("0002", "短信发送异常:{0}");

    public SmsErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    private static SmsErrorCode buildCode(String subCode, String msg){
        return new SmsErrorCode(BASE_CODE + subCode, msg);
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
