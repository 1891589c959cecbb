/*
 * Error codes for the code maker, kept as constants. Each constant is built by appending a
 * four-digit sub-code to the shared base, and its message may hold a {0} placeholder for one
 * argument. The public constructor also accepts any code and message without the prefix.
 */
package com.renrelin.mp.bbc.code.maker.api.constant;

import com.renrelin.mp.bc.common.api.exception.ErrorCode;

public class CodeErrorCode implements ErrorCode {

    /**
     * Shared prefix that buildCode puts in front of every sub-code, so "0003" becomes "10030003".
     */
    private static final String BASE_CODE = "1003";

    public static final CodeErrorCode CODE_ALREADY_EXISTED = buildCode("0001", "码段编码已存在");

    public static final CodeErrorCode NAME_ALREADY_EXISTED = buildCode("0002", "码段名称已存在");

    /**
     * The message holds one {0} placeholder, for the object that was not found.
     */
    public static final CodeErrorCode OBJECT_NOT_FOUND = buildCode("0003", "找不到对象：{0}");

    /**
     * The {0} placeholder takes the code for which no generator was found.
     */
    public static final CodeErrorCode REFERENCE_CODE_GENERATOR_NOT_FOUND = buildCode("0004", "编码：[{0}]找不到可用的生成器实现");


    private final String code;

    private final String message;

    public CodeErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    private static CodeErrorCode buildCode(String subCode, String msg) {
        return new CodeErrorCode(BASE_CODE + subCode, msg);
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
