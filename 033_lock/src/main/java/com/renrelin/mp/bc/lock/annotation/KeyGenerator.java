/*
 * Builds the dynamic part of a lock key from the target object, the method and the call arguments.
 */
package com.renrelin.mp.bc.lock.annotation;

import java.lang.reflect.Method;

public interface KeyGenerator {

    /**
     * 接口需要考虑 key 是可以重复使用的，因此应该避免在内部维护状态信息；
     */
    String generate(Object target, Method method, Object... params);

}
