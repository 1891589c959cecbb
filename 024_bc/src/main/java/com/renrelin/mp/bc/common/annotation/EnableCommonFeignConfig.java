package com.renrelin.mp.bc.common.annotation;

import com.renrelin.mp.bc.common.feign.BaseExceptionFeignErrorDecoder;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * 开启默认Feign配置
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import(BaseExceptionFeignErrorDecoder.class)
public @interface EnableCommonFeignConfig {
}
