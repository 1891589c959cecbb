/*
 * Chooses, for each Spring cache operation, which caches the interceptor uses: local Caffeine
 * caches, remote Redis caches or both. The global posType from the properties is narrowed by the
 * posType on the method's MultiLevelCacheable, MultiLevelCachePut or MultiLevelEvict annotation.
 * The ttl comes from the cacheable or put annotation. resolveCaches computes both values, then
 * addCaches fetches each manager from the application context. On every resolution it pushes the
 * ttl into that manager or cache before handing the cache back.
 */
package com.renrelin.mp.bc.cache.interceptor;

import com.renrelin.mp.bc.cache.annotation.MultiLevelCachePut;
import com.renrelin.mp.bc.cache.annotation.MultiLevelCacheable;
import com.renrelin.mp.bc.cache.annotation.MultiLevelEvict;
import com.renrelin.mp.bc.cache.annotation.PosType;
import com.renrelin.mp.bc.cache.caffeine.CaffeineMultiCacheManager;
import com.renrelin.mp.bc.cache.config.MultiLevelCacheProperties;
import com.renrelin.mp.bc.cache.redis.RedisMultiCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cache.Cache;
import org.springframework.cache.interceptor.CacheEvictOperation;
import org.springframework.cache.interceptor.CacheOperationInvocationContext;
import org.springframework.cache.interceptor.CachePutOperation;
import org.springframework.cache.interceptor.CacheResolver;
import org.springframework.cache.interceptor.CacheableOperation;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.data.redis.cache.RedisMultiCacheManager;
import org.springframework.util.CollectionUtils;

/**
 * @Description 存储介质解析器
 * 拦截器多级缓存解析，即缓存位置和过期时间的二次改变
 */
@EnableConfigurationProperties(MultiLevelCacheProperties.class)
public class MultiLevelCacheResolver implements CacheResolver, ApplicationContextAware {
    /**
     * Supplies the global posType string that every method-level posType is checked against.
     */
    @Autowired
    private MultiLevelCacheProperties multiLevelCacheProperties;
    /**
     * Set by Spring through setApplicationContext; the Caffeine and Redis managers are looked up
     * from it on each resolution rather than injected.
     */
    private ApplicationContext applicationContext;


    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    @Override
    public Collection<? extends Cache> resolveCaches(CacheOperationInvocationContext<?> context) {
        /**
         * 获取全局配置，方法注解配置，ttl，posType
         */
        PosType posType = getPosType(context);
        // Evaluated after getPosType, so a position mismatch throws before any annotation's ttl is
        // read.
        int ttl = getTTl(context);

        Collection<String> cacheNames = context.getOperation().getCacheNames();
        // No cache names means nothing to resolve; an empty list is returned and no manager is
        // touched.
        if (CollectionUtils.isEmpty(cacheNames)) {
            return Collections.emptyList();
        }
        Collection<Cache> result = new ArrayList<>(cacheNames.size());
        for (String cacheName : cacheNames) {
            // With ALL each name contributes two entries, local first and remote second, so names
            // a and b give Caffeine a, Redis a, Caffeine b, Redis b.
            addCaches(posType, ttl, cacheName, result);
        }
        return result;
    }

    /**
     * A null posType matches neither branch and adds nothing for this name.
     */
    private void addCaches(PosType posType, int ttl, String cacheName, Collection<Cache> result) {
        if (PosType.LOCAL.equals(posType) || PosType.ALL.equals(posType)) {
            //本地
            CaffeineMultiCacheManager caffeineMultiCacheManager = applicationContext.getBean(CaffeineMultiCacheManager.class);
            // The ttl is handed to the manager under this cache name before getCache is called.
            caffeineMultiCacheManager.setTTl(cacheName, ttl);
            Cache cache = caffeineMultiCacheManager.getCache(cacheName);
            result.add(cache);
        }
        if (PosType.REMOTE.equals(posType) || PosType.ALL.equals(posType)) {
            //远程
            RedisMultiCacheManager redisMultiCacheManager = applicationContext.getBean(RedisMultiCacheManager.class);
            RedisMultiCache redisMultiCache = (RedisMultiCache) redisMultiCacheManager.getCache(cacheName);
            // The ttl is applied only when the manager returned a cache for this name.
            if(null != redisMultiCache){
                redisMultiCache.setTtl(ttl);
            }
            result.add(redisMultiCache);
        }
    }

    private int getTTl(CacheOperationInvocationContext<?> context) {
        //获取ttl
        int ttl = Integer.MAX_VALUE;
        // Evict operations, and any other kind, keep Integer.MAX_VALUE; cacheable and put
        // operations read the ttl from the annotation declared directly on the method through
        // Method.getAnnotation, so that annotation must be present there.
        if (context.getOperation() instanceof CacheableOperation) {
            ttl = context.getMethod().getAnnotation(MultiLevelCacheable.class).ttl();
        } else if (context.getOperation() instanceof CachePutOperation) {
            ttl = context.getMethod().getAnnotation(MultiLevelCachePut.class).ttl();
        }
        return ttl;
    }

    private PosType getPosType(CacheOperationInvocationContext<?> context) {
        // Global position from configuration, converted by PosType.strOf.
        PosType posType = PosType.strOf(multiLevelCacheProperties.getPosType());
        PosType metondPosType = null;
        if (context.getOperation() instanceof CacheableOperation) {
            // AnnotationUtils also finds the annotation when it is used as a meta-annotation; if
            // none is found the method position stays null.
            MultiLevelCacheable multiLevelCacheable  = (MultiLevelCacheable) AnnotationUtils.getAnnotation(context.getMethod(),
                    MultiLevelCacheable.class);
            if (null != multiLevelCacheable) {
                metondPosType = multiLevelCacheable.posType();
            }
        } else if (context.getOperation() instanceof CachePutOperation) {
            MultiLevelCachePut multiLevelCachePut  = (MultiLevelCachePut) AnnotationUtils.getAnnotation(context.getMethod(),
                    MultiLevelCachePut.class);
            if (null != multiLevelCachePut) {
                metondPosType = multiLevelCachePut.posType();
            }
        } else if (context.getOperation() instanceof CacheEvictOperation){
            MultiLevelEvict multiLevelEvict = (MultiLevelEvict) AnnotationUtils.getAnnotation(context.getMethod(),
                    MultiLevelEvict.class);
            if (null != multiLevelEvict) {
                metondPosType = multiLevelEvict.posType();
            }
        }
        // A global ALL lets the method choose any position, including null, which resolves to no
        // caches at all.
        if (PosType.ALL.equals(posType)) {
            return metondPosType;
        }
        // Otherwise the method must name the same position: global LOCAL with method LOCAL passes,
        // while global LOCAL with method REMOTE or with no annotation throws.
        if (!posType.equals(metondPosType)) {
            throw new IllegalArgumentException("全局配置不同时支持本地和全局，注解位置配置必须和全局配置相同!");

        }
        return metondPosType;
    }
}
