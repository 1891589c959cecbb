/*
 * Defines this module's error codes as code and message pairs that implement ErrorCode. Each
 * preset constant's code is a shared base prefix joined to a four-digit sub-code. Messages
 * containing {0} hold a placeholder for one value.
 */
package com.renrelin.mp.cc.api;

import com.renrelin.mp.bc.common.api.exception.ErrorCode;

public class CcErrorCode implements ErrorCode {

    private static final String BASE_CODE = "0011";

    public static final CcErrorCode SYSTEM_ERROR = buildCode("9999","系统错误");

    public static final CcErrorCode EMPTY_VALUE = buildCode("0001","参数{0}不能为空");

    public static final CcErrorCode OBJECT_NOT_FOUND = buildCode("0002","找不到对象:{0}");

    public static final CcErrorCode CODE_DUPLICATE = buildCode("0003","编码{0}重复");

    public static final CcErrorCode OPERATION_FREQUENTLY = buildCode("0004","操作频繁，请稍后再重试");


    private final String code;

    private final String message;

    public CcErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    private static CcErrorCode buildCode(String subCode, String msg) {
        // The two strings are joined, so sub-code "0002" gives "00110002"; the result has eight
        // characters only when the sub-code has four.
        return new CcErrorCode(BASE_CODE + subCode, msg);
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
