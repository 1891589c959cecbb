/*
 * Authenticates a login through an existing account binding. The user API performs the binding
 * login first, then the returned user's certificate is loaded and passed to
 * CeritificateService.auth with no rule and no password policy. The login callback only applies
 * the login info already obtained, so no second remote call is made. Failures after the
 * certificate lookup are recorded with a null policy and rethrown, wrapped in BaseI18nException
 * when they are not a BaseException.
 */
package com.renrelin.mp.ca.domain.auth.entity;

import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.auth.dto.AuthDto;
import com.renrelin.mp.ca.auth.dto.CeritificateDto;
import com.renrelin.mp.ca.auth.dto.UserBindingAuthDto;
import com.renrelin.mp.ca.domain.auth.service.CeritificateService;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.dto.UserBindingLoginDto;
import com.renrelin.mp.user.api.user.vo.UserLoginInfoVo;

import java.util.concurrent.Callable;

import org.springframework.beans.BeanUtils;

/**
 * 用户中心，
 * 用于处理用户绑定账号登录
 **/
public class UserBindingAuthorizationProvider extends AbstractUCAuthorizationProvider {

    private final UserApi userApi;
    private final CeritificateService ceritificateService;
    public UserBindingAuthorizationProvider(UserApi userApi,
                                      CeritificateService ceritificateService,
                                      ConfigurationApi configurationApi) {
        super(configurationApi);
        this.userApi = userApi;
        this.ceritificateService = ceritificateService;
    }

    @Override
    public AuthorizationType getType() {
        return AuthorizationType.USER_BINDING;
    }

    @Override
    public CeritificateDto auth(AuthDto authDto, Callable<Long> getTokenValidMs) {
        UserBindingAuthDto userBindingAuthDto = (UserBindingAuthDto) authDto;
        UserBindingLoginDto loginDto = new UserBindingLoginDto();
        // Spring's BeanUtils takes the source first and the target second, unlike the target-first
        // copy call in UCAuthorizationProvider.
        BeanUtils.copyProperties(userBindingAuthDto, loginDto);
        // This call is outside the try, so a failed binding login reaches the caller without any
        // authFail bookkeeping.
        UserLoginInfoVo loginInfoVo = userApi.userBindingLogin(loginDto);
        Ceritificate ceritificate = ceritificateService.findByUserId(loginInfoVo.getId()) ;
        try {
            // An exception from the lifetime callback counts as a failed attempt; a null result
            // keeps the existing token lifetime.
            Long tokenValidMs = getTokenValidMs.call();
            if(null != tokenValidMs) {
                ceritificate.setTokenValidMs(tokenValidMs);
            }
            //3. 认证，失败则抛出异常
            return authWithTrans(ceritificate, loginInfoVo, authDto);
        } catch (Exception e){
            // This flow has no password policy, so null is passed.
            ceritificateService.authFail(ceritificate, null);
            if(e instanceof BaseException){
                throw (BaseException) e;
            } else {
                throw new BaseI18nException(e);
            }
        }
    }

    private CeritificateDto authWithTrans(Ceritificate ceritificate,
                              UserLoginInfoVo loginInfoVo,
                              AuthDto authDto) throws Exception {
        ceritificateService.auth(
                null,
                () ->{
                    // The callback reuses the login info fetched before the certificate lookup
                    // instead of calling the user API again.
                    handleUserLoginInfoVo(ceritificate, loginInfoVo);
                    return loginInfoVo;
                },
                ceritificate,
                null,
                authDto);

        // The policy is null here as well, matching the null policy given to auth.
        return ceritificate.toDto(ServiceContext.getContext().getRequestUserName(), null);
    }

}
