/*
 * Defines calendar error codes as unchanging code and message pairs. Each shared constant is built
 * by joining a fixed prefix to a three-digit sub-code, and the getters expose both values through
 * the ErrorCode contract.
 */
package com.renrelin.mp.basic.data.api.calendar.constant;

import com.renrelin.mp.bc.common.api.exception.ErrorCode;

/**
 * 错误码
 *
 */
@SuppressWarnings("java:S115")
public class CalendarErrorCode implements ErrorCode {

    private final String code;

    private final String message;

    /**
     * Public, so callers can also build codes that do not go through the prefix in buildCode.
     */
    public CalendarErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    private static final String BASE_CODE = "9000";

    /**
     * For example, prefix "9000" plus sub-code "001" gives the code "9000001".
     */
    public static final CalendarErrorCode CALENDAR_CONFIG_NOT_FOUND = buildCode("001", "日历配置不存在");

    public static final CalendarErrorCode START_DATE_AFTER_END_DATE = buildCode("002", "开始日期不能大于结束日期");

    public static final CalendarErrorCode TIMEZONE_NOT_FOUND = buildCode("003", "时区不存在");

    public static final CalendarErrorCode TIME_NOT_NULL = buildCode("004", "时间不能为空");

    public static final CalendarErrorCode TIME_ERROR = buildCode("005", "开始时间不能大于结束时间");

    public static final CalendarErrorCode HOLIDAY_CONFIG_EXIST = buildCode("006", "节假日配置已存在");

    public static final CalendarErrorCode HOLIDAY_CONFIG_NOT_FOUND = buildCode("007", "节假日配置不存在");

    public static final CalendarErrorCode CONFIG_CODE_ALREADY_EXISTS = buildCode("008", "配置编码已存在");

    public static final CalendarErrorCode PARAM_ERROR = buildCode("009", "参数错误");

    public static final CalendarErrorCode HOLIDAY_CONFIG_NOT_BELONG_TO_DEFAULT = buildCode("008", "节假日配置不属于默认配置");

    public static final CalendarErrorCode WEEKDAY_CANNOT_BE_ALL_DO = buildCode("010", "不能设置一周内所有日期均为休息日");

    /**
     * Joins the two strings as they are, with no length or format check. For example, "010" gives
     * "9000010", and a two-digit sub-code would give a six-digit code.
     */
    private static CalendarErrorCode buildCode(String subCode, String msg) {
        return new CalendarErrorCode(BASE_CODE + subCode, msg);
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
