package com.renrelin.mp.bbc.i18n.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <b>国际化查询注解</b>，标注在方法上
 */
@Target({ElementType.METHOD, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface EnableI18nQuery {
    /**
     * 关联数据查询表名
     *
     * @return 实例 <pre>bbc_role</pre>
     */
    String tableName();

    /**
     * 表主键
     *
     * @return 默认为<pre>id</pre>
     */
    String primaryKey() default "id";

    /**
     * 国际化字段名
     *
     * @return 实例 <pre>{"name"}</pre>
     */
    String[] columnNames();

    /**
     * 实体类
     */
    Class entityClass();
}
