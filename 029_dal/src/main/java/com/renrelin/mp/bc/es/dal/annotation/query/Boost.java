/*
 * Field annotation, kept at runtime, that attaches a float boost score to a field; the score
 * defaults to 1.
 */
package com.renrelin.mp.bc.es.dal.annotation.query;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface Boost {

	float score() default 1f;

}
