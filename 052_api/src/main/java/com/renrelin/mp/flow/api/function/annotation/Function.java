/*
 * Marker for methods, kept at runtime, that carries a description, a usage example and an ignore
 * flag. All three default to empty or false, so a bare use is valid.
 */
package com.renrelin.mp.flow.api.function.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Function {

    /**
     * 描述
     */
    String description() default "";

    /**
     * 示例
     */
    String example() default "";

    /**
     * 是否忽略
     */
    boolean ignore() default false;
}
