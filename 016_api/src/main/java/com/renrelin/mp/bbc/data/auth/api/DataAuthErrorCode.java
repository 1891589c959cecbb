/*
 * Defines this module's error codes as shared constants. Each one is built by buildCode, which
 * puts the module base code in front of a four-digit sub-code. Messages may carry positional
 * placeholders such as {0} and {1}, which callers fill in.
 */
package com.renrelin.mp.bbc.data.auth.api;

import com.renrelin.mp.bc.common.api.exception.ErrorCode;

/**
 * Description: 数据权限模块编码
 *        
 */
public class DataAuthErrorCode implements ErrorCode {
    /**
     * Module prefix used by every constant here: sub-code "0002" becomes "10300002".
     */
    private static final String BASE_CODE = "1030";

    //函数调用失败
    public static final DataAuthErrorCode FUNCTION_CALL_ERROR =  buildCode("0001", "函数调用失败");
    //找不到对应字段配置
    public static final DataAuthErrorCode FIELD_NOT_FOUND =  buildCode("0002", "找不到对应字段配置：{0}");
    //找不到字段[{0}]对应的关系配置：{1}
    public static final DataAuthErrorCode RELATE_NOT_FOUND =  buildCode("0003", "找不到字段[{0}]对应的关系配置：{1}");

    //数据权限配置不存在
    public static final DataAuthErrorCode OBJECT_NOT_FOUND =  buildCode("0004", "数据权限配置不存在：{0}");

    private final String code;

    private final String message;

    public DataAuthErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The only place the prefix is joined on, so each constant below gets the same module code in
     * front.
     */
    private static DataAuthErrorCode buildCode(String subCode, String msg){
        return new DataAuthErrorCode(BASE_CODE + subCode, msg);
    }

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
