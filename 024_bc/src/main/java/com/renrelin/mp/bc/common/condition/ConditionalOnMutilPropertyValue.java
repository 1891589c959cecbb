/*
 * Annotation that makes a bean class or method conditional on several property names and accepted
 * values, with the check done by ConditionalOnMutilPropertyValueCondition.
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
@Conditional({ConditionalOnMutilPropertyValueCondition.class})
public @interface ConditionalOnMutilPropertyValue {

    String[] name() default {};

    String[] havingValue() default {};
}
