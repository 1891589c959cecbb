package com.renrelin.mp.bc.cache.config;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * 引用，在设置类上添加此注解，将开启多级缓存（本地 Caffeine + 远程 Redis）设置；
 * 注解方式的缓存还需 {@link org.springframework.cache.annotation.EnableCaching}
 *
 * @see MultiLevelCacheConfig
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import({MultiLevelCacheConfig.class})
public @interface EnableMultiCaching {
}
