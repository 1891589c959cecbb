/*
 * Implements WeChat open platform authorization login. getAccessToken exchanges the OAuth code
 * through the official account service that WechatMpContext holds for the app id. generateAuthUrl
 * reads the channel configured for the app id into WechatMpProperties and formats the redirect URL
 * from a configured pattern. It then builds the authorization URL with the snsapi_login scope
 * through a standalone open platform OAuth2 service made from the app id and secret.
 */
package com.renrelin.mp.ca.application;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.auth.CeritificateApi;
import com.renrelin.mp.ca.auth.dto.CommonThirdPartAuthUrlGenerateDto;
import com.renrelin.mp.ca.auth.dto.ThirdOauth2LoginDto;
import com.renrelin.mp.ca.auth.enums.ThirdOauthLoginTypeEnum;
import com.renrelin.mp.ca.wechat.WechatMpContext;
import com.renrelin.mp.ca.wechat.dto.WechatMpProperties;
import com.renrelin.mp.user.api.user.UserBindingApi;

import java.text.MessageFormat;

import me.chanjar.weixin.common.bean.oauth2.WxOAuth2AccessToken;
import me.chanjar.weixin.common.error.WxErrorException;
import me.chanjar.weixin.common.service.WxOAuth2Service;
import me.chanjar.weixin.mp.api.WxMpService;
import me.chanjar.weixin.open.api.impl.WxOpenOAuth2ServiceImpl;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Value;

/**
 * 微信开放平台授权登录代码实现
 */
public class WeChatOpenApplicationService extends AbstractWeChatApplicationServiceImpl {
	private final WechatMpContext wechatMpContext;
	/**
	 * The value is a MessageFormat pattern: {0} becomes the login type and {1} the app id.
	 * Example: a pattern ending in "/login/{0}/{1}" gets both segments filled in, while the
	 * default has no placeholders and is used as is.
	 */
	@Value(value = "${wechat.open.oauth2.loginUrl:http://localhost}")
	private String wechatOpenOauth2LoginUrl;
	//微信开放平台综合授权
	private static final String SCOPE = "snsapi_login";

	public WeChatOpenApplicationService(WechatMpContext wechatMpContext,
										UserBindingApi userBindingApi,
										CeritificateApi ceritificateApi,
										IChannelExternalApi channelExternalApi,
										ConfigurationApi configurationApi) {
		super(userBindingApi, ceritificateApi, channelExternalApi,configurationApi);
		this.wechatMpContext = wechatMpContext;
	}

	@Override
	protected WxOAuth2AccessToken getAccessToken(ThirdOauth2LoginDto thirdOauth2LoginDto) {
		// Same exchange as the official account service: the service is looked up by app id, and
		// failures lose their cause and keep only the WeChat error message.
		try {
			WxMpService wxMpService = wechatMpContext.getWxMpService(thirdOauth2LoginDto.getAppId());
			WxOAuth2Service oAuth2Service = wxMpService.getOAuth2Service();
			return oAuth2Service.getAccessToken(thirdOauth2LoginDto.getCode());
		} catch (WxErrorException e) {
			throw new BaseI18nException(CaErrorCode.WECHAT_API_CALL_ERROR, e.getError().getErrorMsg());
		}
	}

    @Override
    public String getThirdOauthLoginType() {
        return ThirdOauthLoginTypeEnum.WECHAT_OPEN.getType();
    }

	public String generateAuthUrl(CommonThirdPartAuthUrlGenerateDto dto) {
		ChannelExternalRespDto channelExternalRespDto = queryChannelExternal(dto.getAppId());
		// The channel's config JSON must map onto WechatMpProperties, including appId and secret.
		WechatMpProperties wechatMpProperties = JSON.parseObject(channelExternalRespDto.getConfigInfo(), WechatMpProperties.class);
		// This check runs after the channel query and parsing, so those can fail before the
		// missing-context error is reported.
		if (null == wechatMpContext) {
			throw new UnsupportedOperationException("WechatMpContext is null,please check config[wechat.mp.enabled] is true");
		}
		wechatMpContext.getWxMpService(wechatMpProperties);
		String formatWechatOpenOauth2LoginUrl = MessageFormat.format(wechatOpenOauth2LoginUrl,
				getThirdOauthLoginType(), wechatMpProperties.getAppId());
		// The secret comes from the channel config, and the third constructor argument, the config
		// storage, is left null.
		WxOpenOAuth2ServiceImpl wxOpenOauth2Service = new WxOpenOAuth2ServiceImpl(wechatMpProperties.getAppId(), wechatMpProperties.getSecret(), null);
        // A blank state is replaced by the current epoch milliseconds as a decimal string. The Cp
        // web service passes null in the same case.
        return wxOpenOauth2Service.buildAuthorizationUrl(formatWechatOpenOauth2LoginUrl, SCOPE,
				StringUtils.defaultIfBlank(dto.getState(), String.valueOf(System.currentTimeMillis())));
	}
}
