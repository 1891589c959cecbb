/*
 * Base for corporate WeChat logins that leaves the token type to subclasses. It fixes binding type
 * to the corp user-id kind and channel type to CORP_WECHAT. It also resolves the corp API service:
 * first from the shared context by corp id, and otherwise by building one from the default channel
 * configuration.
 */
package com.renrelin.mp.ca.application;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bc.common.enums.ChannelTypeEnum;
import com.renrelin.mp.ca.auth.CeritificateApi;
import com.renrelin.mp.ca.auth.dto.ThirdOauth2LoginDto;
import com.renrelin.mp.ca.wechat.WeChatCpContext;
import com.renrelin.mp.ca.wechat.dto.WeChatCpProperties;
import com.renrelin.mp.user.api.user.UserBindingApi;
import com.renrelin.mp.user.api.user.enums.UserBindingTypeEnum;

import me.chanjar.weixin.cp.api.WxCpService;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractWeChatCpApplicationService<T> extends BaseThirdOauth2LoginApplicationServiceImpl<ThirdOauth2LoginDto, T> {

    /**
     * Shared with subclasses so that they can reach corp services directly.
     */
    protected final WeChatCpContext weChatCpContext;

    protected AbstractWeChatCpApplicationService(UserBindingApi userBindingApi,
                                                 CeritificateApi ceritificateApi,
                                                 IChannelExternalApi channelExternalApi,
                                                 WeChatCpContext weChatCpContext, ConfigurationApi configurationApi) {
        super(userBindingApi, ceritificateApi, channelExternalApi, configurationApi);
        this.weChatCpContext = weChatCpContext;
    }

    @Override
    public String getBindingType() {
        return UserBindingTypeEnum.WX_CP_USER_ID.getType();
    }

    @Override
    public String getChannelType() {
        return ChannelTypeEnum.CORP_WECHAT.getType();
    }

    /**
     * A null or blank corpId skips the context lookup and goes straight to the
     * default-configuration path. A non-blank id that the context does not know takes the same
     * path.
     */
    protected WxCpService getWxCpService(String corpId) {
        WxCpService wxCpService = null;
        if (StringUtils.isNotBlank(corpId)) {
            wxCpService = weChatCpContext.getWxCpService(corpId);
        }
        // 未找到时按默认渠道配置初始化
        if (null == wxCpService) {
            // Passes null to the inherited channel query. The returned record's configInfo is JSON
            // that is parsed into corp properties, and the context builds a new service from them.
            ChannelExternalRespDto channelExternalRespDto = super.queryChannelExternal(null);
            WeChatCpProperties weChatCpProperties = JSON.parseObject(channelExternalRespDto.getConfigInfo(),
                    WeChatCpProperties.class);
            wxCpService = weChatCpContext.initWxCpService(weChatCpProperties);
        }
        return wxCpService;
    }

}
