/*
 * Supplies the WeChat-specific steps of the shared third-party OAuth2 login flow, with WeChat's
 * OAuth2 access token as the token type. Existing bindings are looked up by the request's app id
 * and the token's open id. The binding-verification response lists the open id and, when the token
 * has one, the union id as targets. Binding type is fixed to the open-id kind and channel type to
 * WECHAT.
 */
package com.renrelin.mp.ca.application;

import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bc.common.enums.ChannelTypeEnum;
import com.renrelin.mp.ca.auth.CeritificateApi;
import com.renrelin.mp.ca.auth.dto.AuthBindingTargetDto;
import com.renrelin.mp.ca.auth.dto.ThirdOauth2LoginDto;
import com.renrelin.mp.ca.auth.dto.resp.UserVerifyBindingRespDto;
import com.renrelin.mp.user.api.user.UserBindingApi;
import com.renrelin.mp.user.api.user.enums.UserBindingTypeEnum;
import com.renrelin.mp.user.api.user.vo.UserBindingVo;

import java.util.ArrayList;
import java.util.List;

import me.chanjar.weixin.common.bean.oauth2.WxOAuth2AccessToken;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 *  微信登录公用方法抽象
 * </p>
 *
 */
public abstract class AbstractWeChatApplicationServiceImpl extends BaseThirdOauth2LoginApplicationServiceImpl<ThirdOauth2LoginDto, WxOAuth2AccessToken> {

    protected AbstractWeChatApplicationServiceImpl(UserBindingApi userBindingApi, CeritificateApi ceritificateApi, IChannelExternalApi channelExternalApi, ConfigurationApi configurationApi) {
        super(userBindingApi, ceritificateApi, channelExternalApi, configurationApi);
    }

    @Override
    protected List<UserBindingVo> innerQueryUserBindingVo(ThirdOauth2LoginDto thirdOauth2LoginDto, WxOAuth2AccessToken wxOAuth2AccessToken) {
        return queryUserBindingVo(thirdOauth2LoginDto.getAppId(), wxOAuth2AccessToken.getOpenId());
    }

    @Override
    protected UserVerifyBindingRespDto packageUserVerifyBinding(ThirdOauth2LoginDto thirdOauth2LoginDto, WxOAuth2AccessToken wxOAuth2AccessToken) {
        final List<AuthBindingTargetDto> targetList = new ArrayList<>();
        // The open id is always the first target; the union id is added only when non-blank, so
        // the list holds one or two entries.
        targetList.add(new AuthBindingTargetDto(UserBindingTypeEnum.WX_OPEN_ID.getType(), wxOAuth2AccessToken.getOpenId()));
        if (StringUtils.isNotBlank(wxOAuth2AccessToken.getUnionId())) {
            targetList.add(new AuthBindingTargetDto(UserBindingTypeEnum.WX_UNION_ID.getType(), wxOAuth2AccessToken.getUnionId()));
        }
        return new UserVerifyBindingRespDto(getChannelType(), thirdOauth2LoginDto.getAppId(), targetList, false);
    }

    @Override
    public String getBindingType() {
        // Reports the open-id kind even though the union id may also appear among the verification
        // targets.
        return UserBindingTypeEnum.WX_OPEN_ID.getType();
    }

    @Override
    public String getChannelType() {
        return ChannelTypeEnum.WECHAT.getType();
    }

}
