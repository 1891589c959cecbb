/*
 * Manages WeChat official-account clients per appId, holding a WxMpService and a config in
 * separate maps. getWxMpService(WechatMpProperties) links them: it binds the cached or new config
 * to the service and copies the current properties into it on every call, while the appId-only
 * lookups return whatever is already registered. The wechat.mp.configStorage.redis setting chooses
 * whether a config keeps its state in memory or in Redis.
 */
package com.renrelin.mp.ca.wechat;

import com.renrelin.mp.ca.wechat.dto.WechatMpProperties;

import java.util.concurrent.ConcurrentHashMap;

import me.chanjar.weixin.common.bean.oauth2.WxOAuth2AccessToken;
import me.chanjar.weixin.common.error.WxErrorException;
import me.chanjar.weixin.common.redis.RedisTemplateWxRedisOps;
import me.chanjar.weixin.mp.api.WxMpService;
import me.chanjar.weixin.mp.api.impl.WxMpServiceImpl;
import me.chanjar.weixin.mp.config.impl.WxMpDefaultConfigImpl;
import me.chanjar.weixin.mp.config.impl.WxMpRedisConfigImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

/**
 * wechat mp context
 */
public class WechatMpContext {
    private Logger logger = LoggerFactory.getLogger(this.getClass());
    private final RedisTemplateWxRedisOps redisTemplateWxRedisOps;
    /**
     * Keyed by appId and filled only by getWxMpConfig, so getAccessToken finds nothing until the
     * properties overload of getWxMpService has run for that appId.
     */
    private ConcurrentHashMap<String, WxMpDefaultConfigImpl> wxMpConfigMap = new ConcurrentHashMap<>();
    /**
     * Keyed by appId; an entry created by the appId-only getWxMpService has no config bound to it
     * yet.
     */
    private ConcurrentHashMap<String, WxMpService> wxMpServiceMap = new ConcurrentHashMap<>();

    public WechatMpContext(RedisTemplateWxRedisOps redisTemplateWxRedisOps) {
        this.redisTemplateWxRedisOps = redisTemplateWxRedisOps;
    }

    /**
     * 获取AccessToken
     *
     * @param appId appId
     * @return AccessToken
     */
    public String getAccessToken(String appId) {
        // Reads the token held in the config storage without calling WeChat, so what comes back is
        // whatever the storage currently holds.
        WxMpDefaultConfigImpl wxMpDefaultConfig = wxMpConfigMap.get(appId);
        if (wxMpDefaultConfig != null) {
            return wxMpDefaultConfig.getAccessToken();
        } else {
            logger.info("找不到WxMpDefaultConfigImpl实现类");
        }
        return null;
    }

    /**
     * 获取WxMpDefaultConfigImpl
     *
     * @param wechatMpProperties wechatMpProperties
     * @return WxMpDefaultConfigImpl
     */
    private WxMpDefaultConfigImpl getWxMpConfig(WechatMpProperties wechatMpProperties) {
        WxMpDefaultConfigImpl wxMpDefaultConfig = null;
        if (wxMpConfigMap.containsKey(wechatMpProperties.getAppId())) {
            wxMpDefaultConfig = wxMpConfigMap.get(wechatMpProperties.getAppId());
        } else {
            // Redis-backed storage keeps tokens under the WECHAT_MP_CACHE: key prefix; the default
            // implementation keeps them in this process's memory.
            if (isRedis) {
                wxMpDefaultConfig = new WxMpRedisConfigImpl(redisTemplateWxRedisOps, "WECHAT_MP_CACHE:");
            } else {
                wxMpDefaultConfig = new WxMpDefaultConfigImpl();
            }
            wxMpConfigMap.put(wechatMpProperties.getAppId(), wxMpDefaultConfig);
        }

        // These setters run on every call, cached or new, so the latest properties for an appId
        // overwrite what the config held before.
        wxMpDefaultConfig.setAppId(wechatMpProperties.getAppId()); // 设置微信公众号的appid
        wxMpDefaultConfig.setSecret(wechatMpProperties.getSecret()); // 设置微信公众号的app secret
        wxMpDefaultConfig.setToken(wechatMpProperties.getToken()); // 设置微信公众号的token
        wxMpDefaultConfig.setAesKey(wechatMpProperties.getEncodingAESKey()); // 设置微信公众号的EncodingAESKey

        return wxMpDefaultConfig;
    }

    /**
     * 获取WxMpService
     *
     * @param appId appId
     * @return WxMpService
     */
    public WxMpService getWxMpService(String appId) {
        WxMpService wxMpService = null;
        if (wxMpServiceMap.containsKey(appId)) {
            wxMpService = wxMpServiceMap.get(appId);
        } else {
            // The new service has no config storage set; the properties overload is the path that
            // binds one before WeChat calls are made.
            wxMpService = new WxMpServiceImpl();
            wxMpServiceMap.put(appId, wxMpService);
        }
        return wxMpService;
    }

    /**
     * 获取WxMpService
     *
     * @param wechatMpProperties wechatMpProperties
     * @return WxMpService
     */
    public WxMpService getWxMpService(WechatMpProperties wechatMpProperties) {
        WxMpService wxMpService = getWxMpService(wechatMpProperties.getAppId());
        WxMpDefaultConfigImpl wxMpDefaultConfig = getWxMpConfig(wechatMpProperties);
        // Rebinding on every call keeps the service pointed at the one cached config object for
        // this appId.
        wxMpService.setWxMpConfigStorage(wxMpDefaultConfig);//设置wx mp config

        return wxMpService;
    }

    /**
     * 获取OAuth2 AccessToken
     *
     * @param wechatMpProperties wechatMpProperties
     * @param code               code
     * @return WxOAuth2AccessToken
     */
    public WxOAuth2AccessToken getWxMpOAuth2AccessToken(WechatMpProperties wechatMpProperties, String code) throws WxErrorException {
        WxMpService wxMpService = getWxMpService(wechatMpProperties);
        // Exchanges a web OAuth2 authorization code for the user's OAuth2 access token; library
        // errors surface as WxErrorException.
        return wxMpService.getOAuth2Service().getAccessToken(code);
    }

    /**
     * Read only when a config is first created for an appId; configs already cached keep the
     * storage type they were built with.
     */
    @Value("${wechat.mp.configStorage.redis:false}")
    private boolean isRedis;
}
