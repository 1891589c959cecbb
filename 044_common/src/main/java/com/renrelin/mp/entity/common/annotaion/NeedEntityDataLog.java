/*
 * Marks a method, or another annotation, whose calls are to be logged as an entity data action
 * with a type and description.
 */
package com.renrelin.mp.entity.common.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention lets this marker be read by reflection while the program runs.
 */
@Target({ElementType.METHOD, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface NeedEntityDataLog {
    /**
     * 行为类型
     * @return
     */
    String actionType();

    /**
     * 行为描述
     * @return
     */
    String actionDesc();

    /**
     * 实体编码对应的参数名，默认是entityCode
     * @return
     */
    String entityCodeParamName() default "entityCode";

}
