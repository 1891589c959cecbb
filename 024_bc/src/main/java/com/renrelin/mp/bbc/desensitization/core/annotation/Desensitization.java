package com.renrelin.mp.bbc.desensitization.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记方法的返回值需要脱敏, 每个items对应一个返回类型及其元数据实体编码.
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Desensitization {

    /**
     * 需要脱敏的类型与实体编码.
     */
    DesensitizationEntity[] items() default {};
}
