/*
 * Exception whose message is swapped for the translated text stored for its code. It falls back to
 * the given message when no translation is found.
 */
package com.renrelin.mp.bc.i18n.api.exception;

import com.renrelin.mp.bbc.i18n.api.utils.SystemInfoI18nUtil;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.api.exception.ErrorCode;

/**
 * 描述：国际化翻译基础异常
 **/
public class BaseI18nException extends BaseException {
    /**
     * Has no code, so no translation lookup happens.
     */
    public BaseI18nException(Throwable cause) {
        super(cause);
    }

    public BaseI18nException(String code, String message) {
        super(code, getI18nMessage(code, message));
    }

    public BaseI18nException(String code, String message, Throwable cause) {
        super(code, getI18nMessage(code, message), cause);
    }

    public BaseI18nException(String code, String message, Throwable cause, Object... errArgs) {
        super(code, getI18nMessage(code, message), cause, errArgs);
    }

    public BaseI18nException(ErrorCode errorCode) {
        super(errorCode.getCode(), getI18nMessage(errorCode.getCode(), errorCode.getMessage()));
    }

    /**
     * The errArgs array binds to the (String, String, Object...) constructor, which does the
     * translation.
     */
    public BaseI18nException(ErrorCode errorCode, Object... errArgs) {
        this(errorCode.getCode(), errorCode.getMessage(), errArgs);
    }

    public BaseI18nException(ErrorCode errorCode, Throwable cause, Object... errArgs) {
        super(errorCode.getCode(), getI18nMessage(errorCode.getCode(), errorCode.getMessage()), cause, errArgs);
    }

    public BaseI18nException(String code, String message, Object... errArgs) {
        super(code, getI18nMessage(code, message), errArgs);
    }

    /**
     * Returns the translated text when SystemInfoI18nUtil finds one for the code. It returns the
     * given message when there is no API set, no request language or no cached entry.
     */
    public static String getI18nMessage(String code, String message) {
        String i18nMessage = SystemInfoI18nUtil.getSystemInfoValue(code);
        message = i18nMessage == null ? message : i18nMessage;
        return message;
    }
}
