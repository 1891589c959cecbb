/*
 * Base for WeChat mini-program logins, generic over the token type, with the open-id binding type
 * and WECHAT channel type. getWxMaService resolves the mini-program service for a request's app id
 * from the shared context. On a miss it pages channel records filtered by this channel type and
 * the app id as account, then parses the first record's JSON config. It then asks the context for
 * a service built from those properties. When no record matches, it fails with a channel-not-found
 * error carrying the app id.
 */
package com.renrelin.mp.ca.application;

import cn.binarywang.wx.miniapp.api.WxMaService;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelExternalQueryReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.enums.ChannelTypeEnum;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.auth.CeritificateApi;
import com.renrelin.mp.ca.auth.dto.ThirdOauth2LoginDto;
import com.renrelin.mp.ca.wechat.WeChatMaContext;
import com.renrelin.mp.ca.wechat.dto.WeChatMaProperties;
import com.renrelin.mp.user.api.user.UserBindingApi;
import com.renrelin.mp.user.api.user.enums.UserBindingTypeEnum;

import org.springframework.util.CollectionUtils;

/**
 * <p>
 *  微信登录入口接口实现-公用
 * </p>
 *
 */
public abstract class AbstractWeChatMaApplicationService<T> extends BaseThirdOauth2LoginApplicationServiceImpl<ThirdOauth2LoginDto, T> {

    private final WeChatMaContext wechatMaContext;
    /**
     * Also passed to the base class, but kept here so the paged channel query can be called
     * directly.
     */
    private final IChannelExternalApi channelExternalApi;

    protected AbstractWeChatMaApplicationService(WeChatMaContext wechatMaContext, UserBindingApi userBindingApi, CeritificateApi ceritificateApi, IChannelExternalApi channelExternalApi, ConfigurationApi configurationApi) {
        super(userBindingApi, ceritificateApi,channelExternalApi,configurationApi);
        this.wechatMaContext = wechatMaContext;
        this.channelExternalApi = channelExternalApi;
    }

    protected WxMaService getWxMaService(ThirdOauth2LoginDto thirdOauth2LoginDto) {
        WxMaService wxMaService = wechatMaContext.getWxMaService(thirdOauth2LoginDto.getAppId());
        if (null == wxMaService) {
            ChannelExternalQueryReqDto channelExternalQueryReqDto = new ChannelExternalQueryReqDto();
            // Uses this.getChannelType(), so a subclass that overrides it changes which channel
            // records match.
            channelExternalQueryReqDto.setChannelType(this.getChannelType());
            channelExternalQueryReqDto.setAccount(thirdOauth2LoginDto.getAppId());
            Page<ChannelExternalRespDto> page = channelExternalApi.page(channelExternalQueryReqDto);
            // Only an empty page is rejected; the app id is passed as the message argument.
            if (CollectionUtils.isEmpty(page.getDatas())) {
               throw new BaseI18nException(CaErrorCode.WECHAT_CHANNEL_NOT_FOUND, new Object[]{thirdOauth2LoginDto.getAppId()});
            }
            // Only the first match is used; any further records for the same app id are ignored.
            ChannelExternalRespDto channelExternalRespDto = page.getDatas().get(0);
            WeChatMaProperties weChatMaProperties = JSON.parseObject(channelExternalRespDto.getConfigInfo(), WeChatMaProperties.class);
            // This overload takes the parsed properties rather than an app id.
            return wechatMaContext.getWxMaService(weChatMaProperties);
        }
        return wxMaService;
    }


    @Override
    public String getBindingType() {
        return UserBindingTypeEnum.WX_OPEN_ID.getType();
    }

    @Override
    public String getChannelType() {
        return ChannelTypeEnum.WECHAT.getType();
    }


}
