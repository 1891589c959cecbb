package com.renrelin.mp.flow.infra.annotation;

import com.renrelin.mp.bc.dal.annotation.DalSupportAnnotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 动态SQL配置替换查询表名使用的注解
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@DalSupportAnnotation
public @interface ReplaceQueryTable {

    /**
     * 需要被替换的表
     *
     * @return 替换的表
     */
    String[] sourceTables();

    /**
     * 替换成的目标表
     *
     * @return 目标表
     */
    String[] targetTables();

}
