/*
 * Marker annotation without attributes for query bean types; it is kept at runtime so it can be
 * checked by reflection.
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
@Target(ElementType.TYPE)
public @interface ElasticSearchQueryBean {


}
