/*
 * Method-level runtime annotation tagged with DalSupportAnnotation. MappedStatementRegister
 * therefore still generates a statement for a method whose only annotations are of this kind.
 */
package com.renrelin.mp.bc.dal.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 当方法返回对象类型与query的列名不一致时可以使用Alias来对字段进行重命名， 如果直接使用对象默认对象的属性名将会和query中的列名不一致。<br/>
 * Alias的配置类似于expression中的 group_concat(state) as statuses
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@DalSupportAnnotation
public @interface ResultBeanAlias {
    String value();
}
