/*
 * Marks an interface as an SPI point and carries its name, codes and selection settings; runtime
 * retention lets the registrar copy them into a definition bean.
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
public @interface SPIPoint {

    String name();

    String code();

    String functionCode();

    boolean singleChoice() default true;

    String description() default "";

    long groupId() default 0;
}
