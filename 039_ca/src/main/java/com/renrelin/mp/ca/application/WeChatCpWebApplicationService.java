/*
 * Implements enterprise WeChat web login through the hooks of the abstract WeChat Cp template. The
 * code from the redirect is exchanged for the visitor's corp user id and user ticket, and existing
 * bindings are looked up by app id plus corp user id. When no binding exists, the ticket fetches
 * the user's mobile and email, which are matched against local users to create a binding and issue
 * a credential at once. WeChat API failures are rethrown as BaseI18nException with
 * WECHAT_API_CALL_ERROR, carrying the cause and the WeChat error message. generateAuthUrl builds
 * the authorization URL that starts this flow.
 */
package com.renrelin.mp.ca.application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.auth.AuthType;
import com.renrelin.mp.ca.auth.CeritificateApi;
import com.renrelin.mp.ca.auth.dto.CeritificateDto;
import com.renrelin.mp.ca.auth.dto.CommonThirdPartAuthUrlGenerateDto;
import com.renrelin.mp.ca.auth.dto.ThirdOauth2LoginDto;
import com.renrelin.mp.ca.auth.dto.UserBindingAuthDto;
import com.renrelin.mp.ca.auth.dto.WeChatCpWebUrlGenerateDto;
import com.renrelin.mp.ca.auth.dto.resp.UserVerifyBindingRespDto;
import com.renrelin.mp.ca.auth.enums.ThirdOauthLoginTypeEnum;
import com.renrelin.mp.ca.infra.config.CaProperties;
import com.renrelin.mp.ca.wechat.WeChatCpContext;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.UserBindingApi;
import com.renrelin.mp.user.api.user.dto.UserBindingDto;
import com.renrelin.mp.user.api.user.vo.UserBindingVo;
import com.renrelin.mp.user.api.user.vo.UserInfoVo;

import java.util.List;

import me.chanjar.weixin.common.error.WxErrorException;
import me.chanjar.weixin.cp.api.WxCpService;
import me.chanjar.weixin.cp.bean.WxCpOauth2UserInfo;
import me.chanjar.weixin.cp.bean.WxCpUserDetail;

import org.apache.commons.lang3.StringUtils;

/**
 * 企业微信web登录方式实现
 * 该登录方式可以获取用户的user_ticket，用该值调用接口“获取访问用户身份”，得到用户的手机号（mobile）、邮箱（email）,
 * 可以通过手机号或邮箱进行用户的自动绑定
 */
public class WeChatCpWebApplicationService extends AbstractWeChatCpApplicationService<WxCpOauth2UserInfo> {
	//=======================接口依赖=========================
	private final CaProperties caProperties;
    /**
     * Used only during automatic binding, to find the local user by mobile first and then by
     * email.
     */
    private final UserApi userApi;

    public WeChatCpWebApplicationService(UserBindingApi userBindingApi, CeritificateApi ceritificateApi,
										 WeChatCpContext weChatCpContext,
										 IChannelExternalApi channelExternalApi,
										 CaProperties caProperties,
										 UserApi userApi,
										 ConfigurationApi configurationApi) {
        // The userBindingApi and ceritificateApi fields used in packageUserVerifyBinding are the
        // ones handed to the base class here.
        super(userBindingApi,ceritificateApi,channelExternalApi,weChatCpContext,configurationApi);
        this.caProperties = caProperties;
		this.userApi = userApi;
    }

    @Override
    public String getThirdOauthLoginType() {
        return ThirdOauthLoginTypeEnum.WECHAT_CP_WEB.getType();
    }

    @Override
	protected boolean filterChannelExternalRespDto(ChannelExternalRespDto dto) {
        // Keeps a channel only when its config JSON has thirdOauthLoginType equal to the WECHAT_CP
        // type, not WECHAT_CP_WEB, so web login selects channels configured with the plain Cp
        // type.
        JSONObject jsonObject=JSON.parseObject(dto.getConfigInfo());
		String thirdLoginType=jsonObject.getString("thirdOauthLoginType");
		return ThirdOauthLoginTypeEnum.WECHAT_CP.getType().equals(thirdLoginType);
	}

	@Override
	protected WxCpOauth2UserInfo getAccessToken(ThirdOauth2LoginDto thirdOauth2LoginDto) {
		WxCpOauth2UserInfo userInfo;
    	try{
			WxCpService wxCpService = getWxCpService(thirdOauth2LoginDto.getAppId());
			userInfo = wxCpService.getOauth2Service().getUserInfo(thirdOauth2LoginDto.getCode());
		} catch (WxErrorException e){
			throw new BaseI18nException(CaErrorCode.WECHAT_API_CALL_ERROR,e,e.getError().getErrorMsg());
		}
		// A blank user id after a successful call is treated as a visitor outside the corp and
		// rejected, so later steps can rely on a non-blank user id.
		if(StringUtils.isBlank(userInfo.getUserId())){
			throw new BaseI18nException(CaErrorCode.USER_IS_NOT_EMPLOYEE_FOR_CORP);
		}
		return userInfo;
	}

    @Override
	protected List<UserBindingVo> innerQueryUserBindingVo(ThirdOauth2LoginDto thirdOauth2LoginDto,
														  WxCpOauth2UserInfo wxCpOauth2UserInfo) {
		// Bindings are keyed by app id plus the corp user id, not by the user ticket.
		return queryUserBindingVo(thirdOauth2LoginDto.getAppId(),wxCpOauth2UserInfo.getUserId());
	}

    @Override
	protected UserVerifyBindingRespDto packageUserVerifyBinding(ThirdOauth2LoginDto thirdOauth2LoginDto,WxCpOauth2UserInfo wxCpOauth2UserInfo) {
    	// The user ticket is the only input getUserDetail accepts, so without it no mobile or
    	// email can be read and the flow stops here.
    	if(StringUtils.isBlank(wxCpOauth2UserInfo.getUserTicket())){
    		throw new BaseI18nException(CaErrorCode.WECHAT_CP_NEED_PRIVATE_INFO);
		}
        try{
			//调用接口"获取访问用户身份"获取用户敏感信息
			WxCpService wxCpService = getWxCpService(thirdOauth2LoginDto.getAppId());
			WxCpUserDetail wxCpUserDetail = wxCpService.getOauth2Service().getUserDetail(wxCpOauth2UserInfo.getUserTicket());
			UserInfoVo userInfoVo=null;
			// Mobile wins and email is only a fallback: it is tried when the mobile lookup is
			// disabled, the mobile is blank, or no user was found. Example: mobile login allowed
			// but mobile blank, email login allowed and email set, so getUserByEmail decides.
			if(caProperties.getWechatCp().isAllowMobileLogin()&&StringUtils.isNotBlank(wxCpUserDetail.getMobile())){
				userInfoVo=userApi.getUserByMobile(wxCpUserDetail.getMobile());
			}
			if(userInfoVo==null&&caProperties.getWechatCp().isAllowEmailLogin()&&StringUtils.isNotBlank(wxCpUserDetail.getEmail())){
				userInfoVo=userApi.getUserByEmail(wxCpUserDetail.getEmail());
			}
			if(userInfoVo==null){
				throw new BaseI18nException(CaErrorCode.WECHAT_CP_NOT_FOUND_MATCH_USER);
			}
			// The binding target is the user id from the user detail response, not the one from
			// the OAuth user info.
			UserBindingDto userBindingDto = buildUserBindingDto(userInfoVo, thirdOauth2LoginDto.getAppId(),
					wxCpUserDetail.getUserId());
			userBindingApi.binding(userBindingDto);
			UserBindingAuthDto userBindingAuthDto = new UserBindingAuthDto();
			userBindingAuthDto.setAppId(userBindingDto.getAppId());
			userBindingAuthDto.setTargetId(userBindingDto.getTargetId());
			userBindingAuthDto.setType(getBindingType());
			userBindingAuthDto.setAuthType(AuthType.USER_BINDING);
			// Unlike the mini program services, the binding is written and a credential is issued
			// here, so the response carries the credential with flag true instead of a list of
			// targets.
			CeritificateDto ceritificateDto = ceritificateApi.userBindingAuth(userBindingAuthDto);
			return new UserVerifyBindingRespDto(true, ceritificateDto);
		} catch (WxErrorException e){
        	throw new BaseI18nException(CaErrorCode.WECHAT_API_CALL_ERROR,e,e.getError().getErrorMsg());
		}
	}

	public String generateAuthUrl(CommonThirdPartAuthUrlGenerateDto dto) {
		// The cast throws ClassCastException unless the caller passes a WeChatCpWebUrlGenerateDto.
		WeChatCpWebUrlGenerateDto generateDto = (WeChatCpWebUrlGenerateDto) dto;
		WxCpService wxCpService = getWxCpService(dto.getAppId());
		// A blank state, including an empty string, is passed to WeChat as null. Any other state
		// is passed through unchanged.
		if(StringUtils.isBlank(dto.getState())){
			return wxCpService.getOauth2Service().buildAuthorizationUrl(
					generateDto.getRedirectUri(), null,
					generateDto.getScope().getText());
		}
		return wxCpService.getOauth2Service().buildAuthorizationUrl(
				generateDto.getRedirectUri(), dto.getState(),
				generateDto.getScope().getText());
	}
}
