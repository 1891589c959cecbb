/*
 * Error code constants for this module, each built as the four-digit module prefix followed by a
 * four-digit serial.
 */
package com.renrelin.mp.bbc.i18n.api;

import com.renrelin.mp.bc.common.api.exception.ErrorCode;

/**
 * 异常码
 * 异常码由模块前缀与模块下的流水号组成
 *
 * 这样的异常码是8位的数字
 * 示例：1005 0001
 */
public class SystemInfoI18nErrorCode implements ErrorCode{
    private final static String BASE_CODE = "1005";

    /**
     * 公共错误码
     */
    public final static SystemInfoI18nErrorCode BASE = buildCode("0000", "系统错误");
    /**
     * 参数为空异常
     */
    public final static SystemInfoI18nErrorCode EMPTY_VALUE = buildCode("0001", "参数{0}不能为空");

    private final String code;
    private final String message;

    /**
     * Blocks construction without a code and message.
     */
    private SystemInfoI18nErrorCode() {
        throw new UnsupportedOperationException();
    }

    public SystemInfoI18nErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Prepends the module prefix, so "0001" becomes "10050001".
     */
    private static SystemInfoI18nErrorCode buildCode(String subCode, String msg) {
        return new SystemInfoI18nErrorCode(BASE_CODE + subCode, msg);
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
