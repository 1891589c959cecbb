package com.renrelin.mp.ca.auth;

import com.renrelin.mp.ca.auth.dto.AccountBindingWeChatAuthDto;
import com.renrelin.mp.ca.auth.dto.CeritificateDto;
import com.renrelin.mp.ca.auth.dto.MobileBindingWeChatAuthDto;
import com.renrelin.mp.ca.auth.dto.WeChatAuthDto;

import jakarta.validation.Valid;

/**
 * 微信身份登陆认证相关接口
 *
 */
public interface WeChatAuthApi {


    /**
     * 账号绑定验证， 绑定->直接登录  未绑定-> 绑定新账号->自动登录  已绑定用户账号->验证完更新绑定信息（没有则新增）
     *
     * @param accountBindingWeChatAuthDto {@link AccountBindingWeChatAuthDto}
     * @return {@link CeritificateDto}
     * @throws com.renrelin.mp.ca.auth.exception.AuthErrorException 错误码：
     *                                                              账号密码错误:S010020300001
     *                                                              用户冻结中:S010020300002
     *                                                              用户失效中:S010020300003
     *                                                              无法获取密码强度配置:S0001002203009
     *                                                              密码并非登录用户的密码:S0001002203010
     *                                                              密码不符合密码策略:S0001002203011
     *                                                              用户当前未绑定！:S0001002200022
     */
    CeritificateDto accountBindingAuth(@Valid AccountBindingWeChatAuthDto accountBindingWeChatAuthDto);

    /**
     *  已经绑定了企业用户账号，当调用方传递手机号，验证码，租户ID，等验证信息，能通过此接口创建jwt信息并返回
     * @param mobileBindingWeChatAuthDto  手机绑定微信验证实体
     * @return {@link CeritificateDto}
     * @throws com.renrelin.mp.ca.auth.exception.AuthErrorException 错误码：
     *                                                              验证码错误:S010020100001
     *                                                              未找到绑定账号:S0001002203017
     *                                                              存在多个绑定账号:S0001002203018
     *                                                              无法获取密码强度配置:S0001002203009
     *                                                              密码并非登录用户的密码:S0001002203010
     *                                                              密码不符合密码策略:S0001002203011
     */
    CeritificateDto mobileBindingAuth(@Valid MobileBindingWeChatAuthDto mobileBindingWeChatAuthDto);


    /**
     *  微信第一次登录，双态通过微信验证信息进行验证，再返回创建成功的jwt包括用户、租户、token相关信息
     * @param weChatAuthDto 微信验证实体参数
     * @return {@link CeritificateDto}
     * @throws com.renrelin.mp.ca.auth.exception.AuthErrorException 错误码：
     *                                                              设备id不能为空:S0001002200007
     *                                                              token翻译异常:S0001002200008
     *                                                              请求不合法:S0001002200009
     */
    CeritificateDto weChatAuth(@Valid WeChatAuthDto weChatAuthDto);


}
