/*
 * Reflection helpers: invokeMethod makes a method accessible and calls it on a bean, turning any
 * failure into a BaseException, and toParams builds the argument array for it.
 */
package com.renrelin.mp.flow.flowable.util;

import com.renrelin.mp.bc.common.api.exception.BaseException;

import java.lang.reflect.Method;

public class MethodInvokerUtils {
    private MethodInvokerUtils() {}

    public static void invokeMethod(Object bean, Method method, Object[] parameters) {
        try {
            method.setAccessible(true);
            method.invoke(bean, parameters);
        } catch (Exception e) {
            throw new BaseException("00000002", "调用本地方法错误");
        }
    }

    /**
     * A null event gives an empty array, for a method with no parameters.
     */
    public static Object[] toParams(Object event) {
        if (event == null) {
            return new Object[]{};
        }
        return new Object[]{event};
    }

}
