package com.renrelin.mp.bbc.data.auth.api.field.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;

/**
 *
 * 字段配置类别名
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldAuthAlias {

    /**
     * 是否是对象字段(单、多属性)
     * @return
     */
    boolean objectMode() default false;

    /**
     * 实体类别名可为空(对象字段使用)
     * @return
     */
    String entityCode() default "";

    /**
     * 字段类别名
     * @return
     */
    @AliasFor(value = "value")
    String fieldCode() default "";

    /**
     * 字段类别名
     * @return
     */
    @AliasFor(value = "fieldCode")
    String value() default "";
}
