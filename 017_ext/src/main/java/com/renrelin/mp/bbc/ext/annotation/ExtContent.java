package com.renrelin.mp.bbc.ext.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记需要扩展赋值的字段
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ExtContent {
    /**
     * 指定对应的表名
     */
    String tableName() default "";

    /**
     * 指定对应的别名
     */
    String alias() default "";
}
