/*
 * Serves WeChat official accounts in two ways. getGlobalAccessToken returns the account-wide
 * access token for a given account configuration, taken from WxMpService and logged.
 * getAccessToken exchanges a user's OAuth code for an OAuth2 access token, using the service
 * registered in WechatMpContext for the request's app id. The login type reported is WECHAT_MP.
 */
package com.renrelin.mp.ca.application;

import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.auth.CeritificateApi;
import com.renrelin.mp.ca.auth.dto.ThirdOauth2LoginDto;
import com.renrelin.mp.ca.auth.enums.ThirdOauthLoginTypeEnum;
import com.renrelin.mp.ca.wechat.WeChatMpApi;
import com.renrelin.mp.ca.wechat.WechatMpContext;
import com.renrelin.mp.ca.wechat.dto.WechatMpProperties;
import com.renrelin.mp.user.api.user.UserBindingApi;

import me.chanjar.weixin.common.bean.oauth2.WxOAuth2AccessToken;
import me.chanjar.weixin.common.error.WxErrorException;
import me.chanjar.weixin.common.service.WxOAuth2Service;
import me.chanjar.weixin.mp.api.WxMpService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

/**
 * 微信公众号代码实现
 */
public class WeChatMpApplicationService extends AbstractWeChatApplicationServiceImpl implements WeChatMpApi {
	protected Logger logger = LoggerFactory.getLogger(getClass());
	private final WechatMpContext wechatMpContext;

	@Value(value = "${wechat.mp.oauth2.loginUrl:http://localhost}")
	private String wechatMpOauth2LoginUrl;

	public WeChatMpApplicationService(WechatMpContext wechatMpContext,
									  UserBindingApi userBindingApi,
									  CeritificateApi ceritificateApi,
									  IChannelExternalApi channelExternalApi,
									  ConfigurationApi configurationApi) {
		super(userBindingApi,ceritificateApi,channelExternalApi,configurationApi);
		this.wechatMpContext = wechatMpContext;
	}

	/**
	 * Passes forceRefresh false, so the WxJava service may return its cached token instead of
	 * requesting a new one.
	 */
	public String getGlobalAccessToken(WechatMpProperties wechatMpProperties) {
		return getGlobalAccessToken(wechatMpProperties, false);
	}

	@Override
	public String getGlobalAccessToken(WechatMpProperties wechatMpProperties,
			boolean forceRefresh) {
		// The service is resolved from the properties passed in, not by app id as in
		// getAccessToken.
		WxMpService wxMpService = wechatMpContext.getWxMpService(wechatMpProperties);
		String accessToken = null;
		try {
			// Errors are logged and swallowed, so the method returns null on failure and callers
			// must check for it.
			accessToken = wxMpService.getAccessToken(forceRefresh);
			logger.info("获取微信公众号accessToken success, appId={}",
					wechatMpProperties.getAppId());
		} catch (WxErrorException e) {
			logger.error("获取微信公众号accessToken error, message={}", e.getMessage(), e);
		}
		return accessToken;
	}

	/**
	 * Exchanges the OAuth code for an OAuth2 token, which also carries the user's openid. A WeChat
	 * failure is rethrown with its error message and without the cause.
	 */
	@Override
	protected WxOAuth2AccessToken getAccessToken(ThirdOauth2LoginDto thirdOauth2LoginDto) {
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
        return ThirdOauthLoginTypeEnum.WECHAT_MP.getType();
    }
}
