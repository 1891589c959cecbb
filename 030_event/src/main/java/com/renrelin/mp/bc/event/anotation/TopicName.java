/*
 * Runtime, type-level annotation holding one name string that is read by reflection from the
 * annotated class.
 */
package com.renrelin.mp.bc.event.anotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 事件的 topic / 交换机名称，未标注时使用事件类名
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface TopicName {

    String value();
}
