/*
 * Immutable pair of a mapper interface and one of its methods, naming the method behind a mapped
 * statement.
 */
package com.renrelin.mp.bbc.ext;

import java.lang.reflect.Method;

/**
 * 映射语句对应的Mapper接口及方法
 */
public class MethodMeta {

    /**
     * Mapper接口
     */
    private final Class<?> mapperClass;

    /**
     * 接口方法
     */
    private final Method method;

    /**
     * Both values are stored as given, without checks.
     */
    public MethodMeta(Class<?> mapperClass, Method method) {
        this.mapperClass = mapperClass;
        this.method = method;
    }

    public Class<?> getMapperClass() {
        return mapperClass;
    }

    public Method getMethod() {
        return method;
    }
}
