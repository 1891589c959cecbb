/*
 * Runs against a Redis server on localhost:6379, so the test needs one running. One connection
 * factory is started for the whole class and destroyed after all tests. Each test instance builds
 * a string template and a JSON-valued RedisTemplate on that connection, passes both to the
 * repository and calls init(). The single test writes through the repository, then checks counts,
 * expiry and order by reading the raw keys, named antiHarassment:<type>:<rule>:<user>.
 */
package com.renrelin.mp.mc.infra.repository.redis;

import static org.assertj.core.api.Assertions.assertThat;

import com.renrelin.mp.mc.api.enums.AntiHarassmentCategoryEnum;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.serializer.Jackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

/**
 * The per-user send counters of the anti-harassment rules, on the local Redis: each send counts in
 * every period, the counters expire with their period, and they are read back in the
 * AntiHarassmentCategoryEnum order the limit checks rely on.
 */
class RedisUserAntiHarassmentRepositoryTest {

    private static final LettuceConnectionFactory CONNECTION = connect();

    private final StringRedisTemplate stringRedisTemplate = new StringRedisTemplate(CONNECTION);

    private final RedisUserAntiHarassmentRepository repository = repository();

    private static LettuceConnectionFactory connect() {
        LettuceConnectionFactory factory = new LettuceConnectionFactory("localhost", 6379);
        // The factory is not created by Spring, so the lifecycle calls are made by hand before it
        // is used.
        factory.afterPropertiesSet();
        factory.start();
        return factory;
    }

    @AfterAll
    static void disconnect() {
        CONNECTION.destroy();
    }

    private RedisUserAntiHarassmentRepository repository() {
        RedisTemplate<String, Object> redisTemplate = new RedisTemplate<>();
        redisTemplate.setConnectionFactory(CONNECTION);
        redisTemplate.setKeySerializer(new StringRedisSerializer());
        redisTemplate.setValueSerializer(new Jackson2JsonRedisSerializer<>(Object.class));
        // Also done by hand for the same reason; string keys let the test address the counters by
        // their plain names.
        redisTemplate.afterPropertiesSet();
        RedisUserAntiHarassmentRepository repository = new RedisUserAntiHarassmentRepository(stringRedisTemplate, redisTemplate);
        repository.init();
        return repository;
    }

    @Test
    void countsSendsPerPeriodAndReadsThemInCategoryOrder() {
        // A random id of at least 1 keeps these keys apart from other runs and from other data in
        // the same Redis.
        long rule = ThreadLocalRandom.current().nextLong(1, Long.MAX_VALUE);
        List<AntiHarassmentCategoryEnum> categories = Arrays.asList(AntiHarassmentCategoryEnum.values());
        repository.updateAntiHarassmentTimes(rule, 7L);
        repository.updateAntiHarassmentTimes(rule, 7L);
        // Two sends give a count of 2 in all five periods, listed as day, week, month, half-year
        // and year.
        assertThat(repository.getAntiHarassmentTimes(categories, rule, 7L)).containsExactly(2, 2, 2, 2, 2);
        // The month period is 30 days; since part of the TTL has already run down when it is read
        // in whole days, 29 is also accepted.
        assertThat(stringRedisTemplate.getExpire("antiHarassment:EVERY_MONTH:" + rule + ":7", TimeUnit.DAYS)).isBetween(29L, 30L);

        // Overwriting only the month key with "5" shows that the third value in the result comes
        // from EVERY_MONTH, so the results follow the order of the category list.
        stringRedisTemplate.opsForValue().set("antiHarassment:EVERY_MONTH:" + rule + ":7", "5");
        assertThat(repository.getAntiHarassmentTimes(categories, rule, 7L)).containsExactly(2, 2, 5, 2, 2);
        // Removes all five counter keys; if an assertion fails first this line is not reached, and
        // the random rule id keeps any leftover keys from clashing.
        stringRedisTemplate.delete(categories.stream().map(c -> "antiHarassment:" + c.getType() + ":" + rule + ":7").toList());
    }
}
