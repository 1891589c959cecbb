/*
 * Marker annotation with no attributes, allowed only on methods and kept at runtime for reflective
 * lookup.
 */
package com.renrelin.mp.sc.client.config;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface JobOrgSupport {

}
