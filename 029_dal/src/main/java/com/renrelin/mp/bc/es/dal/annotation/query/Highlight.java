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
public @interface Highlight {

    /**
     * The html tag before the highlight.
     */
    String preTag() default "<em>";

    /**
     * The html tag after the highlight.
     */
    String postTag() default "</em>";

    /**
     * Specifies how many characters a highlight should have.
     */
    int fragmentSize() default 100;

    /**
     * Specifies how many highlighted fragments are returned.
     */
    int numberOfFragments() default 1;

}
