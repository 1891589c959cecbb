/*
 * Marks an interface for pickup by the repository registrar's classpath scan; it applies to types
 * only and is kept at runtime.
 */
package com.renrelin.mp.bc.es.dal;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注明该interface作为ElasticSearch的数据库操作层
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface ElasticSearchRepository {

    /**
     * When left empty, the registrar falls back to the interface's simple class name for the
     * factory's bean name.
     */
    String beanName() default "";

}
