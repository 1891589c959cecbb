package com.renrelin.mp.bc.dal.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 被注释的注解只表示在dal可用，纯mybatis时不生效，可在这里定义mybatis不能使用，但只在dal能使用的注解
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE})
public @interface DalSupportAnnotation {
}
