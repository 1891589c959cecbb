/*
 * Implements DingTalk web OAuth2 login: builds the DingTalk authorization URL for an app and,
 * after the redirect, exchanges the returned code for a user access token and reads that user's
 * profile from the contact API. Each step first loads the app's channel config by app id and
 * parses its JSON into DingTalkProperties to get the app key, secret and scope. The profile's
 * union id is used to look up existing bindings, and both union id and open id are offered as
 * binding targets with automatic binding switched off. The two SDK clients are built lazily, once
 * per instance, and then shared by every later call.
 */
package com.renrelin.mp.ca.application;

import com.alibaba.fastjson.JSON;
import com.aliyun.dingtalkcontact_1_0.models.GetUserHeaders;
import com.aliyun.dingtalkcontact_1_0.models.GetUserResponseBody;
import com.aliyun.dingtalkoauth2_1_0.Client;
import com.aliyun.dingtalkoauth2_1_0.models.GetUserTokenRequest;
import com.aliyun.dingtalkoauth2_1_0.models.GetUserTokenResponseBody;
import com.aliyun.teaopenapi.models.Config;
import com.aliyun.teautil.models.RuntimeOptions;
import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bc.common.enums.ChannelTypeEnum;
import com.renrelin.mp.bc.common.utils.UrlCoderUtil;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.auth.CeritificateApi;
import com.renrelin.mp.ca.auth.dto.AuthBindingTargetDto;
import com.renrelin.mp.ca.auth.dto.CommonThirdPartAuthUrlGenerateDto;
import com.renrelin.mp.ca.auth.dto.ThirdOauth2LoginDto;
import com.renrelin.mp.ca.auth.dto.resp.UserVerifyBindingRespDto;
import com.renrelin.mp.ca.auth.enums.ThirdOauthLoginTypeEnum;
import com.renrelin.mp.ca.dingtalk.dto.DingTalkProperties;
import com.renrelin.mp.user.api.user.UserBindingApi;
import com.renrelin.mp.user.api.user.enums.UserBindingTypeEnum;
import com.renrelin.mp.user.api.user.vo.UserBindingVo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;

/**
 * 钉钉 网页Oauth2相关业务逻辑处理
 *
 */
public class DingTalkApplicationService extends BaseThirdOauth2LoginApplicationServiceImpl<ThirdOauth2LoginDto, GetUserResponseBody> {


	/**
	 * Volatile so the double-checked locking in getOauthClient publishes a fully built client; it
	 * stays null if construction throws, and the next call tries again.
	 */
	private volatile Client oauth2lient;

	private volatile com.aliyun.dingtalkcontact_1_0.Client contactClient;

	/**
	 * Passed as the union id argument of getUserWithOptions; the contact API reads "me" as the
	 * user who owns the supplied access token.
	 */
	private static final String UNION_ID="me";
	private static final String GRANT_TYPE="authorization_code";

	/**
	 * MessageFormat template for the redirect address: {0} receives the login type and {1} the app
	 * key in generateAuthUrl. The localhost default has no placeholders, so it comes back
	 * unchanged.
	 */
	@Value("${dingtalk.oauth2.loginUrl:http://localhost}" )
	private String oauth2LoginUrl;


	/**
	 * Placeholders: {0} URL-encoded redirect address, {1} app key as client_id, {2} scope, {3}
	 * state; prompt=consent makes DingTalk show the consent page.
	 */
	private static final String DING_TALK_LOGIN_URL = "https://login.dingtalk.com/oauth2/auth?redirect_uri={0}&response_type=code&client_id={1}&scope={2}&state={3}&prompt=consent";

	public DingTalkApplicationService(UserBindingApi userBindingApi, CeritificateApi ceritificateApi, IChannelExternalApi channelExternalApi, ConfigurationApi configurationApi) {
		super(userBindingApi, ceritificateApi, channelExternalApi,configurationApi);
	}

	/**
	 * 通过授权码获取access_token并查询钉钉用户信息
	 */
	@Override
	protected GetUserResponseBody getAccessToken(ThirdOauth2LoginDto thirdOauth2LoginDto) {

		ChannelExternalRespDto channelExternalRespDto = queryChannelExternal(thirdOauth2LoginDto.getAppId());
		// Config JSON from the channel record; the key, secret and scope used below all come from
		// here.
		DingTalkProperties dingTalkProperties = JSON.parseObject(channelExternalRespDto.getConfigInfo(),DingTalkProperties.class);
		GetUserTokenRequest getUserTokenRequest = new GetUserTokenRequest()
				.setClientId(dingTalkProperties.getAppKey())
				.setClientSecret(dingTalkProperties.getAppSecret())
				.setCode(thirdOauth2LoginDto.getCode())
				.setGrantType(GRANT_TYPE);
		try {
			// Exchanges the one-time code for a user token. Any exception in this block, including
			// a null client or body, is logged and rethrown as DING_TALK_ACCESS_TOKEN_ERROR.
			GetUserTokenResponseBody getUserTokenResponseBody =  getOauthClient().getUserToken(getUserTokenRequest).getBody();
			String accessToken = getUserTokenResponseBody.getAccessToken();
			GetUserHeaders getUserHeaders = new GetUserHeaders();
			// The contact API takes the user token in the x-acs-dingtalk-access-token header, not
			// as a parameter.
			getUserHeaders.setXAcsDingtalkAccessToken(accessToken);
			return getContactClient().getUserWithOptions(UNION_ID,getUserHeaders,new RuntimeOptions()).getBody();
		}catch (Exception e){
			logger.error("获取钉钉用户accessToken error, message={}",e.getMessage(),e);
			throw new BaseI18nException(CaErrorCode.DING_TALK_ACCESS_TOKEN_ERROR);
		}
	}

	@Override
	protected List<UserBindingVo> innerQueryUserBindingVo(ThirdOauth2LoginDto thirdOauth2LoginDto, GetUserResponseBody getUserResponseBody) {
		// Existing bindings are matched only on the union id, not the open id.
		return queryUserBindingVo(thirdOauth2LoginDto.getAppId(), getUserResponseBody.getUnionId());
	}

	@Override
	protected UserVerifyBindingRespDto packageUserVerifyBinding(ThirdOauth2LoginDto thirdOauth2LoginDto, GetUserResponseBody getUserResponseBody) {
		List<AuthBindingTargetDto> targetList = new ArrayList<>();
		// Union id goes first, then open id; both are offered so the caller can bind either type.
		targetList.add(new AuthBindingTargetDto(UserBindingTypeEnum.DD_UNION_ID.getType(),getUserResponseBody.getUnionId()));
		targetList.add(new AuthBindingTargetDto(UserBindingTypeEnum.DD_OPEN_ID.getType(),getUserResponseBody.getOpenId()));
		//钉钉暂时不做自动绑定
		return new UserVerifyBindingRespDto(getChannelType(),thirdOauth2LoginDto.getAppId(),targetList,false);
	}
	

	@Override
	public String getBindingType() {
		return UserBindingTypeEnum.DD_UNION_ID.getType();
	}


	@Override
	public String getChannelType() {
		return ChannelTypeEnum.DINGTALK.getType();
	}

	@Override
	public String getThirdOauthLoginType() {
		return ThirdOauthLoginTypeEnum.DINGTALK.getType();
	}

	public String generateAuthUrl(CommonThirdPartAuthUrlGenerateDto commonThirdPartAuthUrlGenerateDto) {
		ChannelExternalRespDto channelExternalRespDto = queryChannelExternal(commonThirdPartAuthUrlGenerateDto.getAppId());
		DingTalkProperties dingTalkProperties = JSON.parseObject(channelExternalRespDto.getConfigInfo(),DingTalkProperties.class);
		String formatOauth2LoginUrl = MessageFormat.format(oauth2LoginUrl,getThirdOauthLoginType(),dingTalkProperties.getAppKey());
		return MessageFormat.format(DING_TALK_LOGIN_URL,
				UrlCoderUtil.encoder(formatOauth2LoginUrl),
				dingTalkProperties.getAppKey(),
				dingTalkProperties.getScope(),
				StringUtils.defaultIfBlank(commonThirdPartAuthUrlGenerateDto.getState(),String.valueOf(System.currentTimeMillis())));
	}


	/**
	 * Double-checked lazy creation that locks on this, the same monitor getContactClient uses. The
	 * client targets https and region "central". It returns null if construction failed.
	 */
	public Client getOauthClient() {
		if(null==oauth2lient) {
			synchronized (this) {
				if(oauth2lient==null) {
					try {
						Config config = new Config();
						config.protocol = "https";
						config.regionId = "central";
						oauth2lient = new Client(config);
					} catch (Exception e) {
						logger.error("创建钉钉client error, message={}",e.getMessage(),e);
					}
				}
			}
		}
		return oauth2lient;
	}

	/**
	 * Same lazy pattern as getOauthClient, for the contact API client used to read the user
	 * profile.
	 */
	public com.aliyun.dingtalkcontact_1_0.Client getContactClient() {
		if(null==contactClient) {
			synchronized (this) {
				if(contactClient==null) {
					try {
						Config config = new Config();
						config.protocol = "https";
						config.regionId = "central";
						contactClient = new com.aliyun.dingtalkcontact_1_0.Client(config);
					} catch (Exception e) {
						logger.error("创建钉钉client error, message={}",e.getMessage(),e);
					}
				}
			}
		}
		return contactClient;
	}


}
