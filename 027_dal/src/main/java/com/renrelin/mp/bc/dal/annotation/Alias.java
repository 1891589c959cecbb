package com.renrelin.mp.bc.dal.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;

/**
 * 注解在字段上, 指定字段对应的数据库列名(可带表别名, 如 a.user_name); 未配置时按字段名转下划线风格的列名
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Alias {
    /**
     * 列名
     */
    @AliasFor("value")
    String name() default "";

    /**
     * 列名, name 的别名
     */
    @AliasFor("name")
    String value() default "";
}
