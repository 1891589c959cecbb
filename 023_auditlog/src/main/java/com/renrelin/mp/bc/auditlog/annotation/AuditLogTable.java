package com.renrelin.mp.bc.auditlog.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 操作日志表注解，用于定义操作日志数据库表
 *
 */
@Target({ElementType.TYPE, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface AuditLogTable {
    /**
     * 表名
     */
    String name();
    /**
     * 表名称
     * @return
     */
    String comment();
    /**
     * 是否有删除字段
     * @return
     */
    @Deprecated
    boolean deleteFlag() default false;

    /**
     * 是否是合并表
     */
    boolean merge() default false;

    /**
     * 操作对象是否含业务id和业务对象两个注解属性，如:角色是业务对象，角色id是业务id
     */

    boolean relateFlag() default false;
}
