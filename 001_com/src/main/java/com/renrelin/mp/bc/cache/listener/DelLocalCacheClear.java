/*
 * Clears a local Caffeine cache when Redis reports that a key belonging to it was deleted. It
 * subscribes to del keyevent notifications in every database. ObjectKeyGenerator.resolveCacheName
 * turns each deleted key into a cache name. If the Caffeine manager lists that name, the cache is
 * emptied and then removed from the manager's cacheMap field.
 */
package com.renrelin.mp.bc.cache.listener;

import com.renrelin.mp.bc.cache.ObjectKeyGenerator;
import com.renrelin.mp.bc.cache.caffeine.CaffeineMultiCacheManager;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.cache.Cache;
import org.springframework.data.redis.connection.Message;
import org.springframework.data.redis.listener.KeyspaceEventMessageListener;
import org.springframework.data.redis.listener.PatternTopic;
import org.springframework.data.redis.listener.RedisMessageListenerContainer;
import org.springframework.data.redis.listener.Topic;
import org.springframework.util.ReflectionUtils;

/**
 * 监听del事件并做出自动响应
 */
public class DelLocalCacheClear extends KeyspaceEventMessageListener {

    /**
     * __keyevent@*__:del
     */
    private static final Topic KEYEVENT_DELETE_TOPIC = new PatternTopic("__keyevent@*__:del");

    /**
     * Source of the known local cache names and of the caches that get cleared.
     */
    private CaffeineMultiCacheManager caffeineMultiCacheManager;

    public DelLocalCacheClear(RedisMessageListenerContainer listenerContainer, CaffeineMultiCacheManager caffeineMultiCacheManager) {
        super(listenerContainer);
        this.caffeineMultiCacheManager = caffeineMultiCacheManager;
    }


    @Override
    protected void doRegister(RedisMessageListenerContainer listenerContainer) {
        // Registers only the del keyevent pattern, in place of the base class's own topic, so
        // other keyspace events are not delivered here.
        listenerContainer.addMessageListener(this, KEYEVENT_DELETE_TOPIC);
    }

    @Override
    protected void doHandleMessage(Message message) {
        // For a keyevent notification the message body is the key name, which toString returns as
        // text.
        String expiredKey = message.toString();
        expiredKey = ObjectKeyGenerator.resolveCacheName(expiredKey);
        Collection<String> cacheNames = caffeineMultiCacheManager.getCacheNames();
        // Keys whose resolved name is not a known local cache are ignored.
        if (cacheNames.contains(expiredKey)) {
            Cache cache = caffeineMultiCacheManager.getCache(expiredKey);
            if (cache != null) {
                // Clearing empties the whole local cache, not just the entry for the deleted key.
                cache.clear();
            }
            // The private cacheMap field is found by name through reflection; if it is absent or
            // holds null, only the clear above takes effect.
            Field cacheMapField = ReflectionUtils.findField(CaffeineMultiCacheManager.class, "cacheMap");
            if (cacheMapField != null) {
                ReflectionUtils.makeAccessible(cacheMapField);
                ConcurrentHashMap<String, Cache> cacheMap = (ConcurrentHashMap<String, Cache>) ReflectionUtils.getField(cacheMapField, caffeineMultiCacheManager);
                if (null != cacheMap) {
                    cacheMap.remove(expiredKey);
                }
            }
        }
    }
}
