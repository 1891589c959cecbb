/*
 * Declares a runtime field annotation that marks a field for a nested query.
 */
package com.renrelin.mp.bc.dal.annotation.query;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

/**
 * 嵌套查询注解
 */
@Documented
@Inherited
@Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface SubQuery {
    // Has no default, so every use must supply a string.
    String value();
}
