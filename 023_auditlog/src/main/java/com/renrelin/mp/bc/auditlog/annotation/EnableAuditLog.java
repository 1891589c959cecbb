/*
 * Runtime-retained annotation for methods that holds an operation type, which must always be
 * given, and three string attributes that default to empty.
 */
package com.renrelin.mp.bc.auditlog.annotation;

import com.renrelin.mp.bc.auditlog.enums.LogTypeEnum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * RUNTIME retention keeps it readable by reflection at call time, and ANNOTATION_TYPE lets other
 * annotations compose it.
 */
@Target({ElementType.METHOD, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface EnableAuditLog {

    /**
     * 操作类型
     * @return
     */
    LogTypeEnum type();

    /**
     * 领域名称
     * @return
     */
    String domainName() default "";

    /**
     * 描述固定属性内容
     * @return
     */
    String content() default "";

    /**
     * 描述动态属性内容
     * seq中的#目前用做前缀标识属性的结束
     * json属性，使用split切割时，小括号中的正则不要使用\s
     * @return
     */
    String contentSuffix() default "";

}
