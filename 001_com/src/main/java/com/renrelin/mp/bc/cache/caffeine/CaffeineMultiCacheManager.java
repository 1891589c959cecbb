/*
 * Builds each local Caffeine cache with a variable expiry whose duration is looked up by cache
 * name in a shared map when an entry is written. Updates restart the clock, reads do not extend
 * it.
 */
package com.renrelin.mp.bc.cache.caffeine;

import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.Expiry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.springframework.cache.caffeine.CaffeineCacheManager;

/**
 * 本地缓存管理器，缓存按名称按需创建；每条缓存的过期时间取写入时该缓存名的 ttl（秒）
 */
public class CaffeineMultiCacheManager extends CaffeineCacheManager {

    /**
     * Concurrent because setTTl and the expiry callbacks may run on different threads; a name
     * without an entry falls back to Integer.MAX_VALUE seconds.
     */
    private final Map<String, Integer> ttlMap = new ConcurrentHashMap<>(16);

    /**
     * 设置缓存名的过期时间（秒），对此后写入的条目生效
     */
    public void setTTl(String cacheName, int ttl) {
        ttlMap.put(cacheName, ttl);
    }

    @Override
    protected com.github.benmanes.caffeine.cache.Cache<Object, Object> createNativeCaffeineCache(String name) {
        // expireAfter gives the native cache the variable-expiry policy that CacheService writes
        // through; any Caffeine spec set on the parent manager is not applied by this builder.
        return Caffeine.newBuilder().expireAfter(new Expiry<Object, Object>() {
            @Override
            public long expireAfterCreate(Object key, Object value, long currentTime) {
                // A ttl of 60 becomes 60,000,000,000 ns; the default 2147483647 s becomes about
                // 2.1e18 ns, still within a long.
                return TimeUnit.SECONDS.toNanos(ttlMap.getOrDefault(name, Integer.MAX_VALUE));
            }

            @Override
            public long expireAfterUpdate(Object key, Object value, long currentTime, long currentDuration) {
                return expireAfterCreate(key, value, currentTime);
            }

            @Override
            public long expireAfterRead(Object key, Object value, long currentTime, long currentDuration) {
                return currentDuration;
            }
        }).build();
    }
}
