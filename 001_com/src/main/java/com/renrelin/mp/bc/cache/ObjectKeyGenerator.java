/*
 * Builds string cache keys from the target's simple class name, the method name and the arguments,
 * and recovers the cache name from a full Redis key.
 */
package com.renrelin.mp.bc.cache;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.springframework.cache.interceptor.KeyGenerator;
import org.springframework.data.redis.cache.CacheKeyPrefix;

/**
 * 缓存键生成器，键形如 SimpleClassName:methodName:[参数...]，例如 EventQueryService:findByCode:[E001]；
 * 同一缓存名下不同方法、不同参数得到不同的键
 */
public class ObjectKeyGenerator implements KeyGenerator {

    @Override
    public Object generate(Object target, Method method, Object... params) {
        // Arrays.deepToString renders nested arrays by content, so one argument "E001" gives
        // "[E001]" and no arguments give "[]"; overloads with the same argument text share a key.
        return (target == null ? "nullTarget" : target.getClass().getSimpleName()) + ":" + method.getName() + ":"
                + Arrays.deepToString(params);
    }

    /**
     * 由 Redis 中的键取回缓存名：Redis 缓存的键为 缓存名::键，如 Event::EventQueryService:findByCode:[E001]
     * 得到 Event；不含分隔符时原样返回
     *
     * @param redisKey Redis 中的键
     * @return 缓存名
     */
    public static String resolveCacheName(String redisKey) {
        // Only the first "::" counts, so a key part that itself contains "::" still yields the
        // right name.
        int index = redisKey.indexOf(CacheKeyPrefix.SEPARATOR);
        return index < 0 ? redisKey : redisKey.substring(0, index);
    }
}
