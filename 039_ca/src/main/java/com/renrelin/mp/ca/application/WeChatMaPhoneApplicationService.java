/*
 * Handles WeChat mini program login by phone number. The code is exchanged for the user's phone
 * number, but the openid comes from the request's targetId, supplied by the client. Bindings are
 * looked up by app id plus that openid. autoBinding tries to match the phone number to a local
 * user through the base class's commonAutoBinding. The unbound response lists only the openid as a
 * binding target.
 */
package com.renrelin.mp.ca.application;

import cn.binarywang.wx.miniapp.api.WxMaService;
import cn.binarywang.wx.miniapp.bean.WxMaPhoneNumberInfo;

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
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.UserBindingApi;
import com.renrelin.mp.user.api.user.enums.UserBindingTypeEnum;
import com.renrelin.mp.user.api.user.vo.UserBindingVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.chanjar.weixin.common.error.WxErrorException;

import org.apache.commons.lang3.StringUtils;

/**
 * 微信小程序（手机号）
 *
 */
public class WeChatMaPhoneApplicationService extends AbstractWeChatMaApplicationService<WxMaPhoneNumberInfo> {
    /**
     * Used only by autoBinding to find local users by mobile.
     */
    private final UserApi userApi;

    public WeChatMaPhoneApplicationService(WeChatMaContext wechatMaContext, UserBindingApi userBindingApi, CeritificateApi ceritificateApi,
                                           IChannelExternalApi channelExternalApi,
                                           UserApi userApi,ConfigurationApi configurationApi) {
        super(wechatMaContext, userBindingApi, ceritificateApi, channelExternalApi,configurationApi);
        this.userApi = userApi;
    }

    @Override
    protected WxMaPhoneNumberInfo getAccessToken(ThirdOauth2LoginDto thirdOauth2LoginDto) {
        try {
            WxMaService wxMaService = getWxMaService(thirdOauth2LoginDto);
            // The code here is the phone-number code, distinct from the login code, and
            // getNewPhoneNoInfo trades it for the phone number info.
            return wxMaService.getUserService().getNewPhoneNoInfo(thirdOauth2LoginDto.getCode());
        } catch (WxErrorException e) {
            throw new BaseI18nException(CaErrorCode.WECHAT_API_CALL_ERROR, e.getError().getErrorMsg());
        }
    }

    @Override
    protected List<UserBindingVo> innerQueryUserBindingVo(ThirdOauth2LoginDto thirdOauth2LoginDto,
                                                          WxMaPhoneNumberInfo wxMaPhoneNumberInfo) {
        // The phone-number response carries no openid, so it must come from the caller in
        // targetId. If it is blank, the request fails with MISSING_WECHAT_OPEN_ID before any
        // lookup.
        String openId = thirdOauth2LoginDto.getTargetId();
        if(StringUtils.isBlank(openId)){
            throw new BaseI18nException(CaErrorCode.MISSING_WECHAT_OPEN_ID);
        }
        return queryUserBindingVo(thirdOauth2LoginDto.getAppId(),openId);
    }

    @Override
    protected List<UserBindingVo> autoBinding(ThirdOauth2LoginDto thirdOauth2LoginDto,
                                              WxMaPhoneNumberInfo wxMaPhoneNumberInfo) {
        // The lambda defers getUserByMobiles until commonAutoBinding invokes the supplier, and it
        // queries with a one-element list holding this phone number.
        String phoneNumber = wxMaPhoneNumberInfo.getPhoneNumber();
        String openId = thirdOauth2LoginDto.getTargetId();
        return commonAutoBinding(thirdOauth2LoginDto, wxMaPhoneNumberInfo, () -> userApi
                .getUserByMobiles(Collections.singletonList(phoneNumber)), openId);
    }

    @Override
    protected UserVerifyBindingRespDto packageUserVerifyBinding(ThirdOauth2LoginDto thirdOauth2LoginDto,
                                                                WxMaPhoneNumberInfo wxMaPhoneNumberInfo) {
        // Only the openid from the request becomes a target, since this flow has no unionid to
        // offer.
        String openId = thirdOauth2LoginDto.getTargetId();
        List<AuthBindingTargetDto> targetList = new ArrayList<>();
        targetList.add(new AuthBindingTargetDto(UserBindingTypeEnum.WX_OPEN_ID.getType(),openId));
        return new UserVerifyBindingRespDto(getChannelType(), thirdOauth2LoginDto.getAppId(), targetList ,false);
    }

    @Override
    public String getThirdOauthLoginType() {
        return ThirdOauthLoginTypeEnum.WECHAT_MA_PHONE.getType();
    }

}
