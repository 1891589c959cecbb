/*
 * Turns a call into the lock-key suffix "SimpleClassName:methodName:hash", where the hash is
 * Arrays.deepHashCode over the arguments after any Collection arguments have been flattened into
 * one list.
 */
package com.renrelin.mp.bc.lock.annotation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.springframework.cache.interceptor.SimpleKey;

public class ObjectKeyGenerator implements KeyGenerator {

    public static final String BEAN_NAME = "lockObjectKeyGenerator";

    private static final int MAX_RECURSION_DEPTH = 5;

    @Override
    public String generate(Object target, Method method, Object... params) {
        // A null target yields "nullTarget" in place of the class name.
        return (target == null ? "nullTarget" : target.getClass().getSimpleName()) + ":" + method.getName() + ":" + generateKey(params);
    }

    /**
     * 生成 hashcode 值；
     * <p>
     * Note:<br/>
     * 对于带有任意集合的参数，需要将其集合的元素递归展开为平铺列表, 递归至 {@link #MAX_RECURSION_DEPTH} 定义深度；
     *
     * @param params 方法执行时传入的参数
     * @return 生成的hash值，无参数时返回 {@link SimpleKey#EMPTY}
     */
    public static Object generateKey(Object... params) {
        // With no arguments the suffix ends in the string form of SimpleKey.EMPTY rather than in a
        // hash.
        if (params.length == 0) {
            return SimpleKey.EMPTY;
        }

        List<Object> flattenedList = new ArrayList<>();
        // Example: arguments (7, [8, [9]]) flatten to [7, 8, 9] before hashing.
        flattenParams(params, flattenedList, 0);

        return Arrays.deepHashCode(flattenedList.toArray());
    }

    /**
     * 递归方式将集合对象的元素展开到平铺列表中
     */
    private static void flattenParams(Object[] params, List<Object> flattenedList, int depth) {
        // Calls at depths 0 to 4 expand collections; at depth 5 the remaining elements,
        // collections included, are added unchanged.
        if (depth >= MAX_RECURSION_DEPTH) {
            Collections.addAll(flattenedList, params);
            return;
        }
        for (Object param : params) {
            // Nulls and non-collection values, arrays among them, are kept whole; deepHashCode
            // later hashes nested arrays by their content and null as 0.
            if (param == null || !Collection.class.isAssignableFrom(param.getClass())) {
                flattenedList.add(param);
                continue;
            }

            Collection<?> collection = (Collection<?>) param;
            flattenParams(collection.toArray(), flattenedList, depth + 1);
        }
    }

}
