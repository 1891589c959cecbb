package com.renrelin.mp.bc.dal.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;

/**
 * 注解在实体类上, 指定实体对应的数据库表名; 未配置时按类名转下划线风格的表名
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Table {
    /**
     * 表名
     */
    @AliasFor("value")
    String name() default "";

    /**
     * 表名, name 的别名
     */
    @AliasFor("name")
    String value() default "";
}
