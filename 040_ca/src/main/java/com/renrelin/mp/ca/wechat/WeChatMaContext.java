/*
 * Caches WeChat mini-program clients per appId: one Redis-backed WxMaConfig and one WxMaService
 * built on it. The properties-based getWxMaService creates and registers both on first use, while
 * the appId-based lookups only read the cache and return null, with a logged warning, for an appId
 * not yet registered. The access-token and jscode-to-session methods sit on top of these lookups
 * and pass the WeChat call through, so a WxErrorException from the library reaches the caller.
 */
package com.renrelin.mp.ca.wechat;

import cn.binarywang.wx.miniapp.api.WxMaService;
import cn.binarywang.wx.miniapp.api.impl.WxMaServiceImpl;
import cn.binarywang.wx.miniapp.bean.WxMaJscode2SessionResult;
import cn.binarywang.wx.miniapp.config.WxMaConfig;
import cn.binarywang.wx.miniapp.config.impl.WxMaRedisBetterConfigImpl;

import com.renrelin.mp.ca.wechat.dto.WeChatMaProperties;

import java.util.concurrent.ConcurrentHashMap;

import me.chanjar.weixin.common.error.WxErrorException;
import me.chanjar.weixin.common.redis.RedisTemplateWxRedisOps;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * wechat ma context
 */
public class WeChatMaContext {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    /**
     * Shared Redis access handed to every config built here, so the library's cached tokens live
     * in Redis under the WECHAT_MA_CACHE: key prefix rather than in this process.
     */
    private final RedisTemplateWxRedisOps redisTemplateWxRedisOps;
    /**
     * Both maps are keyed by appId and are filled only by getWxMaConfig and
     * getWxMaService(WeChatMaProperties).
     */
    private final ConcurrentHashMap<String, WxMaConfig> wxMaConfigMap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, WxMaService> wxMaServiceMap = new ConcurrentHashMap<>();

    public WeChatMaContext(RedisTemplateWxRedisOps redisTemplateWxRedisOps) {
        this.redisTemplateWxRedisOps = redisTemplateWxRedisOps;
    }

    /**
     * get access token
     *
     * @param appId appId
     * @return access token
     */
    public String getAccessToken(String appId) throws WxErrorException {
        // A lookup by appId alone returns a service only if the properties overload has already
        // run for this appId.
        WxMaService wxMaService = this.getWxMaService(appId);

        if (null == wxMaService) {
            logNullWxMaServiceWarn(appId);
            return null;
        }

        return wxMaService.getAccessToken();
    }

    /**
     * get access token
     *
     * @param wechatMaProperties wechatMaProperties
     * @return access token
     */
    public String getAccessToken(WeChatMaProperties wechatMaProperties) throws WxErrorException {
        // Unlike the appId overload, this creates and caches the service on first use when the
        // appId has text.
        WxMaService wxMaService = this.getWxMaService(wechatMaProperties);

        if (null == wxMaService) {
            logNullWxMaServiceWarn(wechatMaProperties.getAppId());
            return null;
        }

        return wxMaService.getAccessToken();
    }

    /**
     * get session info
     *
     * @param appId appId
     * @param code  code
     * @return session info
     */
    public WxMaJscode2SessionResult getWxMaJsCode2SessionResult(String appId, String code) throws WxErrorException {
        WxMaService wxMaService = this.getWxMaService(appId);
        if (null == wxMaService) {
            logNullWxMaServiceWarn(appId);
            return null;
        }

        // Exchanges the login code sent by the mini-program for the session result, which carries
        // the openid and session key returned by WeChat.
        return wxMaService.getUserService().getSessionInfo(code);
    }


    /**
     * get session info
     *
     * @param wechatMaProperties wechatMaProperties
     * @param code               code
     * @return session info
     */
    public WxMaJscode2SessionResult getWxMaJsCode2SessionResult(WeChatMaProperties wechatMaProperties, String code) throws WxErrorException {
        WxMaService wxMaService = getWxMaService(wechatMaProperties);

        if (null == wxMaService) {
            logNullWxMaServiceWarn(wechatMaProperties.getAppId());
            return null;
        }

        return wxMaService.getUserService().getSessionInfo(code);
    }

    /**
     * 获取WxMaConfig
     *
     * @param weChatMaProperties 小程序配置
     * @return 实现类
     */
    private WxMaConfig getWxMaConfig(WeChatMaProperties weChatMaProperties) {
        // A null or blank appId yields null instead of an exception; this is Spring's StringUtils,
        // whose hasText is false for null, empty or whitespace-only strings.
        if (null == weChatMaProperties || !StringUtils.hasText(weChatMaProperties.getAppId())) {
            return null;
        }
        // Once cached, the config for an appId is not rebuilt, so a later call with a changed
        // secret, token or AES key still gets the first values.
        if (wxMaConfigMap.containsKey(weChatMaProperties.getAppId())) {
            return wxMaConfigMap.get(weChatMaProperties.getAppId());
        }

        WxMaRedisBetterConfigImpl wxMaConfig = new WxMaRedisBetterConfigImpl(redisTemplateWxRedisOps, "WECHAT_MA_CACHE:");
        wxMaConfig.setAppid(weChatMaProperties.getAppId());
        wxMaConfig.setSecret(weChatMaProperties.getSecret());
        wxMaConfig.setToken(weChatMaProperties.getToken());
        wxMaConfig.setAesKey(weChatMaProperties.getEncodingAesKey());

        wxMaConfigMap.put(weChatMaProperties.getAppId(), wxMaConfig);
        return wxMaConfig;
    }

    /**
     * 根据weChatMaProperties 初始化 WxMaService
     *
     * @param weChatMaProperties weChatMaProperties
     * @return WxMaService
     */
    public WxMaService getWxMaService(WeChatMaProperties weChatMaProperties) {
        if (null == weChatMaProperties || !StringUtils.hasText(weChatMaProperties.getAppId())) {
            return null;
        }

        //初始化map
        if (wxMaServiceMap.containsKey(weChatMaProperties.getAppId())) {
            return wxMaServiceMap.get(weChatMaProperties.getAppId());
        }
        // The config is created or reused first, so the new service is bound to the same cached
        // config object for this appId.
        WxMaConfig wxMaConfig = this.getWxMaConfig(weChatMaProperties);
        WxMaService wxMaService = new WxMaServiceImpl();
        wxMaService.setWxMaConfig(wxMaConfig);
        wxMaServiceMap.put(weChatMaProperties.getAppId(), wxMaService);

        return wxMaService;
    }

    /**
     * 根据App Id 获取WxMaService
     *
     * @param appId appId
     * @return WxMaService
     */
    public WxMaService getWxMaService(String appId) {
        WxMaService wxMaService = null;
        // A null appId makes ConcurrentHashMap.containsKey throw NullPointerException rather than
        // return null.
        if (wxMaServiceMap.containsKey(appId)) {
            wxMaService = wxMaServiceMap.get(appId);
        }

        return wxMaService;
    }

    private void logNullWxMaServiceWarn(String appId) {
        logger.warn("can not found WxMaService instance of app:{}", appId);
    }

}
