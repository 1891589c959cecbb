/*
 * Declares a runtime-retained, class-level marker that names the logical-delete column. Because it
 * is @Inherited, subclasses of an annotated class report it too.
 */
package com.renrelin.mp.bc.dal.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;

/**
 * 注解在类上,表示当前类是逻辑删除类
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface LogicDelete {

    /**
     * 逻辑删除字段,默认是 deleted
     */
    @AliasFor("fieldName")
    String value() default "deleted";

    // Mirrors value through Spring's @AliasFor, so both attributes must keep the same default. The
    // aliasing only takes effect when the annotation is read through Spring's annotation
    // utilities.
    @AliasFor("value")
    String fieldName() default "deleted";

}
