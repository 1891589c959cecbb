/*
 * Redis cache whose default time to live sits in a mutable function object shared with the parent
 * RedisCache, plus a put that takes its own duration.
 */
package com.renrelin.mp.bc.cache.redis;

import java.time.Duration;

import org.springframework.data.redis.cache.RedisCache;
import org.springframework.data.redis.cache.RedisCacheConfiguration;
import org.springframework.data.redis.cache.RedisCacheWriter;

/**
 * 远程缓存，过期时间（秒）可在缓存实例上改变，对此后写入的条目生效
 */
public class RedisMultiCache extends RedisCache {

    private final MultiTtlFunction ttlFunction;

    public RedisMultiCache(String name, RedisCacheWriter cacheWriter, RedisCacheConfiguration cacheConfig) {
        // The function is seeded with the configuration's ttl; the private constructor exists
        // because super must come first, so this is the only way to hand one object to both super
        // and the field.
        this(name, cacheWriter, cacheConfig, new MultiTtlFunction(cacheConfig.getTtl()));
    }

    private RedisMultiCache(String name, RedisCacheWriter cacheWriter, RedisCacheConfiguration cacheConfig,
                            MultiTtlFunction ttlFunction) {
        // Later changes to the function's ttl reach every put through the inherited paths.
        super(name, cacheWriter, cacheConfig.entryTtl(ttlFunction));
        this.ttlFunction = ttlFunction;
    }

    /**
     * 设置过期时间（秒）
     */
    public void setTtl(int ttl) {
        ttlFunction.ttl = Duration.ofSeconds(ttl);
    }

    /**
     * 以给定过期时间（秒）写入一条缓存，不改变实例的过期时间
     */
    public void put(Object key, Object value, int ttl) {
        // The key gets the name:: prefix and a null becomes NullValue when nulls are allowed; the
        // duration given here replaces the function's value.
        getCacheWriter().put(getName(), serializeCacheKey(createCacheKey(key)),
                serializeCacheValue(preProcessCacheValue(value)), Duration.ofSeconds(ttl));
    }

    private static class MultiTtlFunction implements RedisCacheWriter.TtlFunction {

        /**
         * volatile so a ttl set on one thread is seen by writes on others.
         */
        private volatile Duration ttl;

        MultiTtlFunction(Duration ttl) {
            this.ttl = ttl;
        }

        @Override
        public Duration getTimeToLive(Object key, Object value) {
            return ttl;
        }
    }
}
