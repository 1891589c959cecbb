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
 * 实体配置类别名
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FieldAuthEntity {

    /**
     * 实体类别名
     * @return
     */
    @AliasFor(value = "value")
    String entityCode() default "";

    /**
     * 实体类别名
     * @return
     */
    @AliasFor(value = "entityCode")
    String value() default "";
}
