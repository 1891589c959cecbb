/*
 * Handles WeChat Work web login, filling in the provider-specific steps of
 * AbstractWeChatCpApplicationService. getAccessToken exchanges the OAuth code for the member's
 * info through the service that belongs to the request's appId, and it rejects anyone who has no
 * corp user id. The value it returns is the type the other two hooks receive: one uses the user id
 * to look up existing bindings, the other packs it as a single binding target. generateAuthUrl
 * builds the QR-connect login URL from the app's configured redirect URI and an optional state.
 */
package com.renrelin.mp.ca.application;

import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.auth.CeritificateApi;
import com.renrelin.mp.ca.auth.dto.AuthBindingTargetDto;
import com.renrelin.mp.ca.auth.dto.CommonThirdPartAuthUrlGenerateDto;
import com.renrelin.mp.ca.auth.dto.ThirdOauth2LoginDto;
import com.renrelin.mp.ca.auth.dto.WeChatCpSsoUrlGenerateDto;
import com.renrelin.mp.ca.auth.dto.resp.UserVerifyBindingRespDto;
import com.renrelin.mp.ca.auth.enums.ThirdOauthLoginTypeEnum;
import com.renrelin.mp.ca.wechat.WeChatCpContext;
import com.renrelin.mp.user.api.user.UserBindingApi;
import com.renrelin.mp.user.api.user.enums.UserBindingTypeEnum;
import com.renrelin.mp.user.api.user.vo.UserBindingVo;

import java.util.ArrayList;
import java.util.List;

import me.chanjar.weixin.common.error.WxErrorException;
import me.chanjar.weixin.cp.api.WxCpService;
import me.chanjar.weixin.cp.bean.WxCpOauth2UserInfo;

import org.apache.commons.lang3.StringUtils;

/**
 * 第三方-微信
 * 
 */
public class WeChatCpApplicationService extends AbstractWeChatCpApplicationService<WxCpOauth2UserInfo> {
    public WeChatCpApplicationService(UserBindingApi userBindingApi, CeritificateApi ceritificateApi, 
                                      WeChatCpContext weChatCpContext, IChannelExternalApi channelExternalApi, ConfigurationApi configurationApi) {
        // The parent constructor takes the channel API before the WeChat context, which is the
        // reverse of this constructor's parameter order.
        super(userBindingApi, ceritificateApi, channelExternalApi, weChatCpContext, configurationApi);
    }

    /**
     * 返回微信用户信息
     *
     * @param thirdOauth2LoginDto 微信登录数据传输对象
     * @return wxCpOauth2UserInfo
     */
    @Override
    protected WxCpOauth2UserInfo getAccessToken(ThirdOauth2LoginDto thirdOauth2LoginDto) {
        WxCpOauth2UserInfo userInfo;
        try {
            // The WxCpService is resolved per appId, so the code is exchanged with the credentials
            // of the app the login request names.
            final WxCpService wxCpService = getWxCpService(thirdOauth2LoginDto.getAppId());
            userInfo = wxCpService.getOauth2Service().getUserInfo(thirdOauth2LoginDto.getCode());
        } catch (WxErrorException e) {
            // A WeChat API failure becomes an i18n exception whose message argument is the API's
            // own error text.
            throw new BaseI18nException(CaErrorCode.WECHAT_API_CALL_ERROR, new Object[]{e.getError().getErrorMsg()});
        }

        // A blank user id means the code did not resolve to a member of the corp. Stopping here
        // ensures the later hooks only ever receive a non-blank userId.
        if (StringUtils.isBlank(userInfo.getUserId())) {
            throw new BaseI18nException(CaErrorCode.USER_IS_NOT_EMPLOYEE_FOR_CORP);
        }
        return userInfo;
    }

    /**
     * 查找对应的用户绑定信息
     *
     * @param thirdOauth2LoginDto 微信登录数据传输对象
     * @param wxCpOauth2UserInfo  微信用户信息
     * @return userBindingVos
     */
    @Override
    protected List<UserBindingVo> innerQueryUserBindingVo(ThirdOauth2LoginDto thirdOauth2LoginDto, WxCpOauth2UserInfo wxCpOauth2UserInfo) {
        // Bindings are looked up by the pair of appId and the WeChat Work user id.
        return this.queryUserBindingVo(thirdOauth2LoginDto.getAppId(), wxCpOauth2UserInfo.getUserId());
    }

    /**
     * 组装返回的用户验证绑定请求实体类
     *
     * @param thirdOauth2LoginDto 微信登录数据传输对象
     * @param wxCpSsoUserInfo     微信用户信息
     * @return userVerifyBinding
     */
    @Override
    protected UserVerifyBindingRespDto packageUserVerifyBinding(ThirdOauth2LoginDto thirdOauth2LoginDto, WxCpOauth2UserInfo wxCpSsoUserInfo) {
        List<AuthBindingTargetDto> targetList = new ArrayList<>();
        // The WeChat Work user id is the only identity offered for binding, tagged with the
        // WX_CP_USER_ID binding type.
        targetList.add(new AuthBindingTargetDto(UserBindingTypeEnum.WX_CP_USER_ID.getType(), wxCpSsoUserInfo.getUserId()));
        return new UserVerifyBindingRespDto(this.getChannelType(), thirdOauth2LoginDto.getAppId(), targetList, false);
    }

    /**
     * 第三方登录验证类型
     * @return 第三方登录验证类型
     */
    @Override
    public String getThirdOauthLoginType() {
        // This key identifies this implementation among the third-party login types.
        return ThirdOauthLoginTypeEnum.WECHAT_CP.getType();
    }

    /**
     * 生产第三方登录url
     *
     * @param dto 生产第三方url入参
     * @return 微信认证请求url
     */
    public String generateAuthUrl(CommonThirdPartAuthUrlGenerateDto dto) {
        // The caller must pass a WeChatCpSsoUrlGenerateDto. Any other subtype fails this cast with
        // a ClassCastException.
        WeChatCpSsoUrlGenerateDto weChatCpSsoUrlGenerateDto = (WeChatCpSsoUrlGenerateDto) dto;
        final WxCpService wxCpService = this.getWxCpService(weChatCpSsoUrlGenerateDto.getAppId());
        // The redirect URI comes from the app's stored config. A blank state (null, empty or
        // spaces) is sent as null, while any other state is forwarded unchanged.
        return StringUtils.isBlank(weChatCpSsoUrlGenerateDto.getState()) ? wxCpService.buildQrConnectUrl(wxCpService.getWxCpConfigStorage().getOauth2redirectUri(), null)
                : wxCpService.buildQrConnectUrl(wxCpService.getWxCpConfigStorage().getOauth2redirectUri(), weChatCpSsoUrlGenerateDto.getState());
    }
}
