/*
 * Marks a concrete class as one implementation of an SPI point; runtime retention lets the
 * registrar read it by reflection.
 */
package com.renrelin.mp.bbc.spi.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface SPIImpl {

    String name();

    boolean defaultFlag() default false;

    String description() default "";
}
