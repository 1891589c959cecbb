/*
 * Spring Boot integration test that drives the annotated CountingService bean and CacheService
 * against a real Redis, checking where entries land, their expiry, updates, remote-only caching,
 * typed JSON round trips and the dropping of local entries when Redis keys vanish. The tests run
 * in @Order sequence and share one context, service and call counter. Keys are written by hand in
 * the generator's form, so a change to ObjectKeyGenerator's format or to the Redis key prefix must
 * be mirrored here.
 */
package com.renrelin.mp.bc.cache;

import static org.assertj.core.api.Assertions.assertThat;

import com.renrelin.mp.bc.cache.annotation.MultiLevelCachePut;
import com.renrelin.mp.bc.cache.annotation.MultiLevelCacheable;
import com.renrelin.mp.bc.cache.annotation.MultiLevelEvict;
import com.renrelin.mp.bc.cache.annotation.PosType;
import com.renrelin.mp.bc.cache.caffeine.CaffeineMultiCacheManager;
import com.renrelin.mp.bc.cache.config.EnableMultiCaching;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.cache.Cache;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.Bean;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * Runs against the Redis on localhost:6379. The evict test runs last: its Redis del events clear
 * the local "mlc" cache asynchronously and would disturb a later test.
 */
@SpringBootTest(classes = MultiLevelCacheTest.TestConfig.class)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MultiLevelCacheTest {

    /**
     * A fresh UUID per run keeps keys apart from earlier runs that may still be in Redis.
     */
    private static final String RUN = UUID.randomUUID().toString();

    @Autowired
    private CountingService service;
    @Autowired
    private CaffeineMultiCacheManager caffeineMultiCacheManager;
    @Autowired
    private CacheService cacheService;
    @Autowired
    private StringRedisTemplate redis;

    @Test
    @Order(1)
    void cacheableStoresInLocalAndRedisWithTtl() {
        String id = RUN + "-a";
        String first = service.load(id);
        assertThat(service.load(id)).isEqualTo(first);
        // The second call is a hit, so the method ran once; the count equals 1 only because this
        // is the first counted call in the shared context.
        assertThat(service.calls()).isEqualTo(1);
        assertThat(localValue(id)).isEqualTo(first);
        // The annotation's ttl = 60 should show as a remaining Redis expiry of 1 to 60 seconds.
        assertThat(redis.getExpire(redisKey(id))).isBetween(1L, 60L);
    }

    @Test
    @Order(2)
    void putUpdatesBothLevels() {
        String id = RUN + "-b";
        service.load(id);
        // The SpEL key produces the same text as the generator, "CountingService:load:[<id>]", so
        // the put overwrites the entry load created.
        service.update(id, "new");
        assertThat(localValue(id)).isEqualTo("new");
        // The key is passed without prefix; the Redis cache adds "mlc::" itself.
        assertThat(cacheService.get("mlc", "CountingService:load:[" + id + "]", String.class, PosType.REMOTE)).isEqualTo("new");
    }

    @Test
    @Order(3)
    void remoteOnlyMethodSkipsLocal() {
        String id = RUN + "-r";
        String first = service.loadRemote(id);
        assertThat(service.loadRemote(id)).isEqualTo(first);
        assertThat(redis.hasKey("mlcRemote::CountingService:loadRemote:[" + id + "]")).isTrue();
        // Getting mlcRemote from the local manager creates it empty if needed; a null wrapper
        // means no local entry was written.
        assertThat(caffeineMultiCacheManager.getCache("mlcRemote").get("CountingService:loadRemote:[" + id + "]")).isNull();
    }

    @Test
    @Order(4)
    void cacheServiceRoundTripsThroughRedis() {
        String key = RUN + "-s";
        // Set.of(5L, 6L) travels as typed JSON; without type information the numbers would return
        // as Integers and the sets would differ.
        cacheService.put("mlcService", key, Set.of(5L, 6L), PosType.REMOTE, 30);
        assertThat(cacheService.get("mlcService", key, Set.class, PosType.REMOTE)).isEqualTo(Set.of(5L, 6L));
        // getExpire returns the remaining seconds, so a 30 s ttl gives 1 to 30.
        assertThat(redis.getExpire("mlcService::" + key)).isBetween(1L, 30L);
        cacheService.evict("mlcService", key, PosType.REMOTE);
        assertThat(cacheService.get("mlcService", key, Set.class, PosType.REMOTE)).isNull();
    }

    @Test
    @Order(5)
    void redisKeyDeletedOutsideDropsLocalEntry() throws InterruptedException {
        String id = RUN + "-d";
        service.load(id);
        assertThat(localValue(id)).isNotNull();
        redis.delete(redisKey(id));
        // Polls up to 50 times at 100 ms, about 5 seconds, because the Redis delete event reaches
        // the listener asynchronously.
        for (int i = 0; i < 50 && localValue(id) != null; i++) {
            Thread.sleep(100);
        }
        assertThat(localValue(id)).isNull();
    }

    @Test
    @Order(6)
    void evictClearsBothLevels() {
        String id = RUN + "-c";
        service.load(id);
        // allEntries with ALL clears the whole mlc cache at both levels, not only this id.
        service.evictAll();
        assertThat(localValue(id)).isNull();
        assertThat(redis.hasKey(redisKey(id))).isFalse();
    }

    private Object localValue(String id) {
        // Reads the local level only.
        Cache.ValueWrapper wrapper = caffeineMultiCacheManager.getCache("mlc").get("CountingService:load:[" + id + "]");
        return wrapper == null ? null : wrapper.get();
    }

    private static String redisKey(String id) {
        return "mlc::CountingService:load:[" + id + "]";
    }

    /**
     * Used through its Spring bean so calls pass the caching proxy; a plain new instance would not
     * cache.
     */
    static class CountingService {

        private final AtomicInteger calls = new AtomicInteger();

        public int calls() {
            return calls.get();
        }

        @MultiLevelCacheable(value = "mlc", keyGenerator = "cacheObjectKeyGenerator", posType = PosType.ALL, ttl = 60)
        public String load(String id) {
            return id + "#" + calls.incrementAndGet();
        }

        @MultiLevelCacheable(value = "mlcRemote", keyGenerator = "cacheObjectKeyGenerator", posType = PosType.REMOTE, ttl = 60)
        public String loadRemote(String id) {
            return id + "#" + calls.incrementAndGet();
        }

        /**
         * #id refers to the method parameter by name.
         */
        @MultiLevelCachePut(value = "mlc", key = "'CountingService:load:[' + #id + ']'", posType = PosType.ALL, ttl = 60)
        public String update(String id, String value) {
            return value;
        }

        @MultiLevelEvict(value = "mlc", allEntries = true, posType = PosType.ALL)
        public void evictAll() {
        }
    }

    @SpringBootConfiguration
    @EnableAutoConfiguration
    @EnableCaching
    @EnableMultiCaching
    static class TestConfig {

        @Bean
        CountingService countingService() {
            return new CountingService();
        }
    }
}
