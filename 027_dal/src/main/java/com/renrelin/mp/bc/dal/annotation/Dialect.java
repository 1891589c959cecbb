/*
 * Runtime annotation for mapper types, inherited by subclasses. With a single data source,
 * DialectBeanFactoryPostProcessor reads its name to decide which beans to keep.
 */
package com.renrelin.mp.bc.dal.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.apache.ibatis.annotations.Mapper;

/**
 * 标识对应dialect方言的mapper, 只会加载与配置的dialect匹配的那个
 */
@Documented
@Inherited
@Mapper
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Dialect {
    // Compared with the configured dialect ignoring case, so both "Oracle" and "oracle" keep a
    // bean that the ORACLE setting selects.
    String name();
}
