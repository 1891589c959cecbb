package com.renrelin.mp.ca.auth;

import com.renrelin.mp.ca.auth.dto.CommonThirdPartAuthUrlGenerateDto;
import com.renrelin.mp.ca.auth.dto.ThirdOauth2LoginDto;
import com.renrelin.mp.ca.auth.dto.resp.UserVerifyBindingRespDto;

/**
 * 第三方认证绑定接口
 */
public interface ThirdOauth2LoginApi<T extends ThirdOauth2LoginDto> {


    /**
     * 校验第三方用户映射表是否绑定
     *
     * @param loginDto 第三方用户登陆dto
     * @return 绑定校验结果
     */
    UserVerifyBindingRespDto verifyBinding(T loginDto);

    /**
     * 登出
     *
     * @param appId 应用id
     * @return 退出登录回调信息
     */
    default LogoutCallbackMsg logout(String appId) {
        // Null means the provider has no logout step, so callers must check for null.
        return null;
    }

    /**
     * 生成第三方登陆地址
     *
     * @param dto 地址生成参数
     * @return 第三方登陆地址
     */
    default String generateAuthUrl(CommonThirdPartAuthUrlGenerateDto dto) {
        // Null means this provider builds no login address.
        return null;
    }

    @Deprecated(forRemoval = true)
    default String generateUrl(Object object) {
        // This always throws. Use generateAuthUrl instead.
        throw new UnsupportedOperationException();
    }

    /**
     * 返回第三方用户类型
     *
     * @return 返回第三方用户类型
     */
    String getThirdOauthLoginType();

    /**
     * 返回第三方用户映射类型
     *
     * @return 第三方用户映射类型
     */
    String getBindingType();

    /**
     * 获取渠道类型
     * @return 渠道类型
     */
    String getChannelType();
}
