/*
 * Caches a WeChat OAuth2 access token in Redis as a JSON string keyed by the user's openId, and
 * reads it back. saveAccessToken and getAccessToken build the same key through getAccsssTokenKey,
 * so a token is found only by the openId stored inside it.
 */
package com.renrelin.mp.ca.domain.wechat.service;

import com.alibaba.fastjson.JSON;

import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

import me.chanjar.weixin.common.bean.oauth2.WxOAuth2AccessToken;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * 缓存及获取用户Access_Token
 */
public class UserAccessTokenService {

    @Autowired
    private RedisTemplate<String,String>redisTemplate;

    /**
     * MessageFormat fills {0} with the openId, e.g. "abc123" gives
     * "WECHAT_MP_ACCESS_TOKEN:abc123".
     */
    private static final String WECHAT_MP_ACCESS_TOKEN_KEY_PREFIX = "WECHAT_MP_ACCESS_TOKEN:{0}";

    /**
     * 获取微信公众号用户 access_token  对应缓存 key
     */
    private String getAccsssTokenKey(String openId){
        return MessageFormat.format(WECHAT_MP_ACCESS_TOKEN_KEY_PREFIX,openId);
    }

    /**
     * 缓存用户access_token
     */
    public void saveAccessToken(WxOAuth2AccessToken wxOAuth2AccessToken){
        String accsssTokenKey=getAccsssTokenKey(wxOAuth2AccessToken.getOpenId());
        // Each entry expires 300 seconds after it is written, and saving again for the same openId
        // overwrites it and restarts that expiry.
        redisTemplate.opsForValue().set(accsssTokenKey, JSON.toJSONString(wxOAuth2AccessToken),300, TimeUnit.SECONDS);
    }

    public WxOAuth2AccessToken getAccessToken(String openId){
        String accsssTokenKey=getAccsssTokenKey(openId);
        String accessToken=redisTemplate.opsForValue().get(accsssTokenKey);
        WxOAuth2AccessToken wxOAuth2AccessToken =JSON.parseObject(accessToken,WxOAuth2AccessToken.class);
        return wxOAuth2AccessToken;
    }
}
