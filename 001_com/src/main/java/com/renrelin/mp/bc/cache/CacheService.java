/*
 * Gives code-level get, put, evict and clear over the local Caffeine and remote Redis cache
 * managers. Every method asks getCaches for an ordered list of caches for the PosType and applies
 * the same operation to each. get returns the first hit, so a value found only in Redis is not
 * copied into the local cache. put writes each level with its own per-entry time to live.
 */
package com.renrelin.mp.bc.cache;

import com.github.benmanes.caffeine.cache.Policy;
import com.renrelin.mp.bc.cache.annotation.PosType;
import com.renrelin.mp.bc.cache.caffeine.CaffeineMultiCacheManager;
import com.renrelin.mp.bc.cache.redis.RedisMultiCache;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.springframework.cache.Cache;
import org.springframework.cache.support.NullValue;
import org.springframework.data.redis.cache.RedisMultiCacheManager;

/**
 * 多级缓存服务：以代码方式读写本地（Caffeine）和远程（Redis）缓存；
 * PosType.ALL 时先本地后远程，未给出位置时取 ALL，未给出过期时间（秒）时不过期
 */
public class CacheService {

    private final CaffeineMultiCacheManager caffeineMultiCacheManager;
    private final RedisMultiCacheManager redisMultiCacheManager;

    public CacheService(CaffeineMultiCacheManager caffeineMultiCacheManager, RedisMultiCacheManager redisMultiCacheManager) {
        this.caffeineMultiCacheManager = caffeineMultiCacheManager;
        this.redisMultiCacheManager = redisMultiCacheManager;
    }

    public <T> T get(String cacheName, Object key, Class<T> type) {
        return get(cacheName, key, type, PosType.ALL);
    }

    /**
     * 读取缓存，按位置顺序取第一个命中的值
     *
     * @param type 值的类型，为 null 时不检查类型
     * @return 缓存值，未命中时为 null
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String cacheName, Object key, Class<T> type, PosType posType) {
        // A non-null wrapper counts as a hit even when it holds null, so a cached null stops the
        // search and is returned as null instead of falling through to Redis.
        for (Cache cache : getCaches(cacheName, posType)) {
            Cache.ValueWrapper wrapper = cache.get(key);
            if (null != wrapper) {
                Object value = wrapper.get();
                // type.cast throws ClassCastException on a mismatch; with a null type the
                // unchecked cast moves that failure to the caller's assignment.
                return null == type ? (T) value : type.cast(value);
            }
        }
        return null;
    }

    public void put(String cacheName, Object key, Object value) {
        put(cacheName, key, value, PosType.ALL);
    }

    public void put(String cacheName, Object key, Object value, PosType posType) {
        // Integer.MAX_VALUE seconds (2147483647, about 68 years) stands for no expiry here.
        put(cacheName, key, value, posType, Integer.MAX_VALUE);
    }

    /**
     * 写入缓存
     *
     * @param ttl 过期时间（秒）
     */
    @SuppressWarnings("unchecked")
    public void put(String cacheName, Object key, Object value, PosType posType, int ttl) {
        // Caffeine rejects null values, so a null is stored locally as Spring's NullValue marker,
        // which the Spring Caffeine cache turns back into null on read.
        Object storeValue = null == value ? NullValue.INSTANCE : value;
        for (Cache cache : getCaches(cacheName, posType)) {
            if (cache instanceof RedisMultiCache redisMultiCache) {
                redisMultiCache.put(key, value, ttl);
            } else {
                // Any cache that is not a RedisMultiCache is treated as wrapping a Caffeine cache;
                // writing through VarExpiration gives the entry its own duration, and orElseThrow
                // fails if the native cache has no variable expiry.
                com.github.benmanes.caffeine.cache.Cache<Object, Object> nativeCache =
                        (com.github.benmanes.caffeine.cache.Cache<Object, Object>) cache.getNativeCache();
                Policy.VarExpiration<Object, Object> varExpiration = nativeCache.policy().expireVariably().orElseThrow();
                varExpiration.put(key, storeValue, Duration.ofSeconds(ttl));
            }
        }
    }

    public void evict(String cacheName, Object key) {
        evict(cacheName, key, PosType.ALL);
    }

    public void evict(String cacheName, Object key, PosType posType) {
        for (Cache cache : getCaches(cacheName, posType)) {
            cache.evict(key);
        }
    }

    /**
     * 清除缓存名下的全部条目
     */
    public void clear(String cacheName, PosType posType) {
        for (Cache cache : getCaches(cacheName, posType)) {
            cache.clear();
        }
    }

    /**
     * LOCAL gives [local], REMOTE gives [remote] and ALL gives [local, remote]; a null posType
     * matches neither, so get returns null and the other methods do nothing.
     */
    private List<Cache> getCaches(String cacheName, PosType posType) {
        List<Cache> caches = new ArrayList<>(2);
        if (PosType.LOCAL.equals(posType) || PosType.ALL.equals(posType)) {
            caches.add(caffeineMultiCacheManager.getCache(cacheName));
        }
        if (PosType.REMOTE.equals(posType) || PosType.ALL.equals(posType)) {
            caches.add(redisMultiCacheManager.getCache(cacheName));
        }
        return caches;
    }
}
