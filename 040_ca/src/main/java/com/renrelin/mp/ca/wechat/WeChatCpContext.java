/*
 * Keeps one enterprise WeChat WxCpService and one WxCpConfigStorage per corpId in concurrent maps.
 * initWxCpService builds or reuses both for the given properties, while getWxCpService only
 * returns what is already registered, so it yields null for a corpId never initialised. Each
 * config is built once from the properties and the configured OAuth2 login URL pattern, then
 * cached.
 */
package com.renrelin.mp.ca.wechat;

import com.renrelin.mp.ca.auth.enums.ThirdOauthLoginTypeEnum;
import com.renrelin.mp.ca.wechat.dto.WeChatCpProperties;

import java.text.MessageFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.chanjar.weixin.cp.api.WxCpService;
import me.chanjar.weixin.cp.api.impl.WxCpServiceImpl;
import me.chanjar.weixin.cp.config.WxCpConfigStorage;
import me.chanjar.weixin.cp.config.impl.WxCpDefaultConfigImpl;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;

/**
 * wechat cp context
 */
public class WeChatCpContext {

    /**
     * Both maps are keyed by corpId; shown code adds entries but never removes them.
     */
    private final Map<String, WxCpService> serviceMap = new ConcurrentHashMap<>();
    private final Map<String, WxCpConfigStorage> configMap = new ConcurrentHashMap<>();
    /**
     * MessageFormat pattern for the OAuth2 redirect URI, where {0} receives the WECHAT_CP login
     * type and {1} the corpId; the default has no placeholders, so it is used unchanged.
     */
    @Value("${wechat.cp.oauth2.loginUrl:http://localhost}")
    private String wechatCpOauth2LoginUrl;

    /**
     * 初始化WxCpService
     *
     * @param weChatCpProperties weChatCpProperties
     * @return 实现类
     */
    public WxCpService initWxCpService(WeChatCpProperties weChatCpProperties) {
        //初始化map
        WxCpService wxCpService = getWxCpService(weChatCpProperties.getCorpId());
        if (null == wxCpService) {
            wxCpService = new WxCpServiceImpl();
            wxCpService.setWxCpConfigStorage(getWxCpConfig(weChatCpProperties));
            serviceMap.put(weChatCpProperties.getCorpId(), wxCpService);
        }

        // The config comes from the cache once created, so a later call with the same corpId but a
        // new secret or agentId does not change the stored values.
        WxCpConfigStorage wxCpConfigStorage = getWxCpConfig(weChatCpProperties);
        wxCpService.setWxCpConfigStorage(wxCpConfigStorage);
        return wxCpService;
    }

    /**
     * 获取WxCpConfigStorage
     *
     * @param weChatCpProperties weChatCpProperties
     * @return 实现类
     */
    private WxCpConfigStorage getWxCpConfig(WeChatCpProperties weChatCpProperties) {
        if (null == weChatCpProperties) {
            throw new IllegalArgumentException("weChatCpProperties is null");
        }
        if (StringUtils.isBlank(weChatCpProperties.getCorpId())) {
            throw new IllegalArgumentException("corpId is empty");
        }

        if (configMap.containsKey(weChatCpProperties.getCorpId())) {
            return configMap.get(weChatCpProperties.getCorpId());
        }
        WxCpDefaultConfigImpl wxCpConfig = new WxCpDefaultConfigImpl();

        wxCpConfig.setAgentId(weChatCpProperties.getAgentId());
        wxCpConfig.setCorpId(weChatCpProperties.getCorpId());
        wxCpConfig.setCorpSecret(weChatCpProperties.getCorpSecret());
        wxCpConfig.setOauth2redirectUri(MessageFormat.format(wechatCpOauth2LoginUrl, ThirdOauthLoginTypeEnum.WECHAT_CP.getType(), weChatCpProperties.getCorpId()));
        configMap.put(weChatCpProperties.getCorpId(), wxCpConfig);
        return wxCpConfig;
    }

    /**
     * 获取WxCpService
     *
     * @param corpId corpId
     * @return wx cp service
     */
    public WxCpService getWxCpService(String corpId) {
        return serviceMap.get(corpId);
    }
}
