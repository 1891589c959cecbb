/*
 * Contract for turning a call's target, method and arguments into a string key.
 */
package com.renrelin.mp.bc.common.interceptor;

import java.lang.reflect.Method;

public interface KeyGenerator {

    String generate(Object target, Method method, Object... params);

}
