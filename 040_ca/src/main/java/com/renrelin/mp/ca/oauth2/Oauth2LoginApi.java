package com.renrelin.mp.ca.oauth2;

import com.renrelin.mp.ca.oauth2.dto.Oauth2AccountLoginDto;
import com.renrelin.mp.ca.oauth2.dto.Oauth2BaseDto;
import com.renrelin.mp.ca.oauth2.dto.Oauth2PhoneLoginDto;
import com.renrelin.mp.ca.oauth2.dto.Oauth2UserSyncDto;
import com.renrelin.mp.ca.oauth2.vo.Oauth2UserVo;

import jakarta.validation.Valid;

/**
 * @description 三方客户端登录服务
 **/
public interface Oauth2LoginApi {
    /**
     * 登录检测
     */
    Oauth2CodeVo checkLogin(@Valid Oauth2BaseDto oauth2BaseDto);

    /**
     * 账号登录
     */
    Oauth2CodeVo accountLogin(@Valid Oauth2AccountLoginDto oauth2AccountLoginDto);

    /**
     * 手机号登录
     */
    Oauth2CodeVo phoneLogin(@Valid Oauth2PhoneLoginDto oauth2PhoneLoginDto);



    /**
     * 用code生成token
     */
    Oauth2Token generateAccessToken(String clientId, long tenantId, String clientSecret, String code, String redirectUri);


    /**
     * 刷新token
     */
    Oauth2Token refreshToken(String refreshToken);



    /**
     * 获取用户信息
     */
    Oauth2UserVo userInfo(String accessToken);


    /**
     * 三方userId与中台系统关联
     */
    Long syncUser(Long clientId, String thirdUserId,
                  Oauth2UserSyncDto oauth2UserSyncDto);

}
