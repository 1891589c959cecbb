package com.renrelin.mp.bc.lock.config;

import com.renrelin.mp.bc.lock.redisson.RedissonConfig;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * 引用，在设置类上添加此注解，将开启分布式锁设置；
 *
 * @see RedissonConfig
 */

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import({RedissonConfig.class})
public @interface EnableLock {
}
