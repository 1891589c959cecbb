/*
 * Runtime-retained field annotation carrying a column name, a comment and a primary-key flag that
 * defaults to false.
 */
package com.renrelin.mp.bc.auditlog.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The FIELD and ANNOTATION_TYPE targets let it sit on fields or serve as a meta-annotation on
 * other annotations.
 */
@Target({ElementType.FIELD, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface AuditLogSelectColumnResp {
    /**
     * 字段名称
     * @return
     */
    String name();

    /**
     * 字段注释信息
     * @return
     */
    String comment();

    /**
     * 操作对象是否主键
     */

    boolean primaryKey() default false;
}
