/*
 * Authenticates a user-center login made by account, mobile, email or select-user, and returns the
 * user's certificate as a DTO. auth loads the tenant's password policy and builds a validation
 * rule only when a tenant id is present. It then resolves the user id with findUserId, loads that
 * user's certificate and hands it to CeritificateService.auth along with a deferred remoteLogin
 * callback. findUserId may switch an ACCOUNT request to MOBILE or EMAIL, which later steers
 * accountLogin toward mobileLogin or emailLogin. Any failure after the certificate is loaded is
 * recorded on it through authFail before the exception is rethrown.
 */
package com.renrelin.mp.ca.domain.auth.entity;

import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.auth.AuthType;
import com.renrelin.mp.ca.auth.PasswordPolicyApi;
import com.renrelin.mp.ca.auth.dto.AccountAuthDto;
import com.renrelin.mp.ca.auth.dto.AuthDto;
import com.renrelin.mp.ca.auth.dto.CeritificateDto;
import com.renrelin.mp.ca.auth.dto.EmailAuthDto;
import com.renrelin.mp.ca.auth.dto.MobileAuthDto;
import com.renrelin.mp.ca.auth.dto.PasswordPolicyDto;
import com.renrelin.mp.ca.auth.dto.SelectUserAuthDto;
import com.renrelin.mp.ca.domain.auth.service.CeritificateService;
import com.renrelin.mp.ca.infra.config.CaProperties;
import com.renrelin.mp.ca.infra.config.MpLoginConfig;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.dto.LoginBindingDto;
import com.renrelin.mp.user.api.user.dto.UserEmailLoginDto;
import com.renrelin.mp.user.api.user.dto.UserIdLoginDto;
import com.renrelin.mp.user.api.user.dto.UserLoginDto;
import com.renrelin.mp.user.api.user.dto.UserMobileLoginDto;
import com.renrelin.mp.user.api.user.vo.UserInfoVo;
import com.renrelin.mp.user.api.user.vo.UserLoginInfoVo;

import java.util.concurrent.Callable;

/**
 * 用户中心登陆，复杂认证的通用实现
 * 用于处理常用的comp方式登陆
 *       用户名密码登陆，手机号验证码登陆，手机号密码登陆，邮箱密码登陆,邮箱验证码登陆
 **/
public class UCAuthorizationProvider extends AbstractUCAuthorizationProvider {

    private final PasswordPolicyApi passwordPolicyApi;
    private final RuleFactory ruleFactory;

    private final UserApi userApi;
    private final CeritificateService ceritificateService;
    private final CaProperties caProperties;
    private final MpLoginConfig mpLoginConfig;

    public UCAuthorizationProvider(PasswordPolicyApi passwordPolicyApi,
                                   RuleFactory ruleFactory,
                                   UserApi userApi,
                                   CeritificateService ceritificateService,
                                   CaProperties caProperties,
                                   MpLoginConfig mpLoginConfig,
                                   ConfigurationApi configurationApi) {
        super(configurationApi);
        this.passwordPolicyApi = passwordPolicyApi;
        this.ruleFactory = ruleFactory;
        this.userApi = userApi;
        this.ceritificateService = ceritificateService;
        this.caProperties = caProperties;
        this.mpLoginConfig = mpLoginConfig;
    }

    @Override
    public AuthorizationType getType() {
        return AuthorizationType.UC;
    }

    @Override
    public CeritificateDto auth(AuthDto authDto, Callable<Long> getTokenValidMs) {
        //0.获取租户密码规则
        Long tenantId = authDto.getTenantId();
        // The policy is looked up even for a null tenant id and is still passed on to
        // authentication, failure accounting and toDto; only the rule depends on the tenant.
        PasswordPolicyDto passwordPolicyDto = passwordPolicyApi.findPasswordPolicy(tenantId);
        // The rule stays null when there is no tenant id, so CeritificateService.auth then
        // receives no rule.
        ValidatorRule rule = null;
        if(null != tenantId) {
            //1.构造校验规则
            rule = ruleFactory.create(passwordPolicyDto, authDto);
        }
        //2.查询登陆用户
        Long userId = findUserId(authDto);
        // A missing user and a non-positive id are handled alike: the generic username-or-password
        // error is thrown before any certificate is loaded, so no failure is recorded for unknown
        // names.
        if (userId != null && userId > 0L){
            //2.1 查询用户凭证
            Ceritificate ceritificate = ceritificateService.findByUserId(userId) ;
            try {
                // The lifetime callback runs inside the try, so an exception from it also counts
                // as a failed attempt; a null result keeps the certificate's existing token
                // lifetime.
                Long tokenValidMs = getTokenValidMs.call();
                if(null != tokenValidMs) {
                    ceritificate.setTokenValidMs(tokenValidMs);
                }
                //3. 认证，失败产生判定状态变更，验证成功生成登陆信息
                return authWithTrans(ceritificate, rule,  authDto, passwordPolicyDto);
            } catch (Exception e){
                // authFail runs for every exception, before the exception is classified.
                ceritificateService.authFail(ceritificate, passwordPolicyDto);
                if(e instanceof BaseException){
                    BaseException baseException = (BaseException) e;
                    // The fail count is read after authFail has run. Example: with maxTry 5, if
                    // getLoginFailTime() returns 4, then 4+1 equals 5 and the freeze-threshold
                    // error replaces the password error; at 3 the password error is rethrown. A
                    // null policy always rethrows.
                    if (UserErrorCode.USER_PWD_ERROR.getCode().equals(baseException.getCode())
                            && null != passwordPolicyDto
                            && ceritificate.getLoginFailTime()+1 == passwordPolicyDto.getMaxTry()) {
                        throw new BaseI18nException(CaErrorCode.USER_FREEZE_THRESHOLD_ERROR);
                    } else {
                        throw baseException;
                    }
                } else {
                    // Exceptions that are not BaseException, including checked ones from the
                    // callbacks, are wrapped in BaseI18nException.
                    throw new BaseI18nException(e);
                }
            }
        } else {
            throw new BaseI18nException(CaErrorCode.USERNAME_OR_PASSWORD_ERROR);
        }
    }

    private CeritificateDto authWithTrans(Ceritificate ceritificate,
                   ValidatorRule rule,
                   AuthDto authDto,
                   PasswordPolicyDto passwordPolicyDto) throws Exception {
        // remoteLogin is passed as a lambda rather than called here, so CeritificateService.auth
        // decides when the remote user-API login runs relative to rule validation.
        ceritificateService.auth(rule,
                () ->remoteLogin(ceritificate, authDto),
                ceritificate,
                passwordPolicyDto,
                authDto);

        // The DTO is built from the certificate after auth has run, with the request user name
        // taken from the current ServiceContext.
        return ceritificate.toDto(ServiceContext.getContext().getRequestUserName(), passwordPolicyDto);
    }

    /**
     * Dispatches on the auth type as findUserId may have rewritten it. A MOBILE or EMAIL request
     * that is still an account DTO goes through accountLogin. A type matching no branch leaves the
     * result null, and that null is still handed to handleUserLoginInfoVo.
     */
    private UserLoginInfoVo remoteLogin(Ceritificate ceritificate, AuthDto authDto){
        UserLoginInfoVo userLoginInfoVo = null;
        if(AuthType.ACCOUNT.equals(authDto.getAuthType())) {
            userLoginInfoVo = accountLogin(authDto);
        } else if(AuthType.MOBILE.equals(authDto.getAuthType()) || AuthType.MOBILE_PASSWORD.equals(authDto.getAuthType())) {
            userLoginInfoVo = authDto instanceof MobileAuthDto
                    ? mobileLogin((MobileAuthDto) authDto)
                    : accountLogin(authDto);
        } else if(AuthType.EMAIL.equals(authDto.getAuthType()) || AuthType.EMAIL_PASSWORD.equals(authDto.getAuthType())) {
            userLoginInfoVo = authDto instanceof EmailAuthDto
                    ? emailLogin((EmailAuthDto) authDto)
                    : accountLogin(authDto);
        } else if(AuthType.SELECT_USER.equals(authDto.getAuthType())) {
            // The cast relies on SELECT_USER requests being SelectUserAuthDto instances.
            userLoginInfoVo = selectUser((SelectUserAuthDto) authDto);
        }
        handleUserLoginInfoVo(ceritificate, userLoginInfoVo);
        return userLoginInfoVo;
    }

    /**
     * Looks the user up by the identifier that the auth type names and returns the id. It returns
     * null when nothing matches or when the type is none of the four handled.
     */
    private Long findUserId(AuthDto authDto){
        UserInfoVo userInfoVo = null;
        if(AuthType.ACCOUNT.equals(authDto.getAuthType())) {
            AccountAuthDto accountAuthDto = (AccountAuthDto)authDto;
            String userName = accountAuthDto.getUserName();
            userInfoVo = userApi.getUserByLoginName(userName);
            // Fallback for an account name that is not a login name. It is tried as a mobile if it
            // matches the configured phone pattern, otherwise as an email if it matches the email
            // pattern. Either way the auth type on the request is switched even if that lookup
            // also finds nothing. Phone is tested first, so a name matching both patterns is
            // treated as a mobile.
            if(null == userInfoVo && caProperties.getRegex().isPhone(userName)){
                userInfoVo = userApi.getUserByMobile(userName);
                authDto.setAuthType(AuthType.MOBILE);
            } else if(null == userInfoVo && caProperties.getRegex().isEmail(userName)) {
                userInfoVo = userApi.getUserByEmail(userName);
                authDto.setAuthType(AuthType.EMAIL);
            }
        } else if(AuthType.MOBILE.equals(authDto.getAuthType()) || AuthType.MOBILE_PASSWORD.equals(authDto.getAuthType())) {
            MobileAuthDto mobileAuthDto = (MobileAuthDto)authDto;
            userInfoVo = userApi.getUserByMobile(mobileAuthDto.getMobile());
        } else if(AuthType.EMAIL.equals(authDto.getAuthType()) || AuthType.EMAIL_PASSWORD.equals(authDto.getAuthType())) {
            EmailAuthDto emailAuthDto = (EmailAuthDto) authDto;
            userInfoVo = userApi.getUserByEmail(emailAuthDto.getEmail());
        } else if(AuthType.SELECT_USER.equals(authDto.getAuthType())) {
            SelectUserAuthDto selectUserAuthDto = (SelectUserAuthDto)authDto;
            userInfoVo = userApi.getUser(selectUserAuthDto.getSelectUserId());
        }
        return userInfoVo != null ? userInfoVo.getId() : null;
    }


    /**
     * The cast to AccountAuthDto is unconditional; this method is reached for ACCOUNT requests and
     * for MOBILE/EMAIL requests that are not the mobile or email DTO subclasses.
     */
    private UserLoginInfoVo accountLogin(AuthDto authDto){
        AccountAuthDto accountAuthDto = (AccountAuthDto) authDto;
        String userName = accountAuthDto.getUserName();
        // Only an explicit TRUE counts, so null means no auto-adapt. Properties are copied into a
        // fresh MobileAuthDto and the user name becomes the mobile number. MOBILE_PASSWORD, or
        // auto-adapt off, falls through to a plain login-name login.
        if(Boolean.TRUE.equals(authDto.getAutoAdaptLogin()) && AuthType.MOBILE.equals(authDto.getAuthType())) {
            MobileAuthDto mobileAuthDto = (MobileAuthDto) BeanUtils.copyProperties(new MobileAuthDto(), authDto);
            mobileAuthDto.setMobile(userName);
            return mobileLogin(mobileAuthDto);
        }
        else if(Boolean.TRUE.equals(authDto.getAutoAdaptLogin()) && AuthType.EMAIL.equals(authDto.getAuthType())) {
            EmailAuthDto emailAuthDto = (EmailAuthDto) BeanUtils.copyProperties( new EmailAuthDto(), authDto);
            emailAuthDto.setEmail(userName);
            return emailLogin(emailAuthDto);
        } else {
            // Plain login by login name, carrying the password, the login binding built by the
            // base class and the single-role flag from MpLoginConfig.
            UserLoginDto userLoginDto = new UserLoginDto();
            userLoginDto.setTenantId(accountAuthDto.getTenantId());
            userLoginDto.setLoginName(userName);
            userLoginDto.setPassword(accountAuthDto.getPassWord());
            LoginBindingDto loginBindingDto = packageLoginBinding(authDto);
            userLoginDto.setLoginBindingDto(loginBindingDto);
            userLoginDto.setSingleRoleMode(mpLoginConfig.isSingleRoleLoginMode());
            return userApi.login(userLoginDto);
        }
    }

    /**
     * Same request shape as the account branch but keyed by mobile number; emailLogin below does
     * the same for email.
     */
    private UserLoginInfoVo mobileLogin(MobileAuthDto mobileAuthDto){
        UserMobileLoginDto userMobileLoginDto = new UserMobileLoginDto();
        userMobileLoginDto.setTenantId(mobileAuthDto.getTenantId());
        userMobileLoginDto.setMobile(mobileAuthDto.getMobile());
        userMobileLoginDto.setPassword(mobileAuthDto.getPassWord());
        LoginBindingDto loginBindingDto = packageLoginBinding(mobileAuthDto);
        userMobileLoginDto.setLoginBindingDto(loginBindingDto);
        userMobileLoginDto.setSingleRoleMode(mpLoginConfig.isSingleRoleLoginMode());
        return userApi.mobileLogin(userMobileLoginDto);
    }

    private UserLoginInfoVo emailLogin(EmailAuthDto emailAuthDto){
        UserEmailLoginDto userEmailLoginDto = new UserEmailLoginDto();
        userEmailLoginDto.setTenantId(emailAuthDto.getTenantId());
        userEmailLoginDto.setEmail(emailAuthDto.getEmail());
        userEmailLoginDto.setPassword(emailAuthDto.getPassWord());
        LoginBindingDto loginBindingDto = packageLoginBinding(emailAuthDto);
        userEmailLoginDto.setLoginBindingDto(loginBindingDto);
        userEmailLoginDto.setSingleRoleMode(mpLoginConfig.isSingleRoleLoginMode());
        return userApi.emailLogin(userEmailLoginDto);
    }

    private UserLoginInfoVo selectUser(SelectUserAuthDto selectUserAuthDto){
        // The select-user ticket must validate against the chosen user id before any login call is
        // made, otherwise NOT_SELECTABLE_USER is thrown.
        if(!ceritificateService.validateSelectUserTicket(selectUserAuthDto.getSelectUserTicket(), selectUserAuthDto.getSelectUserId())){
            throw new BaseI18nException(CaErrorCode.NOT_SELECTABLE_USER);
        }
        // No password is sent for this login; the ticket check above is the only credential.
        UserIdLoginDto loginDto = new UserIdLoginDto();
        loginDto.setTenantId(selectUserAuthDto.getTenantId());
        loginDto.setUserId(selectUserAuthDto.getSelectUserId());
        loginDto.setSingleRoleMode(mpLoginConfig.isSingleRoleLoginMode());
        return userApi.userIdLogin(loginDto);
    }
}
