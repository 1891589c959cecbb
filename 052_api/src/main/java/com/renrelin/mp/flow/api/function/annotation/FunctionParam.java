/*
 * Marker for parameters, kept at runtime. Its description has no default, so every use must give
 * one.
 */
package com.renrelin.mp.flow.api.function.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface FunctionParam {

    String description();
}
