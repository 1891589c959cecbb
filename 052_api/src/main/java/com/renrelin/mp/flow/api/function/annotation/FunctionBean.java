/*
 * Marker for types, kept at runtime. Its name has no default, so every use must supply it, while
 * ignore defaults to false.
 */
package com.renrelin.mp.flow.api.function.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface FunctionBean {

    /**
     * 变量名
     *
     * @return 变量
     */
    String name();

    /**
     * 是否忽略
     */
    boolean ignore() default false;
}
