/*
 * Unchecked application exception that carries an optional error code and message arguments
 * alongside its text. Constructors taking an ErrorCode pass its code and message on to the
 * string-code forms. The forms with arguments fill numbered placeholders through buildMessage. The
 * rest leave errArgs null, and the cause-only or message-and-cause forms leave code null too.
 */
package com.renrelin.mp.bc.common.api.exception;

public class BaseException extends RuntimeException {
    public static final String UNKNOWN = "00000001";
    public static final String PARAM_ERROR = "00000002";
    private static final long serialVersionUID = 1381325479896057076L;

    /**
     * Null when the exception was built only from a cause, or from a message and a cause.
     */
    private final String code;
    private final Object[] errArgs;

    public String getCode() {
        return code;
    }

    public Object[] getErrArgs() {
        return errArgs;
    }

    public BaseException(Throwable cause) {
        super(cause);
        this.code = null;
        this.errArgs = null;
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
        this.code = null;
        this.errArgs = null;
    }

    public BaseException(String code, String message) {
        super(message);
        this.code = code;
        this.errArgs = null;
    }

    public BaseException(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.errArgs = null;
    }

    public BaseException(String code, String message, Throwable cause, Object... errArgs) {
        super(buildMessage(message, errArgs), cause);
        this.code = code;
        this.errArgs = errArgs;
    }

    public BaseException(ErrorCode errorCode) {
        // Resolves to the two-String constructor, so errArgs stays null and the message is kept
        // unformatted.
        this(errorCode.getCode(), errorCode.getMessage());
    }


    public BaseException(ErrorCode errorCode, Object... errArgs) {
        // Resolves to the (String, String, Object...) constructor, so the placeholders are filled
        // from errArgs.
        this(errorCode.getCode(), errorCode.getMessage(), errArgs);
    }

    public BaseException(ErrorCode errorCode, Throwable cause, Object... errArgs) {
        this(errorCode.getCode(), errorCode.getMessage(), cause, errArgs);
    }

    public BaseException(String code, String message, Object... errArgs) {
        super(buildMessage(message, errArgs));
        this.code = code;
        this.errArgs = errArgs;
    }

    /**
     * 用参数依次替换消息中的 {0}、{1} 等占位符
     */
    public static String buildMessage(String message, Object... errArgs) {
        // A null or empty message, or no arguments, returns the message unchanged.
        if (null != message && message.length() > 0 && null != errArgs && errArgs.length > 0) {
            for (int i = 0; i < errArgs.length; i++) {
                // Replaces every occurrence of {i}, and a null argument becomes "null". For
                // example, "size {0} over {1}" with 5 and 3 gives "size 5 over 3"; placeholders
                // with no matching argument stay as they are.
                message = message.replace(String.format("{%s}", i), errArgs[i] == null ? "null" : errArgs[i].toString());
            }
        }
        return message;
    }


}
