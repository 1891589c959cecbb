/*
 * Keeps OAuth2 login sessions for the browser. create stores a session in Redis under a random
 * key, writes that key into the CA-OAUTH2 cookie, and records a per-user binding entry.
 * getAndRefresh reads the cookie from the current request, loads the session JSON and returns it,
 * or null. Both use RequestContextHolder, so cookie work happens only when called on a request
 * thread. Cookie, session and binding entries share one lifetime, default 1800 seconds.
 */
package com.renrelin.mp.ca.domain.oauth2.service;

import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.ca.auth.dto.CeritificateDto;
import com.renrelin.mp.ca.domain.oauth2.entity.Oauth2Session;
import com.renrelin.mp.ca.infra.utils.CookieUtil;
import com.renrelin.mp.ca.oauth2.Expiration;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.util.StringUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 *
 * @Description session 管理
 */
public class Oauth2SessionService implements Expiration {

    private static final String RANDOM_BASE_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    @Value("${mp.ca.oauth2.session.expireSeconds:1800}")
    private long expireSeconds;

    /**
     * Domain written on the session cookie; defaults to localhost.
     */
    @Value("${mp.ca.oauth2.domain:localhost}")
    private String oauth2Domain;

    private final RedisTemplate<String, String> redisTemplate;

    public Oauth2SessionService(RedisTemplate<String, String> redisTemplate) {
        this.redisTemplate = redisTemplate;
    }
    /**
     *  读取cookie中的CA-OAUTH2 标识
     */
    public Oauth2Session getAndRefresh() {

        // Outside a request context all these locals stay null, so the method returns null and
        // touches no cookie.
        Oauth2Session session = null;
        String sessionKey = null;
        HttpServletRequest request = null;
        HttpServletResponse response = null;

        ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        if (null != servletRequestAttributes) {
            request = servletRequestAttributes.getRequest();
            response = servletRequestAttributes.getResponse();
            sessionKey =  CookieUtil.getCookie(request, "CA-OAUTH2");
            //根据session_key 获取session
            if (StringUtils.hasText(sessionKey)) {
                String sessionJson = redisTemplate.opsForValue().get(getRedisSessionKey(sessionKey));
                if (StringUtils.hasText(sessionJson)) {
                    session = JsonUtils.toObject(sessionJson, Oauth2Session.class);
                }
            }
        }


        //如果客户端cookie中有session_key,但服务端不存在session_key对应的值,清空session_key
        if (null == session && StringUtils.hasText(sessionKey)) {
            // A cookie whose Redis entry has expired or was never stored is cleared, so the
            // browser stops sending a key that resolves to nothing.
            CookieUtil.removeCookie("CA-OAUTH2", "/", response);
        }

        return session;
    }

    /**
     * 创建session,存储到redis缓存中,存储标识到cookie中
     */
    public Oauth2Session create(CeritificateDto ceritificateDto) {
        Oauth2Session session = new Oauth2Session(ceritificateDto.getUserId(), getExpireSeconds(), ceritificateDto);
        // 13 characters over 36 symbols is about 67.2 bits. Session keys stay lower case, unlike
        // authorization codes.
        String sessionKey = secureRandomString(13);
        String redisSessionKey = getRedisSessionKey(sessionKey);
        // Example: userId 10 and key ab12cd34ef567 give CA:OAUTH2:BINGING:10-ab12cd34ef567. The value
        // stored under it is the session's Redis key.
        String userSessionBindingKey = getRedisUserSessionBindingKey(session.getUserId(), sessionKey);

        //cookie 中写 session
        ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        if (null != servletRequestAttributes) {
            HttpServletRequest request = servletRequestAttributes.getRequest();
            HttpServletResponse response = servletRequestAttributes.getResponse();
            // The cookie max-age is the same lifetime cast to int, so cookie and Redis entries
            // expire together. With no request context the session is still cached, but no cookie
            // is sent.
            CookieUtil.addCookie(oauth2Domain, "CA-OAUTH2", sessionKey, "/", (int) getExpireSeconds(), request, response);
        }

        //cache
        redisTemplate.opsForValue().set(redisSessionKey, JsonUtils.toJson(session), getExpireSeconds(), TimeUnit.SECONDS);
        //user session 绑定
        redisTemplate.opsForValue().set(userSessionBindingKey, redisSessionKey, getExpireSeconds(), TimeUnit.SECONDS);
        return session;
    }

    /**
     * session:user 绑定关系
     * 格式:
     *      CA:OAUTH2:BINGING:10-sdfsdf  :  CA:OAUTH2:SESSION:sdfsdf
     */
    private String getRedisUserSessionBindingKey(Long userId, String sessionKey) {
        // User id and session key are joined with a hyphen; a null userId is formatted as the text
        // null.
        return String.format("CA:OAUTH2:BINGING:%s-%s", userId, sessionKey);
    }

    private String getRedisSessionKey(String sessionKey) {
        if (StringUtils.hasText(sessionKey)) {
            return "CA:OAUTH2:SESSION:" + sessionKey;
        } else {
            // create never reaches this branch, since its 13-character key is never empty, and
            // getAndRefresh checks hasText before calling.
            throw new IllegalArgumentException("sessionKey empty");
        }
    }


    @Override
    public long getExpireSeconds() {
        return expireSeconds;
    }

    /**
     * 使用安全随机数生成指定长度的字母数字串
     */
    private static String secureRandomString(int length) {
        // Same generator as the code and token services: independent uniform picks from the
        // 36-symbol lower-case alphabet.
        StringBuilder builder = new StringBuilder(Math.max(length, 0));
        for (int i = 0; i < length; i++) {
            builder.append(RANDOM_BASE_CHARS.charAt(SECURE_RANDOM.nextInt(RANDOM_BASE_CHARS.length())));
        }
        return builder.toString();
    }
}
