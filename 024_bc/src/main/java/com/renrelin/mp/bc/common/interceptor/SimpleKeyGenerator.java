/*
 * Builds keys of the form ClassSimpleName:methodName:argCount:deepHash, so calls with equal
 * arguments map to the same key.
 */
package com.renrelin.mp.bc.common.interceptor;

import java.lang.reflect.Method;
import java.util.Arrays;

public class SimpleKeyGenerator implements KeyGenerator {

    @Override
    public String generate(Object target, Method method, Object... params) {
        return (target == null ? "nullTarget" : target.getClass().getSimpleName()) +
                ":" + method.getName() +
                ":" + this.generateHashCode(params);
    }

    /**
     * No arguments give "0:0". A single argument 1 gives "1:32", because deepHashCode computes 31
     * * 1 + 1 = 32.
     */
    private String generateHashCode(Object... params) {
        if (params != null && params.length != 0) {
            return params.length + ":" + Arrays.deepHashCode(params);
        }
        return "0:0";
    }

}
