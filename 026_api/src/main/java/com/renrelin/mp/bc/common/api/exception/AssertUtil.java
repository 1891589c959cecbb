/*
 * Static guard methods that throw a BaseException when a condition fails. The exception is built
 * from an ErrorCode and optional message arguments, so one call can replace an if-and-throw block.
 */
package com.renrelin.mp.bc.common.api.exception;

import java.util.Collection;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

/**
 * Description: 断言工具
 */
public class AssertUtil {
    /**
     * Throws even when reached by reflection, so the class is never instantiated.
     */
    private AssertUtil() {
        throw new UnsupportedOperationException();
    }

    /**
     * 非空字符串断言
     */
    public static void notBlank(final String str, final ErrorCode errorCode, Object... params) {
        // Blank covers null, empty and whitespace-only strings.
        if (StringUtils.isBlank(str)) {
            // The params fill the {0}, {1} placeholders in the error code's message through
            // BaseException.buildMessage.
            throw new BaseException(errorCode, params);
        }
    }

    /**
     * 非空集合断言
     */
    public static void notEmpty(final Collection<?> collection, final ErrorCode errorCode, Object... params) {
        // Spring's CollectionUtils.isEmpty treats a null collection and an empty collection the
        // same way.
        if (CollectionUtils.isEmpty(collection)) {
            throw new BaseException(errorCode, params);
        }
    }


    /**
     * 非空断言
     */
    public static void notNull(final Object object, final ErrorCode errorCode, Object... params) {
        if (null == object) {
            throw new BaseException(errorCode, params);
        }
    }

    /**
     * 真值断言
     */
    public static void isTrue(boolean expression, final ErrorCode errorCode, Object... params) {
        if (!expression) {
            throw new BaseException(errorCode, params);
        }
    }

    /**
     * 假值断言
     */
    public static void isFalse(boolean expression, final ErrorCode errorCode, Object... params) {
        if (expression) {
            throw new BaseException(errorCode, params);
        }
    }

}
