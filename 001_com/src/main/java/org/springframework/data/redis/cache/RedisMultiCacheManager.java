/*
 * Redis cache manager whose caches are RedisMultiCache instances, built from the writer and
 * default configuration it was given, and created on demand for any requested name.
 */
package org.springframework.data.redis.cache;

import com.renrelin.mp.bc.cache.redis.RedisMultiCache;

import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.lang.Nullable;

public class RedisMultiCacheManager extends RedisCacheManager {

    /**
     * Copies kept here because createRedisCache needs both to build each RedisMultiCache.
     */
    private RedisCacheWriter cacheWriter;
    private RedisCacheConfiguration defaultCacheConfig;

    public RedisMultiCacheManager(RedisCacheWriter cacheWriter, RedisCacheConfiguration defaultCacheConfiguration) {
        // Passing true lets caches for names not configured in advance be created on first
        // request.
        super(cacheWriter, defaultCacheConfiguration, true);
        this.cacheWriter = cacheWriter;
        this.defaultCacheConfig = defaultCacheConfiguration;
    }

    public static RedisMultiCacheManager create(RedisConnectionFactory connectionFactory, RedisCacheConfiguration defaultCacheConfiguration) {
        // Wraps the connection factory in a non-locking cache writer.
        return new RedisMultiCacheManager(RedisCacheWriter.nonLockingRedisCacheWriter(connectionFactory), defaultCacheConfiguration);
    }

    @Override
    protected RedisCache createRedisCache(String name, @Nullable RedisCacheConfiguration cacheConfig) {
        // A null per-cache configuration falls back to the default passed to the constructor.
        return new RedisMultiCache(name, this.cacheWriter,
                cacheConfig != null ? cacheConfig : this.defaultCacheConfig);
    }
}
