/*
 * Declares a runtime field annotation that marks a field as a sort key, giving its position and
 * direction.
 */
package com.renrelin.mp.bc.dal.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解在 Field 上，表示按该字段排序
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface OrderBy {

    /**
     * 该Field加入排序条件的顺序
     */
    int order() default 0;
    // Sort direction for this field: true, the default, means ascending; false means descending.
    boolean asc() default true;

}
