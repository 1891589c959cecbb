/*
 * Turns a WeChat authorization code into an openId and unionId pair. The type on the request picks
 * the path. Mini-program codes go through the WeChatMaContext service's session lookup, and
 * official-account codes go through the WechatMpContext service's OAuth2 access token exchange,
 * each built from the properties object passed in.
 */
package com.renrelin.mp.ca.domain.auth.service;

import cn.binarywang.wx.miniapp.bean.WxMaJscode2SessionResult;

import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.auth.dto.WeChatAuthDto;
import com.renrelin.mp.ca.wechat.WeChatMaContext;
import com.renrelin.mp.ca.wechat.WeChatUserInfo;
import com.renrelin.mp.ca.wechat.WechatMpContext;
import com.renrelin.mp.ca.wechat.dto.WeChatBaseProperties;
import com.renrelin.mp.ca.wechat.dto.WeChatMaProperties;
import com.renrelin.mp.ca.wechat.dto.WechatMpProperties;

import me.chanjar.weixin.common.bean.oauth2.WxOAuth2AccessToken;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WeChatAuthService {

    private final Logger logger = LoggerFactory.getLogger(getClass());
    private final WechatMpContext wechatMpContext;
    private final WeChatMaContext weChatMaContext;

    public WeChatAuthService(WechatMpContext wechatMpContext, WeChatMaContext weChatMaContext) {
        this.wechatMpContext = wechatMpContext;
        this.weChatMaContext = weChatMaContext;
    }

    /**
     * Null properties or a null request yields PARAM_ERROR. The properties must be the subclass
     * that matches the type. A mismatch causes a ClassCastException that, like any remote or
     * lookup error, is logged and turned into GET_WECHAT_USER_INFO_ERROR. A type that is neither
     * MA nor MP also reaches that error, since no branch returns for it.
     */
    public WeChatUserInfo getWeChatUserInfo(WeChatBaseProperties weChatBaseProperties, WeChatAuthDto weChat) {
        if (null != weChatBaseProperties && null != weChat) {
            try {
                if (WeChatAuthDto.Type.MA.equals(weChat.getType())) {
                    WxMaJscode2SessionResult wxMaJscode2SessionResult = weChatMaContext.getWxMaService((WeChatMaProperties) weChatBaseProperties).getUserService().getSessionInfo(weChat.getCode());

                    WeChatUserInfo weChatUserInfo = new WeChatUserInfo();
                    weChatUserInfo.setOpenId(wxMaJscode2SessionResult.getOpenid());
                    weChatUserInfo.setUnionId(wxMaJscode2SessionResult.getUnionid());

                    return weChatUserInfo;
                } else if (WeChatAuthDto.Type.MP.equals(weChat.getType())) {
                    WxOAuth2AccessToken wxOAuth2AccessToken = wechatMpContext.getWxMpService((WechatMpProperties) weChatBaseProperties).getOAuth2Service().getAccessToken(weChat.getCode());

                    WeChatUserInfo weChatUserInfo = new WeChatUserInfo();
                    weChatUserInfo.setOpenId(wxOAuth2AccessToken.getOpenId());
                    weChatUserInfo.setUnionId(wxOAuth2AccessToken.getUnionId());

                    return weChatUserInfo;
                }
            } catch (Exception e) {
                // Only the log keeps the original cause; the exception thrown afterwards carries
                // just the error code.
                logger.error(e.getMessage(), e);
            }
            throw new BaseI18nException(CaErrorCode.GET_WECHAT_USER_INFO_ERROR);
        } else {
            throw new BaseI18nException(CaErrorCode.PARAM_ERROR);
        }
    }

}
