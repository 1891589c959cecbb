/*
 * Error codes for the lock module: each code is the prefix 2003 followed by a four-digit sub-code,
 * and is paired with a message.
 */
package com.renrelin.mp.bc.lock.constant;

import com.renrelin.mp.bc.common.api.exception.ErrorCode;

public class LockErrorCode implements ErrorCode {

    // 错误码前缀
    private static final String BASE_CODE = "2003";

    private final String code;

    private final String message;

    public LockErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * BASE has code 20030000, and its message carries a {0} placeholder for detail text.
     */
    public static final LockErrorCode BASE = buildCode("0000", "发生异常{0}");

    /**
     * Builds the code by plain concatenation, so sub-code 0001 yields 20030001.
     */
    private static LockErrorCode buildCode(String subCode, String msg) {
        return new LockErrorCode(BASE_CODE + subCode, msg);
    }

    /**
     * 读取Redis连接自定义证书文件失败
     */
    public static final LockErrorCode READ_TRUST_STORE_FILE_FAILED = buildCode("0001", "读取Redis连接自定义证书文件失败");

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
