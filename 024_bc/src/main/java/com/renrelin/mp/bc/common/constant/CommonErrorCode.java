/*
 * Defines common error codes as constants, each an eight-character code made by prefixing 2002 to
 * a four-digit sub-code, paired with a message template.
 */
package com.renrelin.mp.bc.common.constant;

import com.renrelin.mp.bc.common.api.exception.ErrorCode;

/**
 * 错误码规则: [2002][XXXX]
 * 前四位: 固定为2002
 * 后四位: 具体业务代码, 从0000起始
 */
public class CommonErrorCode implements ErrorCode {

    private static final String BASE_CODE = "2002";

    private final String code;
    private final String message;

    /**
     * Public, so other code can create codes outside the 2002 scheme; only buildCode adds the
     * prefix.
     */
    public CommonErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * For example, buildCode("0001", ...) yields the code 20020001.
     */
    private static CommonErrorCode buildCode(String subCode, String msg) {
        return new CommonErrorCode(BASE_CODE + subCode, msg);
    }

    public static final CommonErrorCode BASE = buildCode("0000", "发生异常{0}");

    public static final CommonErrorCode READ_TRUST_STORE_FILE_FAILED = buildCode("0001", "读取Redis连接自定义证书文件失败");

    public static final CommonErrorCode EMPTY_VALUE = buildCode("0002", "[{0}]不能为空");

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
