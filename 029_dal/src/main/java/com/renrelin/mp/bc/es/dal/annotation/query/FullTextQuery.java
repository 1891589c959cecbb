/*
 * Field annotation, kept at runtime and inherited, that flags a field for full-text querying and
 * names an optional analyser for that field.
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
public @interface FullTextQuery {

    /**
     * The analyser used to analyse a certain field.
     */
    String analyser() default "";

}
