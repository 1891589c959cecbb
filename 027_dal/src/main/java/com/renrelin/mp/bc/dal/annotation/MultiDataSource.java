/*
 * Runtime marker for a type or method that names the data source its SQL runs on. It is tagged
 * dal-only through DalSupportAnnotation.
 */
package com.renrelin.mp.bc.dal.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * dal多数据源条件下，指定执行sql的数据源
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
@DalSupportAnnotation
public @interface MultiDataSource {
    String value();
}
