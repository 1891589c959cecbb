/*
 * Generic JSON response envelope holding a success flag, error code, message and payload, built
 * through static factories. The success factories set code 00000000; failures carry whatever code
 * the caller sets. rowsOf unwraps an envelope, a Page or a collection into a plain list.
 */
package com.renrelin.mp.bc.common.controller;

import com.renrelin.mp.bc.common.api.Page;

import io.swagger.v3.oas.annotations.Hidden;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 接口返回值
 *
 */
public class ResponseResult<T> {

    public static final String SUCCESS_ERROR_CORE = "00000000";

    /**
     * These defaults make a bare instance, as returned by failResult(), a failure with an empty
     * code and an empty message.
     */
    private boolean success = false;

    private String errorCode = "";

    private String msg = "";

    private T data;


    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Sets only the defaults; the caller then sets the code and message, as GlobalExceptionHandler
     * does.
     */
    public static <T> ResponseResult<T> failResult() {
        return new ResponseResult<>();
    }

    public static <T> ResponseResult<T> failResult(String errorCode, String msg, T data) {
        ResponseResult<T> successResult = new ResponseResult<>();
        successResult.setErrorCode(errorCode);
        successResult.setSuccess(false);
        successResult.setMsg(msg);
        successResult.setData(data);
        return successResult;
    }

    public static <T> ResponseResult<T> successResult() {
        ResponseResult<T> successResult = new ResponseResult<>();
        successResult.setErrorCode(SUCCESS_ERROR_CORE);
        successResult.setSuccess(true);
        return successResult;
    }

    public static <T> ResponseResult<T> successResult(T data) {
        ResponseResult<T> successResult = new ResponseResult<>();
        successResult.setErrorCode(SUCCESS_ERROR_CORE);
        successResult.setSuccess(true);
        successResult.setData(data);
        return successResult;
    }

    /**
     * The rows a method returned: the data of a ResponseResult, the datas of a Page, the items of a
     * collection, or the value itself; none for null.
     */
    public static List<?> rowsOf(Object result) {
        // For example, a ResponseResult holding a Page of 3 rows gives a 3-element list, and a
        // ResponseResult with null data gives an empty list.
        Object data = result instanceof ResponseResult ? ((ResponseResult<?>) result).getData() : result;
        if (data instanceof Page) {
            data = ((Page<?>) data).getDatas();
        }
        if (data instanceof Collection) {
            // Copied into a new ArrayList, so changing the returned list leaves the source
            // collection unchanged.
            return new ArrayList<>((Collection<?>) data);
        }
        // A single non-collection value becomes an immutable one-element list.
        return null == data ? Collections.emptyList() : Collections.singletonList(data);
    }

    @Hidden
    @Deprecated(forRemoval = true)
    public void setResultData(T resultData) {
        this.data = resultData;
    }

}
