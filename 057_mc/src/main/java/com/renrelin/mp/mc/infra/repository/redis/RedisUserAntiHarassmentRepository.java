/*
 * Keeps per-user anti-harassment counters in Redis, one key per period (day, week, month, six
 * months, year) for an anti-harassment id and user. Reads fetch all five keys in a single multiGet
 * through the string template and parse each value as an integer. Updates run a classpath Lua
 * script through the object template, passing the same five keys with one seconds value per key.
 * The script is only built in init, so init must run before any update.
 */
package com.renrelin.mp.mc.infra.repository.redis;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.mc.api.enums.AntiHarassmentCategoryEnum;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import jakarta.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;

/**
 * @description: 用户防骚扰redis仓库层
 */
public class RedisUserAntiHarassmentRepository {

    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Used only for reads, so stored values come back as plain strings ready for Integer.parseInt.
     */
    private final StringRedisTemplate stringRedisTemplate;

    private final RedisTemplate<String, Object> redisTemplate;

    private static final String CACHE_KEY_PREFIX = "antiHarassment";

    public static final String USER_ANTIHARASSMENT_LUA_PATH = "userAntiHarassment.lua";

    /**
     * Null until init runs; the script's reply is typed as a raw List, which
     * updateAntiHarassmentTimes discards.
     */
    private DefaultRedisScript<List> redisScript;

    public RedisUserAntiHarassmentRepository(StringRedisTemplate stringRedisTemplate, RedisTemplate<String, Object> redisTemplate) {
        this.stringRedisTemplate = stringRedisTemplate;
        this.redisTemplate = redisTemplate;
    }
    @PostConstruct
    public void init(){
        redisScript = new DefaultRedisScript<>();
        redisScript.setResultType(List.class);
        redisScript.setLocation(new ClassPathResource(USER_ANTIHARASSMENT_LUA_PATH));
    }

    /**
     * Builds prefix:type:antiHarassmentId:userId, so ids 5 and 42 give antiHarassment:<type>:5:42;
     * a null category throws, while null ids become the text null.
     */
    private String getCacheKey(AntiHarassmentCategoryEnum antiHarassmentCategoryEnum, Long antiHarassmentId, Long userId) {
        return CACHE_KEY_PREFIX + ":" + antiHarassmentCategoryEnum.getType() + ":" + antiHarassmentId + ":" + userId;
    }

    /**
     * Returns one entry per key in the order day, week, month, six months, year; a key with no
     * value gives null, and a stored value that is not a number makes parseInt throw.
     */
    public List<Integer> getAntiHarassmentTimes(List<AntiHarassmentCategoryEnum> antiHarassmentCategoryEnums, Long antiHarassmentId, Long userId) {
        String everyDayCacheKey = getCacheKey(AntiHarassmentCategoryEnum.EVERY_DAY, antiHarassmentId, userId);
        String everyWeekCacheKey = getCacheKey(AntiHarassmentCategoryEnum.EVERY_WEEK, antiHarassmentId, userId);
        String everyMonthCacheKey = getCacheKey(AntiHarassmentCategoryEnum.EVERY_MONTH, antiHarassmentId, userId);
        String everySixMonthCacheKey = getCacheKey(AntiHarassmentCategoryEnum.EVERY_SIX_MONTHS, antiHarassmentId, userId);
        String everyYearCacheKey = getCacheKey(AntiHarassmentCategoryEnum.EVERY_YEAR, antiHarassmentId, userId);

        final List<String> keys = Lists.<String>newArrayList(everyDayCacheKey, everyWeekCacheKey, everyMonthCacheKey, everySixMonthCacheKey, everyYearCacheKey);

        // multiGet returns values in key order, so index 0 is always the day count; a null reply
        // from the template becomes an empty list rather than five nulls.
        final List<String> list = stringRedisTemplate.opsForValue().multiGet(keys);
        return list == null ? new ArrayList<>() : list.stream().map(value -> value == null ? null : Integer.parseInt(value)).collect(Collectors.toList());
    }

    public void updateAntiHarassmentTimes(Long antiHarassmentId, Long userId) {

        // Keys and values are passed as two parallel sequences, so this order must stay aligned
        // with valueList below.
        List<String> keys = new ArrayList<>();
        keys.add(getCacheKey(AntiHarassmentCategoryEnum.EVERY_DAY, antiHarassmentId, userId));
        keys.add(getCacheKey(AntiHarassmentCategoryEnum.EVERY_WEEK, antiHarassmentId, userId));
        keys.add(getCacheKey(AntiHarassmentCategoryEnum.EVERY_MONTH, antiHarassmentId, userId));
        keys.add(getCacheKey(AntiHarassmentCategoryEnum.EVERY_SIX_MONTHS, antiHarassmentId, userId));
        keys.add(getCacheKey(AntiHarassmentCategoryEnum.EVERY_YEAR, antiHarassmentId, userId));

        List<Integer> valueList = new ArrayList<>();
        // Each value is the period length in seconds: a getDays() of 7 gives 7 * 24 * 3600 =
        // 604800, and the int product overflows once getDays() exceeds 24855.
        valueList.add(AntiHarassmentCategoryEnum.EVERY_DAY.getDays() * 24 * 3600);
        valueList.add(AntiHarassmentCategoryEnum.EVERY_WEEK.getDays() * 24 * 3600);
        valueList.add(AntiHarassmentCategoryEnum.EVERY_MONTH.getDays() * 24 * 3600);
        valueList.add(AntiHarassmentCategoryEnum.EVERY_SIX_MONTHS.getDays() * 24 * 3600);
        valueList.add(AntiHarassmentCategoryEnum.EVERY_YEAR.getDays() * 24 * 3600);

        Integer[] values = valueList.toArray(new Integer[]{});

        logger.info("更新防骚扰限制数量, keys={}, values={}", JSON.toJSONString(keys), JSON.toJSONString(values));
        // The Integer array becomes the script's arguments; the returned list is ignored, so
        // callers cannot see the script's result.
        redisTemplate.execute(redisScript, keys, values);
    }
}
