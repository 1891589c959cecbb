/*
 * Runtime-retained type annotation carrying a table name and a comment, both required.
 */
package com.renrelin.mp.bc.auditlog.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The TYPE and ANNOTATION_TYPE targets allow it on classes and as a meta-annotation.
 */
@Target({ElementType.TYPE, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface AuditLogSelectEntityResp {
    /**
     * 表名
     */
    String name();
    /**
     * 表名称
     * @return
     */
    String comment();

}
