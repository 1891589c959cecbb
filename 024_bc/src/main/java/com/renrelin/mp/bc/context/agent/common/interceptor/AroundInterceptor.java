/*
 * Hooks that the plugins call before, after and on exception of an intercepted method, plus a
 * filter for context keys.
 */
package com.renrelin.mp.bc.context.agent.common.interceptor;

import java.lang.reflect.Method;

import org.apache.commons.lang3.StringUtils;

public interface AroundInterceptor {

    void beforeMethod(Object object, Method method, Object[] allArguments, Object result) throws Throwable;

    Object afterMethod(Object object, Method method, Object[] allArguments, Object result) throws Throwable;

    void handleMethodException(Object object, Method method, Object[] allArguments, Throwable t);

    /**
     * Returns false for blank keys and for lower-cased keys that start with accept, content-type,
     * access-control or x-forwarded-for, or that equal user-agent, host, origin or _type. For
     * example, "Accept-Language" is rejected and "X-Trace-Id" passes.
     */
    default boolean enableContextKey(String key) {
        if (StringUtils.isNotBlank(key)) {
            key = key.toLowerCase();
            return !key.startsWith("accept") && !key.startsWith("content-type") && !key.startsWith("access-control") &&
                    !key.startsWith("x-forwarded-for") && !"user-agent".equals(key) && !"host".equals(key) &&
                    !"origin".equals(key) && !"_type".equalsIgnoreCase(key);
        }
        return false;
    }
}
