/*
 * Handles WeChat mini program login by code. getAccessToken exchanges the code through
 * jscode2session for a session result holding the openid and, when available, the unionid.
 * Bindings are looked up by app id plus openid. When none exists, no binding is written: the
 * response lists the openid and unionid as binding targets with flag false, leaving the binding to
 * a later step.
 */
package com.renrelin.mp.ca.application;

import cn.binarywang.wx.miniapp.api.WxMaService;
import cn.binarywang.wx.miniapp.bean.WxMaJscode2SessionResult;

import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.auth.CeritificateApi;
import com.renrelin.mp.ca.auth.dto.AuthBindingTargetDto;
import com.renrelin.mp.ca.auth.dto.ThirdOauth2LoginDto;
import com.renrelin.mp.ca.auth.dto.resp.UserVerifyBindingRespDto;
import com.renrelin.mp.ca.auth.enums.ThirdOauthLoginTypeEnum;
import com.renrelin.mp.ca.wechat.WeChatMaContext;
import com.renrelin.mp.user.api.user.UserBindingApi;
import com.renrelin.mp.user.api.user.enums.UserBindingTypeEnum;
import com.renrelin.mp.user.api.user.vo.UserBindingVo;

import java.util.ArrayList;
import java.util.List;

import me.chanjar.weixin.common.error.WxErrorException;

import org.apache.commons.lang3.StringUtils;

/**
 * 微信小程序（code）
 */
public class WeChatMaApplicationService extends AbstractWeChatMaApplicationService<WxMaJscode2SessionResult> {

	public WeChatMaApplicationService(WeChatMaContext wechatMaContext, UserBindingApi userBindingApi, CeritificateApi ceritificateApi,
                                      IChannelExternalApi channelExternalApi,
									  ConfigurationApi configurationApi) {
		super(wechatMaContext, userBindingApi, ceritificateApi, channelExternalApi,configurationApi);
	}

    @Override
    protected WxMaJscode2SessionResult getAccessToken(ThirdOauth2LoginDto thirdOauth2LoginDto) {
		// The WeChat failure is rethrown with its error message only, without the original
		// exception as cause.
		try {
			WxMaService wxMaService = getWxMaService(thirdOauth2LoginDto);
			return wxMaService.getUserService().getSessionInfo(thirdOauth2LoginDto.getCode());
		} catch (WxErrorException e) {
			throw new BaseI18nException(CaErrorCode.WECHAT_API_CALL_ERROR, e.getError().getErrorMsg());
		}
	}

	@Override
	protected List<UserBindingVo> innerQueryUserBindingVo(ThirdOauth2LoginDto thirdOauth2LoginDto,
														  WxMaJscode2SessionResult wxMaJscode2SessionResult){
		// The lookup uses only the openid. A user bound solely through the unionid is not found
		// here.
		return queryUserBindingVo(thirdOauth2LoginDto.getAppId(),wxMaJscode2SessionResult.getOpenid());
	}

	@Override
	protected UserVerifyBindingRespDto packageUserVerifyBinding(ThirdOauth2LoginDto thirdOauth2LoginDto,
                                                                WxMaJscode2SessionResult wxMaJscode2SessionResult) {
		// The openid is always the first target, and the unionid is added only when non-blank.
		// Example: a session with both yields two targets, openid then unionid, while one without
		// a unionid yields a single target.
		List<AuthBindingTargetDto> targetList = new ArrayList<>();
		targetList.add(new AuthBindingTargetDto(UserBindingTypeEnum.WX_OPEN_ID.getType(),wxMaJscode2SessionResult.getOpenid()));
		if(StringUtils.isNotBlank(wxMaJscode2SessionResult.getUnionid())){
			targetList.add(new AuthBindingTargetDto(UserBindingTypeEnum.WX_UNION_ID.getType(),wxMaJscode2SessionResult.getUnionid()));
		}
		// Flag false together with channel type and app id returns binding targets rather than a
		// credential.
		return new UserVerifyBindingRespDto(getChannelType(),thirdOauth2LoginDto.getAppId(), targetList ,false);
	}

	@Override
	public String getThirdOauthLoginType() {
		return ThirdOauthLoginTypeEnum.WECHAT_MA.getType();
	}

}
