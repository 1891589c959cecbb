/*
 * Issues, rotates and checks OAuth2 access and refresh tokens held in Redis. generateToken turns a
 * redeemed authorization code into a token pair, storing the same token JSON under an access-token
 * key and a refresh-token key with separate TTLs. refreshToken consumes a refresh token and
 * replaces both keys with a new pair. checkAndGet resolves an access token to its stored record or
 * fails.
 */
package com.renrelin.mp.ca.domain.oauth2.service;

import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.domain.oauth2.entity.Oauth2Code;
import com.renrelin.mp.ca.oauth2.Oauth2Token;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.util.StringUtils;

/**
 *
 * @Description oauth2 token管理层
 */
public class Oauth2TokenService {

    private static final String RANDOM_BASE_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    /**
     * accessToken 过期时间 单位: 秒，默认半小时
     */
    @Value("${mp.ca.oauth2.accessToken.expireSeconds:1800}")
    private long accessTokenExpireSeconds;
    /**
     * refreshToken 过期时间 单位: 秒，默认24小时
     */
    @Value("${mp.ca.oauth2.refreshToken.expireSeconds:86400}")
    private long refreshTokenExpireSeconds;

    private final RedisTemplate<String, String> redisTemplate;

    public Oauth2TokenService(RedisTemplate<String, String> redisTemplate) {
        this.redisTemplate = redisTemplate;
    }

    public Oauth2Token generateToken(Oauth2Code oauth2Code) {

        // 15 characters over 36 symbols is about 77.5 bits per token.
        String accessToken = secureRandomString(15);
        String refreshToken = secureRandomString(15);

        // The expiry carried in the token is the access-token lifetime (default 1800 seconds), and
        // the scope is the fixed string ALL.
        Oauth2Token token = new Oauth2Token(accessToken, refreshToken, accessTokenExpireSeconds, "ALL", oauth2Code.getUserId());


        String redisAccessTokenKey = getRedisAccessTokenKey(accessToken);
        String redisRefreshTokenKey = getRedisRefreshTokenKey(refreshToken);

        String tokenJson = JsonUtils.toJson(token);
        redisTemplate.opsForValue().set(redisAccessTokenKey, tokenJson, accessTokenExpireSeconds, TimeUnit.SECONDS);
        // The refresh entry outlives the access entry (by default 86400 against 1800 seconds), so
        // after the access key expires the same JSON can still be found by refresh token.
        redisTemplate.opsForValue().set(redisRefreshTokenKey, tokenJson, refreshTokenExpireSeconds, TimeUnit.SECONDS);

        return token;
    }

    private String getRedisRefreshTokenKey(String refreshToken) {
        return "CA:OAUTH2:REFRESH_TOKEN:" + refreshToken;
    }

    private String getRedisAccessTokenKey(String accessToken) {
        return "CA:OAUTH2:ACCESS_TOKEN:" + accessToken;
    }

    public Oauth2Token refreshToken(String refreshToken) {

        if (!StringUtils.hasText(refreshToken)) {
            throw new BaseI18nException(CaErrorCode.ILLEGAL_REFRESH_TOKEN);
        }

        String redisRefreshTokenKey = getRedisRefreshTokenKey(refreshToken);
        String oldTokenJson = redisTemplate.opsForValue().get(redisRefreshTokenKey);
        //删除缓存refresh_token,无论成功失败
        redisTemplate.delete(redisRefreshTokenKey);
        if (!StringUtils.hasText(oldTokenJson)) {
            throw new BaseI18nException(CaErrorCode.ILLEGAL_REFRESH_TOKEN);
        }

        // Removing the old access key as well means a rotation invalidates the whole previous
        // pair, not just the refresh token.
        Oauth2Token oldToken = JsonUtils.toObject(oldTokenJson, Oauth2Token.class);
        //删除旧access_token
        redisTemplate.delete(getRedisAccessTokenKey(oldToken.getAccessToken()));

        String newAccessToken = secureRandomString(15);
        String newRefreshToken = secureRandomString(15);

        // Only the user id is carried over from the old record; scope and lifetime are reset to
        // the current settings.
        Oauth2Token newToken = new Oauth2Token(newAccessToken, newRefreshToken, accessTokenExpireSeconds, "ALL", oldToken.getUserId());
        String newTokenJson = JsonUtils.toJson(newToken);
        //保存新access_token
        redisTemplate.opsForValue().set(getRedisAccessTokenKey(newAccessToken), newTokenJson, accessTokenExpireSeconds, TimeUnit.SECONDS);
        //保存新refresh_token
        redisTemplate.opsForValue().set(getRedisRefreshTokenKey(newRefreshToken), newTokenJson, refreshTokenExpireSeconds, TimeUnit.SECONDS);
        return newToken;
    }

    public Oauth2Token checkAndGet(String accessToken) {
        // Blank, unknown and expired access tokens all end in the same ILLEGAL_ACCESS_TOKEN error,
        // so the method never returns null.
        if (StringUtils.hasText(accessToken)) {
            String accessTokenKey = getRedisAccessTokenKey(accessToken);
            String tokenJson = redisTemplate.opsForValue().get(accessTokenKey);
            if (StringUtils.hasText(tokenJson)) {
                return JsonUtils.toObject(tokenJson, Oauth2Token.class);
            }
        }
        throw new BaseI18nException(CaErrorCode.ILLEGAL_ACCESS_TOKEN);
    }

    /**
     * 使用安全随机数生成指定长度的字母数字串
     */
    private static String secureRandomString(int length) {
        // Uniform, independent picks from the 36-symbol alphabet; a length of zero or less gives
        // an empty string.
        StringBuilder builder = new StringBuilder(Math.max(length, 0));
        for (int i = 0; i < length; i++) {
            builder.append(RANDOM_BASE_CHARS.charAt(SECURE_RANDOM.nextInt(RANDOM_BASE_CHARS.length())));
        }
        return builder.toString();
    }
}
