/*
 * Annotation that makes a bean class or method conditional on one property name and a set of
 * accepted values, with the check done by ConditionalOnPropertyMutilValueCondition.
 */
package com.renrelin.mp.bc.common.condition;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Conditional;

@Retention(value = RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
@Documented
@Conditional({ConditionalOnPropertyMutilValueCondition.class})
public @interface
ConditionalOnPropertyMutilValue {

    String name() default "";

    String[] havingValue() default {};
}
