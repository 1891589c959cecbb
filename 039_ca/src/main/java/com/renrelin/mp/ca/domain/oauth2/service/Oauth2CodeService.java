/*
 * Issues and redeems short-lived OAuth2 authorization codes kept in Redis. generateCode builds a
 * code record for a client, user and state, stores it as JSON under a CA:OAUTH2:CODE: key with the
 * configured TTL (default 600 seconds), and returns it. validateAndRemove later looks the code up,
 * deletes it, and returns the record only if the entity's availability check passes. Redis expiry
 * is the only timeout applied here.
 */
package com.renrelin.mp.ca.domain.oauth2.service;

import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.domain.oauth2.entity.Oauth2Code;
import com.renrelin.mp.ca.domain.oauth2.entity.Oauth2Session;
import com.renrelin.mp.ca.oauth2.Expiration;
import com.renrelin.mp.ca.oauth2.dto.Oauth2BaseDto;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.util.StringUtils;

/**
 *
 * @Description oauth2 授权码管理层
 */
public class Oauth2CodeService implements Expiration {

    private static final String RANDOM_BASE_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    /**
     * 授权码过期时间 单位: 秒
     */
    @Value("${mp.ca.oauth2.code.expireSeconds:600}")
    private long expireSeconds;

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    private final RedisTemplate<String, String> redisTemplate;

    public Oauth2CodeService(RedisTemplate<String, String> redisTemplate) {
        this.redisTemplate = redisTemplate;
    }
    @Override
    public long getExpireSeconds() {
        return expireSeconds;
    }

    /**
     * 生成授权码
     */
    public Oauth2Code generateCode(Oauth2Session session, Oauth2BaseDto dto) {

        Oauth2Code codeObject = new Oauth2Code();
        codeObject.setClientId(dto.getClientId());
        codeObject.setUserId(session.getUserId());
        codeObject.setState(dto.getState());
        // 32 characters over 36 symbols is about 165 bits. The caller must send the code back in
        // this upper-case form, since the Redis key is built from the exact string.
        codeObject.setCode(secureRandomString(32).toUpperCase());

        redisTemplate.opsForValue().set(getRedisCacheKey(codeObject.getCode()), JsonUtils.toJson(codeObject), getExpireSeconds(), TimeUnit.SECONDS);
        logger.debug("generate code for client:[{}]", codeObject.getClientId());
        return codeObject;
    }

    /**
     * 根据授权码获取授权码记录
     */
    public Oauth2Code validateAndRemove(String code, long clientId, String state) {
        // A blank code or state is rejected before touching Redis, with the same
        // ILLEGAL_OAUTH2_CODE error used for unknown and mismatched codes.
        if (StringUtils.hasText(code) && StringUtils.hasText(state)) {
            String redisCacheKey = getRedisCacheKey(code);
            // The entry is deleted right after reading and before any check, so each code can be
            // redeemed at most once, and a failed attempt also uses it up.
            String codeJson = redisTemplate.opsForValue().get(redisCacheKey);

            //缓存中删除code
            redisTemplate.delete(redisCacheKey);
            //code不存在
            if (!StringUtils.hasText(codeJson)) {
                throw new BaseI18nException(CaErrorCode.ILLEGAL_OAUTH2_CODE);
            }

            Oauth2Code oauth2Code = JsonUtils.toObject(codeJson, Oauth2Code.class);
            if (oauth2Code.available(oauth2Code.getUserId(), clientId, state)) {
                return oauth2Code;
            } else {
                throw new BaseI18nException(CaErrorCode.ILLEGAL_OAUTH2_CODE);
            }

        } else {
            throw new BaseI18nException(CaErrorCode.ILLEGAL_OAUTH2_CODE);
        }

    }

    private String getRedisCacheKey(String code) {
        return "CA:OAUTH2:CODE:" + code;
    }

    /**
     * 使用安全随机数生成指定长度的字母数字串
     */
    private static String secureRandomString(int length) {
        // Each character is an independent, uniform pick from the 36-symbol alphabet; a length of
        // zero or less yields an empty string.
        StringBuilder builder = new StringBuilder(Math.max(length, 0));
        for (int i = 0; i < length; i++) {
            builder.append(RANDOM_BASE_CHARS.charAt(SECURE_RANDOM.nextInt(RANDOM_BASE_CHARS.length())));
        }
        return builder.toString();
    }
}
