/*
 * Keeps one WeChat open-platform service and one config storage per appId. Each is created on
 * first request and reused afterwards. The properties overload of getWxOpenService looks up or
 * creates the service, refreshes that appId's storage with the current credentials, and attaches
 * the storage to the service. The appId-only overload just returns the cached or new service,
 * which may not have a storage attached yet.
 */
package com.renrelin.mp.ca.wechat;

import com.renrelin.mp.ca.wechat.constants.WeChatConstants;
import com.renrelin.mp.ca.wechat.dto.WechatOpenProperties;

import java.util.concurrent.ConcurrentHashMap;

import me.chanjar.weixin.common.redis.RedisTemplateWxRedisOps;
import me.chanjar.weixin.open.api.WxOpenConfigStorage;
import me.chanjar.weixin.open.api.WxOpenService;
import me.chanjar.weixin.open.api.impl.WxOpenInMemoryConfigStorage;
import me.chanjar.weixin.open.api.impl.WxOpenInRedisTemplateConfigStorage;
import me.chanjar.weixin.open.api.impl.WxOpenServiceImpl;

import org.springframework.beans.factory.annotation.Value;

public class WechatOpenContext {

    /**
     * Handed to every Redis-backed storage this class builds; it is used only when isRedis is
     * true.
     */
    private final RedisTemplateWxRedisOps redisTemplateWxRedisOps;

    //多公众号/微信开放平台配置, map的key对应appId
    private ConcurrentHashMap<String, WxOpenConfigStorage> wxOpenConfigMap = new ConcurrentHashMap<>();

    //多wxOpenService相关, map的key对应appId
    private ConcurrentHashMap<String, WxOpenService> wxOpenServiceMap = new ConcurrentHashMap<>();

    //是否使用redis存储access_token
    @Value("${wechat.open.configStorage.redis:false}")
    private boolean isRedis;

    public WechatOpenContext(RedisTemplateWxRedisOps redisTemplateWxRedisOps) {
        this.redisTemplateWxRedisOps = redisTemplateWxRedisOps;
    }

    /**
     * 获取并更新当前的wxOpenConfig
     *
     * @param wechatOpenProperties the wechat open properties
     */
    private WxOpenConfigStorage getWxMpConfig(WechatOpenProperties wechatOpenProperties) {
        // 多微信账号时，获取当前的wxOpenConfig
        WxOpenConfigStorage wxOpenConfigStorage = null;

        // 不存在则创建，一次性配置
        if (this.wxOpenConfigMap.containsKey(wechatOpenProperties.getAppId())) {
            // Reusing the stored object keeps whatever it already holds, such as tokens kept in
            // memory, across repeated calls for the same appId.
            wxOpenConfigStorage = this.wxOpenConfigMap.get(wechatOpenProperties.getAppId());
        } else {
            // 根据配置使用redis或内存保存
            if (isRedis) {
                // Every Redis-backed storage built here gets the same WECHAT_OPEN_CACHE_KEY
                // prefix, whatever the appId.
                wxOpenConfigStorage = new WxOpenInRedisTemplateConfigStorage(this.redisTemplateWxRedisOps, WeChatConstants.WECHAT_OPEN_CACHE_KEY);
            } else {
                wxOpenConfigStorage = new WxOpenInMemoryConfigStorage();
            }
            this.wxOpenConfigMap.put(wechatOpenProperties.getAppId(), wxOpenConfigStorage);
        }
        // These four values are written on every call, not only when the storage is created, so
        // changed properties replace the earlier ones for the same appId.
        wxOpenConfigStorage.setComponentAppId(wechatOpenProperties.getAppId());
        wxOpenConfigStorage.setComponentAppSecret(wechatOpenProperties.getSecret());
        wxOpenConfigStorage.setComponentToken(wechatOpenProperties.getToken());
        wxOpenConfigStorage.setComponentAesKey(wechatOpenProperties.getEncodingAESKey());
        return wxOpenConfigStorage;
    }

    public WxOpenService getWxOpenService(String appId) {
        // 多微信账号时，获取基于当前账号的wxOpenService
        WxOpenService wxOpenService = null;

        // 不存在则创建 WxOpenService
        if (this.wxOpenServiceMap.containsKey(appId)) {
            wxOpenService = this.wxOpenServiceMap.get(appId);
        } else {
            // A freshly built service has no config storage until the properties overload assigns
            // one.
            wxOpenService = new WxOpenServiceImpl();
            this.wxOpenServiceMap.put(appId, wxOpenService );
        }
        return wxOpenService;
    }

    /**
     * 获取当前的wxOpenService并更新其配置
     */
    public WxOpenService getWxOpenService(WechatOpenProperties wechatOpenProperties) {
        WxOpenService wxOpenService = getWxOpenService(wechatOpenProperties.getAppId());

        // 更新配置
        final WxOpenConfigStorage wxOpenConfigStorage = getWxMpConfig(wechatOpenProperties);
        // This runs on every call; after the first call it reattaches the same cached storage
        // object.
        wxOpenService.setWxOpenConfigStorage(wxOpenConfigStorage);
        return wxOpenService ;
    }

}
