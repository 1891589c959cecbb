/*
 * Runtime-retained annotation for entity fields that describes one audited database column. The
 * startup column scan reads its name, comment, enum class and flags into column metadata;
 * deleteFlag is not read by that scan.
 */
package com.renrelin.mp.bc.auditlog.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 操作日志字段注解，用于定义操作日志表字段
 *
 */
@Target({ElementType.FIELD, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface AuditLogColumn {
    /**
     * 数据库字段名称
     * @return
     */
    String name();

    /**
     * 字段注释信息
     * @return
     */
    String comment();

    /**
     * 枚举Class
     * @return
     */
    Class<?> enumClass() default Object.class;

    //是否删除
    boolean deleteFlag() default false;

    //联合查询
    boolean groupKey() default false;

    //业务id
    boolean businessId() default false;

    //业务对象
    boolean businessObject() default false;

    // The startup scan copies this unchanged to the column metadata's ignore flag; a field is not
    // ignored unless it is set.
    boolean ignore() default false;

    // The startup scan copies this to the column metadata's desc flag.
    boolean isDesc() default false;
}
