package com.renrelin.mp.ca.wechat;

import com.renrelin.mp.ca.auth.ThirdOauth2LoginApi;
import com.renrelin.mp.ca.auth.dto.ThirdOauth2LoginDto;
import com.renrelin.mp.ca.wechat.dto.WechatMpProperties;

/**
 * wechat mp api
 */
public interface WeChatMpApi extends ThirdOauth2LoginApi<ThirdOauth2LoginDto> {

    /**
     * 获取全局access token
     *
     * @param wechatMpProperties wechatMpProperties
     * @return 全局access token
     */
    String getGlobalAccessToken(WechatMpProperties wechatMpProperties);


    /**
     * 获取全局access token
     *
     * @param wechatMpProperties wechatMpProperties
     * @param forceRefresh       是否强制刷新
     * @return 全局access token
     */
    String getGlobalAccessToken(WechatMpProperties wechatMpProperties, boolean forceRefresh);
}
