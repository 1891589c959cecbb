package com.renrelin.mp.bc.es.dal.annotation.query;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field annotated with {@code @DateFormat} has to translate a property date into a formatted date string. Use the
 * parameter pattern or timezone to configure a specific formatter.
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD })
public @interface DateFormat {

	/**
	 * the {@code TimeZone} used when formatting the date.
	 */
	String timezone() default "GMT+8";

	/**
	 * The pattern used when formatting the date.
	 */
	String pattern() default "";

}
