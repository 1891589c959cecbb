package com.renrelin.mp.flow.api.function.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 流程变量注解
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface FlowVariable {
    /**
     * key
     *
     * @return key
     */
    String key();

    /**
     * 变量描述
     *
     * @return desc
     */
    String description() default "";

    /**
     * class
     *
     * @return class
     */
    Class<?> type() default Object.class;
}
