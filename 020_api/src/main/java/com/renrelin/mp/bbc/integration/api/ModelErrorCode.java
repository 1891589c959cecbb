/*
 * Defines the module's fixed error codes as shared constants, each pairing a code string with a
 * message template. buildCode prefixes every constant's four-digit code with BASE_CODE, so
 * OBJECT_NOT_FOUND's code is "0007" + "0002" = "00070002".
 */
package com.renrelin.mp.bbc.integration.api;

import com.renrelin.mp.bc.common.api.exception.ErrorCode;

/**
 * @description: 模块错误代码类,错误码由 BASE_CODE 加上四位错误代码组成
 **/
public class ModelErrorCode implements ErrorCode {

    /**
     * 错误码前缀
     */
    private static final String BASE_CODE = "0007";

    /**
     * 错误码
     */
    private final String code;

    /**
     * 错误信息
     */
    private final String message;

    /**
     * Throws at once, so no instance can exist without a code and a message.
     */
    private ModelErrorCode() {
        throw new UnsupportedOperationException();
    }

    /**
     * Stores code exactly as given; unlike buildCode, it adds no BASE_CODE prefix.
     */
    public ModelErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public static final ModelErrorCode BASE = buildCode("0000", "系统错误");

    /**
     * The {0} slot stays literal text in this class, and getMessage returns the template unfilled.
     */
    public static final ModelErrorCode EMPTY_VALUE = buildCode("0001", "参数{0}不能为空");

    public static final ModelErrorCode OBJECT_NOT_FOUND = buildCode("0002", "找不到对象:{0}");

    public static final ModelErrorCode PRIMARY_FIELD_NOT_EXIST = buildCode("0010", "主实体字段不存在");

    public static final ModelErrorCode API_MAPPING_NOT_EXIST = buildCode("0011", "api映射关系不存在");

    public static final ModelErrorCode API_NOT_EXIST = buildCode("0012", "api不能存在");
    public static final ModelErrorCode API_ALREADY_OFF = buildCode("0013", "api已下架");

    public static final ModelErrorCode DISTRIBUTE_NOT_EXIST = buildCode("0014", "分发规则不存在");
    public static final ModelErrorCode DISTRIBUTE_DISABLE = buildCode("0015", "分发规则已禁用");

    private static ModelErrorCode buildCode(String code, String msg) {
        return new ModelErrorCode(BASE_CODE + code, msg);
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }


}
