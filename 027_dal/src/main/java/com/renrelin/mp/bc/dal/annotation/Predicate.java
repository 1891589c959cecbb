package com.renrelin.mp.bc.dal.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用来标识mapper的查询条件  <br/>
 * 使用此注解标识的predicate在Mapper接口中作为参数时，默认表名会使用当前mapper对应节点的表名，如有特殊情况请自行设置tableName
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Predicate {
	/**
	 * 是否为动态条件
	 */
	boolean dynamic() default false;

	/**
	 * 指定该predicate对应的数据库表名
	 */
	String tableName() default "";
}
