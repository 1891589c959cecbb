/*
 * Checks email format with one precompiled regular expression.
 */
package com.renrelin.mp.user.infra.util;

import java.util.regex.Pattern;

/**
 * 邮箱格式校验
 */
public final class EmailValidateUtils {

    private static final Pattern EMAIL_PATTERN =
            Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    private EmailValidateUtils() {
    }

    /**
     * 是否为合法的邮箱地址, null 为不合法
     */
    public static boolean isValid(String email) {
        return email != null && EMAIL_PATTERN.matcher(email).matches();
    }
}
