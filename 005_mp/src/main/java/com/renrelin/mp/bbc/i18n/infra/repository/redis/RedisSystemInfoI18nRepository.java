/*
 * Reads translated text from the Redis hash filled by initSystemInfoI18n2Local, picking the entry
 * for the current request's language.
 */
package com.renrelin.mp.bbc.i18n.infra.repository.redis;

import com.renrelin.mp.bc.common.context.ServiceContext;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * 描述：系统异常码、系统提示信息、权限操作码、权限操作名称等公共专有名词数据国际化翻译Redis
 **/
public class RedisSystemInfoI18nRepository {
    public static final String CACHE_KEY = "SystemInfoI18n:";

    private final StringRedisTemplate stringRedisTemplate;

    public RedisSystemInfoI18nRepository(StringRedisTemplate stringRedisTemplate) {
        this.stringRedisTemplate = stringRedisTemplate;
    }

    public String getSystemInfoValue(String key) {
        // Without a request language there is no field to look up, so it returns null.
        String lang = ServiceContext.getContext().getRequestLang();
        if (StringUtils.isBlank(lang)) {
            return null;
        }
        // The field name is key plus lang, which is the naming the loader uses when it writes.
        Object value = stringRedisTemplate.opsForHash().get(CACHE_KEY, key + lang);
        return value == null ? null : value.toString();
    }

}
