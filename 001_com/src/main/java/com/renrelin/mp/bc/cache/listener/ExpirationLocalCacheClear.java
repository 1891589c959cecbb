/*
 * Does the same local clearing as the del listener, but for keys that Redis reports as expired.
 * The base KeyExpirationEventMessageListener supplies the expired keyevent subscription. Each
 * expired key is resolved to a cache name, and a matching Caffeine cache is emptied and dropped
 * from the manager's cacheMap field.
 */
package com.renrelin.mp.bc.cache.listener;

import com.renrelin.mp.bc.cache.ObjectKeyGenerator;
import com.renrelin.mp.bc.cache.caffeine.CaffeineMultiCacheManager;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.cache.Cache;
import org.springframework.data.redis.connection.Message;
import org.springframework.data.redis.listener.KeyExpirationEventMessageListener;
import org.springframework.data.redis.listener.RedisMessageListenerContainer;
import org.springframework.util.ReflectionUtils;

/**
 * 监听过期事件并做出自动响应
 */
public class ExpirationLocalCacheClear extends KeyExpirationEventMessageListener {

    /**
     * Provides the known local cache names and the caches to clear.
     */
    private CaffeineMultiCacheManager caffeineMultiCacheManager;
    public ExpirationLocalCacheClear(RedisMessageListenerContainer listenerContainer, CaffeineMultiCacheManager caffeineMultiCacheManager) {
        super(listenerContainer);
        this.caffeineMultiCacheManager = caffeineMultiCacheManager;
    }


    /**
     * Overriding onMessage replaces the base listener's handling, so the base doHandleMessage is
     * not reached through this path.
     */
    @Override
    public void onMessage(Message message, byte[] pattern) {

        String expiredKey = message.toString();
        expiredKey = ObjectKeyGenerator.resolveCacheName(expiredKey);

        Collection<String> cacheNames = caffeineMultiCacheManager.getCacheNames();
        // Only keys that resolve to a name the manager already lists are acted on.
        if (cacheNames.contains(expiredKey)) {
            Cache cache = caffeineMultiCacheManager.getCache(expiredKey);
            if (cache != null) {
                cache.clear();
            }
            // Reflection reaches the private cacheMap; a missing field or a null map leaves only
            // the clear in effect.
            Field cacheMapField = ReflectionUtils.findField(CaffeineMultiCacheManager.class, "cacheMap");
            if (cacheMapField != null) {
                ReflectionUtils.makeAccessible(cacheMapField);
                ConcurrentHashMap<String, Cache> cacheMap = (ConcurrentHashMap<String, Cache>) ReflectionUtils.getField(cacheMapField, caffeineMultiCacheManager);
                if (cacheMap != null) {
                    cacheMap.remove(expiredKey);
                }
            }
        }
    }
}
