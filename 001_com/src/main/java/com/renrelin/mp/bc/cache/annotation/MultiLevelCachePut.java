/*
 * Is a Spring @CachePut bound to the multi-level resolver bean; the aliased attributes pass to
 * @CachePut, while posType and ttl are not aliases, so Spring's caching ignores them and only code
 * reading this annotation directly can use them.
 */
package com.renrelin.mp.bc.cache.annotation;

import com.renrelin.mp.bc.cache.config.MultiLevelCacheConfig;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.cache.annotation.CachePut;
import org.springframework.core.annotation.AliasFor;

/**
 * 多级缓存更新：方法总会执行，结果按 posType 写入本地和/或远程，过期时间为 ttl 秒
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
@CachePut(cacheResolver = MultiLevelCacheConfig.CACHE_RESOLVER_BEAN_NAME)
public @interface MultiLevelCachePut {

    @AliasFor(annotation = CachePut.class)
    String[] value() default {};

    @AliasFor(annotation = CachePut.class)
    String[] cacheNames() default {};

    /**
     * key (a SpEL expression) and keyGenerator (a bean name) are mutually exclusive in Spring;
     * giving both fails when the operation is parsed.
     */
    @AliasFor(annotation = CachePut.class)
    String key() default "";

    @AliasFor(annotation = CachePut.class)
    String keyGenerator() default "";

    @AliasFor(annotation = CachePut.class)
    String condition() default "";

    /**
     * unless is evaluated after the call and can test #result to skip storing it.
     */
    @AliasFor(annotation = CachePut.class)
    String unless() default "";

    /**
     * 存储位置
     */
    PosType posType() default PosType.ALL;

    /**
     * 过期时间（秒），默认不过期
     */
    int ttl() default Integer.MAX_VALUE;
}
