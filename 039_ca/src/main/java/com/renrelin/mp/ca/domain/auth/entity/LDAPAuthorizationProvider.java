/*
 * Authenticates a user name and password against an LDAP directory, then maps the directory entry
 * to a local user through a binding record of the LDAP type. auth first calls authenticate, which
 * searches for the entry and binds with the password. It then looks up bindings by the entry's
 * target id, and may create a user when none exist. It loads that user's certificate, applies the
 * token lifetime from the callback and hands remoteLogin to the certificate service as the login
 * step. Any failure after the certificate is loaded records an auth failure and is rethrown as a
 * BaseException.
 */
package com.renrelin.mp.ca.domain.auth.entity;

import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.auth.dto.AccountAuthDto;
import com.renrelin.mp.ca.auth.dto.AuthDto;
import com.renrelin.mp.ca.auth.dto.CeritificateDto;
import com.renrelin.mp.ca.domain.auth.service.CeritificateService;
import com.renrelin.mp.ca.infra.config.LdapProperties;
import com.renrelin.mp.ca.infra.ldap.LdapBindingUserCreator;
import com.renrelin.mp.ca.infra.ldap.LdapUser;
import com.renrelin.mp.ca.infra.ldap.LdapUserMapper;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.UserBindingApi;
import com.renrelin.mp.user.api.user.dto.LoginBindingDto;
import com.renrelin.mp.user.api.user.dto.UserBindingLoginDto;
import com.renrelin.mp.user.api.user.dto.UserBindingQueryDto;
import com.renrelin.mp.user.api.user.enums.UserBindingTypeEnum;
import com.renrelin.mp.user.api.user.vo.UserBindingVo;
import com.renrelin.mp.user.api.user.vo.UserLoginInfoVo;

import java.util.List;
import java.util.concurrent.Callable;

import org.springframework.beans.BeanUtils;
import org.springframework.ldap.core.LdapTemplate;
import org.springframework.ldap.support.LdapEncoder;
import org.springframework.util.CollectionUtils;

/**
 * ldap认证提供者
 **/
public class LDAPAuthorizationProvider extends AbstractUCAuthorizationProvider {
    private final LdapTemplate ldapTemplate;

    private final LdapProperties properties;

    private final UserApi userApi;

    private final UserBindingApi userBindingApi;

    private final CeritificateService ceritificateService;

    private final LdapUserMapper ldapUserMapper;

    private final LdapBindingUserCreator ldapBindingUserCreator;


    /**
     * configurationApi goes only to the superclass; every other dependency is kept for auth,
     * remoteLogin and authenticate.
     */
    public LDAPAuthorizationProvider(LdapTemplate ldapTemplate,
                                     LdapProperties properties,
                                     UserApi userApi,
                                     UserBindingApi userBindingApi,
                                     CeritificateService ceritificateService,
                                     LdapUserMapper ldapUserMapper,
                                     LdapBindingUserCreator ldapBindingUserCreator,
                                     ConfigurationApi configurationApi) {
        super(configurationApi);
        this.ldapTemplate = ldapTemplate;
        this.properties = properties;
        this.userApi = userApi;
        this.userBindingApi = userBindingApi;
        this.ceritificateService = ceritificateService;
        this.ldapUserMapper = ldapUserMapper;
        this.ldapBindingUserCreator = ldapBindingUserCreator;
    }

    @Override
    public AuthorizationType getType() {
        return AuthorizationType.LDAP;
    }

    @Override
    public CeritificateDto auth(AuthDto authDto, Callable<Long> getTokenValidMs) {
        // The cast assumes callers send an AccountAuthDto for the LDAP type; any other AuthDto
        // subtype raises ClassCastException here, before any directory lookup.
        AccountAuthDto accountAuthDto = (AccountAuthDto)authDto;
        // authenticate throws on no match or a failed bind, so from here on ldapUser is an entry
        // whose password was accepted.
        LdapUser ldapUser = authenticate(accountAuthDto.getLdapBase(), accountAuthDto.getUserName(), accountAuthDto.getPassWord());

        UserBindingQueryDto queryDto = new UserBindingQueryDto();
        queryDto.setTargetId(ldapUser.getTargetId());
        queryDto.setType(UserBindingTypeEnum.LDAP.getType());
        List<UserBindingVo> bindingList = userBindingApi.queryBingingInfo(queryDto);
        long userId;
        // No binding with createUserIfNotFound on creates a local user; no binding with it off
        // reports the same error as a wrong password; two or more bindings fail as ambiguous;
        // exactly one supplies its user id.
        if (bindingList.isEmpty() && this.properties.isCreateUserIfNotFound()){
            userId = ldapBindingUserCreator.createUser(authDto, ldapUser);
        }else if (bindingList.isEmpty()){
            throw new BaseI18nException(CaErrorCode.USERNAME_OR_PASSWORD_ERROR);
        }else if (bindingList.size()>1){
            throw new BaseI18nException(CaErrorCode.MULTI_USER_FOUND);
        }else{
            userId = bindingList.get(0).getUserId();
        }

        // The certificate is loaded outside the try, so a failure here does not reach authFail.
        Ceritificate ceritificate = ceritificateService.findByUserId(userId);
        try {
            // The callback may return null, and then the certificate keeps its own token lifetime.
            Long tokenValidMs = getTokenValidMs.call();
            if (null != tokenValidMs){
                ceritificate.setTokenValidMs(tokenValidMs);
            }

            // remoteLogin is passed as a lambda that captures the certificate, the request and
            // ldapUser, so the remote login runs only when the certificate service invokes it.
            ceritificateService.auth(null, ()->remoteLogin(ceritificate, accountAuthDto, ldapUser),
                    ceritificate, null, authDto);
            // The returned DTO carries the user name as the caller typed it.
            return ceritificate.toDto(accountAuthDto.getUserName(),null);
        } catch (Exception e){
            // Every exception in the try, including one from the token callback, marks the
            // certificate failed first; BaseException subtypes are rethrown unchanged and anything
            // else is wrapped in BaseI18nException.
            ceritificateService.authFail(ceritificate, null);
            if (e instanceof BaseException){
                throw (BaseException)e;
            }else{
                throw new BaseI18nException(e);
            }
        }
    }

    private UserLoginInfoVo remoteLogin(Ceritificate ceritificate, AccountAuthDto accountAuthDto, LdapUser ldapUser) {
        UserBindingLoginDto loginDto = new UserBindingLoginDto();
        // Same-named properties are copied from the request first, so the three setters below
        // override whatever the copy wrote for appId, targetId and type.
        BeanUtils.copyProperties(accountAuthDto, loginDto);
        loginDto.setAppId("");
        // Here the target id is the entry's login name, while the binding query in auth uses
        // getTargetId.
        loginDto.setTargetId(ldapUser.getLoginName());
        loginDto.setType(UserBindingTypeEnum.LDAP.getType());

        LoginBindingDto loginBindingDto = packageLoginBinding(accountAuthDto);
        loginDto.setLoginBindingDto(loginBindingDto);
        UserLoginInfoVo loginInfoVo = userApi.userBindingLogin(loginDto);

        // The login result is applied to the certificate by the inherited handleUserLoginInfoVo
        // before it is returned to the certificate service.
        handleUserLoginInfoVo(ceritificate, loginInfoVo);
        return loginInfoVo;
    }


    /**
     * Finds the directory entry for userName under base and checks password by binding as that
     * entry; returns the first match, or throws USERNAME_OR_PASSWORD_ERROR when nothing matches or
     * the bind fails.
     */
    public LdapUser authenticate(String base, String userName, String password){
        // Only an explicit FALSE forces the default base; a null setting keeps the base the caller
        // supplied.
        if(Boolean.FALSE.equals(this.properties.getEnableInputBase())){
            base = this.properties.getDefaultBase();
        }
        // The user name is filter-encoded before it is placed into the search filter, so for
        // example with a filter "(uid=%s)" the name "a*" becomes "(uid=a\2a)" and cannot widen the
        // search.
        List<? extends LdapUser> results = this.ldapTemplate.search(
                base, String.format(this.properties.getSearchFilter(), LdapEncoder.filterEncode(userName)), this.ldapUserMapper);

        if (CollectionUtils.isEmpty(results)){
            throw new BaseI18nException(CaErrorCode.USERNAME_OR_PASSWORD_ERROR);
        }
        // When several entries match, only the first one is tried.
        LdapUser ldapUser = results.get(0);

        // A null or empty password fails without contacting the directory, because many LDAP
        // servers accept a bind with an empty password as an unauthenticated bind and would report
        // success.
        boolean authSuccess=password != null && !password.isEmpty()
                && this.ldapTemplate.authenticate(ldapUser.getDn(), properties.getUserTypeFilter(), password);
        if(authSuccess){
            return ldapUser;
        }else{
            throw new BaseI18nException(CaErrorCode.USERNAME_OR_PASSWORD_ERROR);
        }
    }
}
