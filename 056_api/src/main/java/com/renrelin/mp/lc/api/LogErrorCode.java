/*
 * Defines the error codes of the log service, each an eight-character code and a message that may
 * hold {0}-style placeholders. The public constants are built through buildCode, which puts the
 * service prefix before a four-digit suffix, and the getters return both values as given.
 */
package com.renrelin.mp.lc.api;

import com.renrelin.mp.bc.common.api.exception.ErrorCode;

/**
 * 日志服务返回错误码类 <br>
 * 错误码 = 服务标识(0006) + 错误标识(4位) <br>
 *
 */
public class LogErrorCode implements ErrorCode {

    /**
     * Being a compile-time constant, this prefix is already set when the static codes below call
     * buildCode.
     */
    private static final String BASE_CODE = "0006";

    private final String code; //错误码

    private final String message; //错误信息(支持占位符{0},{1}...)

    private LogErrorCode(){
        // The no-arg constructor throws, so a usable instance comes only from the two-argument
        // constructor.
        throw new UnsupportedOperationException();
    }

    public LogErrorCode(final String code, final String message) {
        // This constructor stores the code as passed and adds no prefix.
        this.code = code;
        this.message = message;
    }



    /*---------------------基础错误--------------------------*/
    /**
     * 系统错误码
     */
    public static final LogErrorCode BASE = buildCode("0000", "系统错误");
    /**
     * 参数{0}不能为空
     */
    public static final LogErrorCode EMPTY_VALUE = buildCode("0001", "参数{0}不能为空");
    /**
     * 找不到对象:{0}
     */
    public static final LogErrorCode OBJECT_NOT_FOUND = buildCode("0002", "找不到对象:{0}");


    /**
     * 生成code码
     */
    private static LogErrorCode buildCode(String code, String msg){
        // For example, buildCode("0002", ...) yields the code "00060002".
        return new LogErrorCode(BASE_CODE + code, msg);
    }


    /**
     * 获取错误码
     */
    @Override
    public String getCode(){
        return this.code;
    }
    /**
     * 获取错误码信息
     */
    @Override
    public String getMessage(){
        return this.message;
    }

}
