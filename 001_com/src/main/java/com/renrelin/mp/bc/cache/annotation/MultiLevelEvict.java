/*
 * Is a Spring @CacheEvict bound to the multi-level resolver bean; the aliased attributes configure
 * the eviction, and posType, which is not an alias, is visible only to code reading this
 * annotation directly.
 */
package com.renrelin.mp.bc.cache.annotation;

import com.renrelin.mp.bc.cache.config.MultiLevelCacheConfig;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.core.annotation.AliasFor;

/**
 * 多级缓存清除：按 posType 清除本地和/或远程缓存
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
@CacheEvict(cacheResolver = MultiLevelCacheConfig.CACHE_RESOLVER_BEAN_NAME)
public @interface MultiLevelEvict {

    @AliasFor(annotation = CacheEvict.class)
    String[] value() default {};

    @AliasFor(annotation = CacheEvict.class)
    String[] cacheNames() default {};

    /**
     * With allEntries true the key is not used and the whole named cache is cleared.
     */
    @AliasFor(annotation = CacheEvict.class)
    String key() default "";

    @AliasFor(annotation = CacheEvict.class)
    String keyGenerator() default "";

    @AliasFor(annotation = CacheEvict.class)
    String condition() default "";

    /**
     * 是否清除缓存中的全部条目
     */
    @AliasFor(annotation = CacheEvict.class)
    boolean allEntries() default false;

    /**
     * When true the eviction runs before the method, so it still happens if the method throws; by
     * default it follows a successful return only.
     */
    @AliasFor(annotation = CacheEvict.class)
    boolean beforeInvocation() default false;

    /**
     * 存储位置
     */
    PosType posType() default PosType.ALL;
}
