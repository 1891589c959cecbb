/*
 * Type-level annotation naming the index that a document class maps to; kept at runtime and
 * inherited by subclasses.
 */
package com.renrelin.mp.bc.es.dal.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Index {

	/**
	 * @return The index name for an index
	 */
	String name();

}
