/*
 * Error code and message for one failed item, built directly or from an ErrorCode.
 */
package com.renrelin.mp.flow.api.common.vo;

import com.renrelin.mp.bc.common.api.exception.ErrorCode;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 批量操作中单条数据的错误信息: 错误码与错误消息.
 */
public class ErrorInfoVo {

    @Schema(title = "错误码")
    private String code;

    @Schema(title = "错误信息")
    private String message;

    public ErrorInfoVo() {
    }

    /**
     * errorCode must not be null; its code and message are copied in.
     */
    public ErrorInfoVo(ErrorCode errorCode) {
        this(errorCode.getCode(), errorCode.getMessage());
    }

    public ErrorInfoVo(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
