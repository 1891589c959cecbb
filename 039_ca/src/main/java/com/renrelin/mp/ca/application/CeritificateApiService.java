/*
 * Handles login, registration, password changes, tenant and role selection, and
 * sensitive-operation checks for the certificate API. Each login entry point first checks the
 * declared auth type and any verification code. Captcha checks are switched on per tenant through
 * configuration. The entry point then hands the DTO to an AuthorizationProvider from the factory,
 * along with a supplier that reads the token lifetime from ConfigurationApi. Password work is
 * delegated to PasswordModifyService and user data to UserApi. modifyUserSensitiveInfo only
 * proceeds after sensitiveOperationValidate has stored a verified SensitiveOperationSession for
 * the same logged-in user and operation type.
 */
package com.renrelin.mp.ca.application;

import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bbc.configuration.api.LevelType;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationItemQueryDto;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.auth.AuthType;
import com.renrelin.mp.ca.auth.CeritificateApi;
import com.renrelin.mp.ca.auth.PasswordPolicyApi;
import com.renrelin.mp.ca.auth.dto.AccountAuthDto;
import com.renrelin.mp.ca.auth.dto.AuthDto;
import com.renrelin.mp.ca.auth.dto.CeritificateDto;
import com.renrelin.mp.ca.auth.dto.ChangePasswordDto;
import com.renrelin.mp.ca.auth.dto.EmailAuthDto;
import com.renrelin.mp.ca.auth.dto.IdNameDto;
import com.renrelin.mp.ca.auth.dto.LoginUserChangePasswordByVerifyCodeDto;
import com.renrelin.mp.ca.auth.dto.LoginUserChangePasswordDto;
import com.renrelin.mp.ca.auth.dto.MobileAuthDto;
import com.renrelin.mp.ca.auth.dto.ModifyPasswordDto;
import com.renrelin.mp.ca.auth.dto.PasswordPolicyDto;
import com.renrelin.mp.ca.auth.dto.PasswordResetDto;
import com.renrelin.mp.ca.auth.dto.RegisterDto;
import com.renrelin.mp.ca.auth.dto.SelectUserAuthDto;
import com.renrelin.mp.ca.auth.dto.SensitiveOperationValidateDto;
import com.renrelin.mp.ca.auth.dto.UserBindingAuthDto;
import com.renrelin.mp.ca.auth.dto.UserSensitiveInfoModifyDto;
import com.renrelin.mp.ca.auth.dto.VerifyUserNameDto;
import com.renrelin.mp.ca.auth.enums.SensitiveOperationType;
import com.renrelin.mp.ca.auth.vo.CertificateVo;
import com.renrelin.mp.ca.auth.vo.LoginSettingVo;
import com.renrelin.mp.ca.auth.vo.TenantSelectVo;
import com.renrelin.mp.ca.auth.vo.TenantSwitchVo;
import com.renrelin.mp.ca.auth.vo.UserSelectVo;
import com.renrelin.mp.ca.domain.auth.entity.AuthorizationProvider;
import com.renrelin.mp.ca.domain.auth.entity.AuthorizationProviderFactory;
import com.renrelin.mp.ca.domain.auth.entity.AuthorizationType;
import com.renrelin.mp.ca.domain.auth.entity.Ceritificate;
import com.renrelin.mp.ca.domain.auth.entity.RuleFactory;
import com.renrelin.mp.ca.domain.auth.entity.SensitiveOperationSession;
import com.renrelin.mp.ca.domain.auth.entity.ValidatorRule;
import com.renrelin.mp.ca.domain.auth.repository.SensitiveOperationSessionRepository;
import com.renrelin.mp.ca.domain.auth.service.CeritificateService;
import com.renrelin.mp.ca.domain.auth.service.SsoTicketService;
import com.renrelin.mp.ca.domain.oauth2.service.Oauth2SessionService;
import com.renrelin.mp.ca.infra.config.CaProperties;
import com.renrelin.mp.ca.infra.config.MpLoginConfig;
import com.renrelin.mp.ca.infra.enums.LoginSelectTenantMode;
import com.renrelin.mp.ca.verifycode.VerifyCodeApi;
import com.renrelin.mp.ca.verifycode.VerifyCodeType;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.role.vo.RoleSimpleInfoVo;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.dto.UserBaseInfoModifyDto;
import com.renrelin.mp.user.api.user.dto.UserPasswordCheckDto;
import com.renrelin.mp.user.api.user.dto.UserRegisterDto;
import com.renrelin.mp.user.api.user.vo.UserInfoVo;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jakarta.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.validation.annotation.Validated;

@Validated
public class CeritificateApiService implements CeritificateApi {

    /**
     * All three configuration keys below are read under this one function group, both by getConfig
     * and by getTokenValidMs.
     */
    public static final String CA_LOGIN_FUNCTION_GROUP_CODE = "login-setting";
    /**
     * The value is expected as a String that parses to a Long; getTokenValidMs returns null when
     * it does not parse.
     */
    private static final String TOKEN_VALID_MS_CONFIGURATION_KEY = "token_valid_ms";
    /**
     * Captcha checks are enforced only when this key resolves to a Boolean true.
     */
    private static final String ENABLE_VERIFY_CODE_CONFIGURATION_KEY = "enable_verify_code";
    /**
     * The limit is applied only when the value is non-null, made only of digits, and greater than
     * zero.
     */
    private static final String CONCURRENT_USER_NUMS_KEY = "concurrent_user_nums";

    private final Logger logger = LoggerFactory.getLogger(getClass());
    private final CeritificateService ceritificateService;

    private final RuleFactory ruleFactory;

    private final AuthorizationProviderFactory authorizationProviderFactory;

    private final VerifyCodeApi verifyCodeApi;

    private final PasswordPolicyApi passwordPolicyApi;

    private final UserApi userApi;

    private final SensitiveOperationSessionRepository sensitiveOperationSessionRepository;

    private final PasswordModifyService passwordModifyService;

    private final ConfigurationApi configurationApi;

    private final MpLoginConfig mpLoginConfig;

    private final Oauth2SessionService oauth2SessionService;

    private final SsoTicketService ssoTicketService;

    private final CaProperties caProperties;

    /**
     * All collaborators are injected through the constructor and held in final fields, so the
     * service keeps no mutable state of its own.
     */
    public CeritificateApiService(CeritificateService ceritificateService, RuleFactory ruleFactory, VerifyCodeApi verifyCodeApi, PasswordPolicyApi passwordPolicyApi,
                                  UserApi userApi, SensitiveOperationSessionRepository sensitiveOperationSessionRepository, PasswordModifyService passwordModifyService, AuthorizationProviderFactory authorizationProviderFactory, ConfigurationApi configurationApi, MpLoginConfig mpLoginConfig, Oauth2SessionService oauth2SessionService, SsoTicketService ssoTicketService, CaProperties caProperties) {
        this.ceritificateService = ceritificateService;
        this.ruleFactory = ruleFactory;
        this.verifyCodeApi = verifyCodeApi;
        this.passwordPolicyApi = passwordPolicyApi;
        this.userApi = userApi;
        this.sensitiveOperationSessionRepository = sensitiveOperationSessionRepository;
        this.passwordModifyService = passwordModifyService;
        this.authorizationProviderFactory = authorizationProviderFactory;
        this.configurationApi = configurationApi;
        this.mpLoginConfig = mpLoginConfig;
        this.oauth2SessionService = oauth2SessionService;
        this.ssoTicketService = ssoTicketService;
        this.caProperties = caProperties;
    }

    /**
     * 用户绑定登录授权
     *
     * @param authDto
     * @return
     */
    @Override
    public CeritificateDto userBindingAuth(@Valid UserBindingAuthDto authDto) {
        // This uses the USER_BINDING provider regardless of tenant or the select-tenant mode. The
        // token lifetime is passed as a lambda, so configuration is read only if the provider
        // invokes it.
        AuthorizationProvider authorizationProvider = authorizationProviderFactory.getAuthorizationProvider(AuthorizationType.USER_BINDING);
        return authorizationProvider.auth(authDto, () -> getTokenValidMs(authDto.getTenantId()));
    }

    /**
     * 账号登陆
     *
     * @param authDto
     * @return
     */
    @Override
    @Transactional
    public CeritificateDto accountAuth(AccountAuthDto authDto) {
        // Any type other than ACCOUNT is rejected before any configuration or verification call is
        // made.
        if (!authDto.getAuthType().equals(AuthType.ACCOUNT)) {
            throw new BaseI18nException(CaErrorCode.PARAM_ERROR, new Object[]{"账号登录登录类型必须为:ACCOUNT"});
        }
        // Because of short-circuit evaluation, the captcha verify call only happens when the
        // tenant has verification enabled. The captcha is keyed by the client's uniqueId, not by
        // the account name.
        if (needVerify(authDto.getTenantId()) && !verifyCodeApi.verify(authDto.getUniqueId(), authDto.getVerifyCode(), VerifyCodeType.CAPTCHA)) {
            throw new BaseI18nException(CaErrorCode.VERIFY_CODE_INVALID);
        }
        // The limit is looked up at whichever level getConfig resolves from the request context or
        // the DTO's tenant id.
        Object concurrentUserLimit = concurrentUserLimit(authDto.getTenantId());
        // For example, a value of "100" passes isNumeric, parses to 100, and is then compared in
        // isLimit. A value such as "abc" or "-5" fails isNumeric, so no limit is applied.
        if (null != concurrentUserLimit && StringUtils.isNumeric(concurrentUserLimit.toString()) && isLimit(Integer.parseInt(concurrentUserLimit.toString()))) {
            throw new BaseI18nException(CaErrorCode.CONCURRENT_USER_LIMIT);
        }
        return auth(authDto);
    }

    /**
     * A limit of zero disables the check. Otherwise the count of certificates matched against the
     * current time is compared. For example, with a limit of 50 and 50 matches, login is refused;
     * with 49 matches it is allowed.
     */
    private boolean isLimit(Integer limit) {
        return limit.intValue() > 0 && ceritificateService.countLoginInvalidTimeGreaterThan(new Date()) >= limit.intValue();
    }

    /**
     * Only the first value of the single-item query is used, and it may be null. The caller
     * decides whether it is usable.
     */
    private Object concurrentUserLimit(Long tenantId) {
        List<Object> configList = getConfig(tenantId, CONCURRENT_USER_NUMS_KEY, CA_LOGIN_FUNCTION_GROUP_CODE);
        return configList.get(0);
    }

    /**
     * Boolean.TRUE.equals treats a null value, or any value that is not a Boolean true, as
     * verification disabled.
     */
    private boolean needVerify(Long tenantId) {
        List<Object> configList = getConfig(tenantId, ENABLE_VERIFY_CODE_CONFIGURATION_KEY, CA_LOGIN_FUNCTION_GROUP_CODE);
        return Boolean.TRUE.equals(configList.get(0));
    }

    /**
     * The configuration level is resolved in priority order: the request's app instance id, then
     * the request's tenant id, then the passed tenantId, and finally the global level with level
     * id 0. The request context therefore overrides the tenant given in the DTO.
     */
    private List<Object> getConfig(Long tenantId, String key, String functionGroupCode) {
        ConfigurationItemQueryDto itemQueryDto = new ConfigurationItemQueryDto();
        itemQueryDto.setKey(key);
        itemQueryDto.setFunctionGroupCode(functionGroupCode);
        if (null != ServiceContext.getContext().getRequestAppInstanceId()) {
            itemQueryDto.setLevelType(LevelType.INSTANCE);
            itemQueryDto.setLevelId(ServiceContext.getContext().getRequestAppInstanceId());
        } else if (null != ServiceContext.getContext().getRequestTenantId()) {
            itemQueryDto.setLevelType(LevelType.TENANT);
            itemQueryDto.setLevelId(ServiceContext.getContext().getRequestTenantId());
        } else if (null != tenantId) {
            itemQueryDto.setLevelType(LevelType.TENANT);
            itemQueryDto.setLevelId(tenantId);
        } else {
            itemQueryDto.setLevelType(LevelType.GLOBAL);
            itemQueryDto.setLevelId(0L);
        }
        // A single query item is sent, so callers read element 0 as the answer to that key.
        return configurationApi.getObjectValueListWithoutLoginUpgrade(Collections.singletonList(itemQueryDto));
    }

    /**
     * 手机登陆
     *
     * @param authDto
     * @return
     */
    @Override
    @Transactional
    public CeritificateDto mobileAuth(MobileAuthDto authDto) {
        // Only MOBILE and MOBILE_PASSWORD are accepted. Every other type stops here with
        // PARAM_ERROR.
        if (!(authDto.getAuthType().equals(AuthType.MOBILE) || authDto.getAuthType().equals(AuthType.MOBILE_PASSWORD))) {
            throw new BaseI18nException(CaErrorCode.PARAM_ERROR, new Object[]{"手机登录登录类型必须为:MOBILE或者MOBILE_PASSWORD"});
        }
        // MOBILE always needs an SMS code keyed by the mobile number. MOBILE_PASSWORD needs a
        // captcha keyed by uniqueId, and only when the tenant enables verification.
        if (authDto.getAuthType().equals(AuthType.MOBILE)) {
            if (!verifyCodeApi.verify(authDto.getMobile(), authDto.getVerifyCode(), VerifyCodeType.SMS)) {
                throw new BaseI18nException(CaErrorCode.VERIFY_CODE_INVALID);
            }
        } else if (authDto.getAuthType().equals(AuthType.MOBILE_PASSWORD) && needVerify(authDto.getTenantId()) && !verifyCodeApi.verify(authDto.getUniqueId(), authDto.getVerifyCode(), VerifyCodeType.CAPTCHA)) {
            throw new BaseI18nException(CaErrorCode.VERIFY_CODE_INVALID);
        }
        return auth(authDto);
    }

    /**
     * 邮箱登陆
     *
     * @param authDto
     * @return
     */
    @Override
    public CeritificateDto emailAuth(EmailAuthDto authDto) {
        // This mirrors mobileAuth: EMAIL always needs an emailed code keyed by the address, and
        // EMAIL_PASSWORD needs a captcha only when it is enabled.
        if (!(authDto.getAuthType().equals(AuthType.EMAIL) || authDto.getAuthType().equals(AuthType.EMAIL_PASSWORD))) {
            throw new BaseI18nException(CaErrorCode.PARAM_ERROR, new Object[]{"邮箱登录类型必须为:EMAIL或者EMAIL_PASSWORD"});
        }
        if (authDto.getAuthType().equals(AuthType.EMAIL)) {
            if (!verifyCodeApi.verify(authDto.getEmail(), authDto.getVerifyCode(), VerifyCodeType.EMAIL)) {
                throw new BaseI18nException(CaErrorCode.VERIFY_CODE_INVALID);
            }
        } else if (authDto.getAuthType().equals(AuthType.EMAIL_PASSWORD) && needVerify(authDto.getTenantId()) && !verifyCodeApi.verify(authDto.getUniqueId(), authDto.getVerifyCode(), VerifyCodeType.CAPTCHA)) {
            throw new BaseI18nException(CaErrorCode.VERIFY_CODE_INVALID);
        }
        return auth(authDto);
    }

    /**
     * This is the shared tail of accountAuth, mobileAuth and emailAuth. Unlike userBindingAuth,
     * the provider here is chosen from the DTO's tenant id.
     */
    private CeritificateDto auth(AuthDto authDto) {
        // 登录时没选租户的限制
        if (selectTenantBeforeLogin() && authDto.getTenantId() == null) {
            throw new BaseI18nException(CaErrorCode.NEED_SELECT_TENANT);
        }

        AuthorizationProvider authorizationProvider = authorizationProviderFactory.getAuthorizationProvider(authDto.getTenantId());
        return authorizationProvider.auth(authDto, () -> getTokenValidMs(authDto.getTenantId()));
    }

    private PasswordPolicyDto findPassPolicy(Long tenantId) {
        return passwordPolicyApi.findPasswordPolicy(tenantId);
    }

    /**
     * The verification code type comes from the DTO itself, so any VerifyCodeType the client
     * declares is checked against its uniqueId.
     */
    @Transactional
    @Override
    public CeritificateDto register(RegisterDto registerDto) {
        if (!verifyCodeApi.verify(registerDto.getUniqueId(), registerDto.getVerifyCode(), registerDto.getVerifyType())) {
            throw new BaseI18nException(CaErrorCode.VERIFY_CODE_INVALID);
        }
        PasswordPolicyDto passwordPolicyDto = findPassPolicy(registerDto.getTenantId());

        // The validator rule and password policy are built once and reused across retries; only
        // the generated user name changes per attempt.
        ValidatorRule rule = ruleFactory.create(passwordPolicyDto, registerDto);
        int retryCount = 0;
        while (true) {
            // 生成的默认用户名已存在时重试
            try {
                // A fresh default name is generated on each pass from the mobile number. The user
                // record is created through the remoteEnroll supplier inside
                // ceritificateService.register.
                String userName = ceritificateService.genDefaultUserName(registerDto.getMobile());
                Ceritificate ceritificate = ceritificateService.register(rule, () -> remoteEnroll(registerDto, userName), registerDto, passwordPolicyDto, getTokenValidMs(registerDto.getTenantId()), userName);
                return ceritificate.toDto(userName, passwordPolicyDto);
            } catch (BaseI18nException e) {
                // Only a duplicate login name is retried, and every other error propagates at
                // once. retryCount goes 0, then 1, then 2, and a third duplicate is rethrown, so
                // at most three attempts are made.
                if (!UserErrorCode.USER_LOGIN_NAME_ALREADY_EXISTED.getCode().equals(e.getCode()) || retryCount == 2) {
                    throw e;
                }
                retryCount++;
            }
        }

    }

    @Override
    public void logout() {
        ceritificateService.logout();
    }

    /**
     * 修改密码
     *
     * @param modifyPasswordDto
     */
    @Transactional
    @Override
    public boolean modifyPassword(ModifyPasswordDto modifyPasswordDto) {
        return passwordModifyService.modifyPassword(modifyPasswordDto);
    }

    /**
     * 根据用户名更新密码的校验用户名存不存在并生成token
     *
     * @param userName 用户名
     * @return
     */
    @Override
    @Transactional
    public VerifyUserNameDto changePasswordVerifyUserName(String userName) {
        // An unknown user name gets the same USERNAME_OR_PASSWORD_ERROR as a wrong password.
        UserInfoVo userInfoVo = userApi.getUserByLoginName(userName);
        if (userInfoVo == null) {
            throw new BaseI18nException(CaErrorCode.USERNAME_OR_PASSWORD_ERROR);
        }
        // The session is created with only the user id and saved. Its token is returned to the
        // client as the change-password token.
        SensitiveOperationSession session = new SensitiveOperationSession(userInfoVo.getId());
        sensitiveOperationSessionRepository.save(session);
        return buildVerifyUserNameDto(session, userInfoVo);
    }

    /**
     * The mobile and email are copied from the user so the client can choose a channel. A user
     * with neither cannot proceed, so the method throws MISSING_MOBILE_AND_EMAIL.
     */
    private VerifyUserNameDto buildVerifyUserNameDto(SensitiveOperationSession session, UserInfoVo userInfoVo) {
        VerifyUserNameDto verifyUserNameDto = new VerifyUserNameDto();
        verifyUserNameDto.setChangePasswordToken(session.getSensitiveOperationToken());
        verifyUserNameDto.setEmail(userInfoVo.getEmail());
        verifyUserNameDto.setMobile(userInfoVo.getMobile());
        if (StringUtils.isBlank(userInfoVo.getMobile()) && StringUtils.isBlank(userInfoVo.getEmail())) {
            throw new BaseI18nException(CaErrorCode.MISSING_MOBILE_AND_EMAIL);
        }
        return verifyUserNameDto;
    }


    /**
     * 根据用户名更新密码
     *
     * @param changePasswordDto 需要更新的用户密码的dto
     * @return
     */
    @Transactional
    @Override
    public boolean changePassword(ChangePasswordDto changePasswordDto) {
        return passwordModifyService.changePassword(changePasswordDto);
    }


    /**
     * 登陆后更新密码,通过旧密码更新密码
     *
     * @param dto 需要更新的用户密码的dto
     */
    @Override
    public void changeLoginUserPassword(LoginUserChangePasswordDto dto) {
        // 变更密码的用户id
        Long userId = getNotNullLoginUserId();

        // The old password is checked through UserApi against the id from the request context, not
        // an id from the DTO. Only after it matches does PasswordModifyService apply the change.
        UserPasswordCheckDto passwordCheckDto = new UserPasswordCheckDto();
        passwordCheckDto.setUserId(userId);
        passwordCheckDto.setPassword(dto.getOldPassword());
        if (!userApi.checkPassword(passwordCheckDto)) {
            throw new BaseI18nException(CaErrorCode.OLD_PASSWORD_ERROR);
        }
        passwordModifyService.changeLoginUserPassword(dto);
    }

    /**
     * This is shared by every logged-in-only path. A request without a user id fails with
     * USER_NOT_LOGIN.
     */
    private Long getNotNullLoginUserId() {
        Long userId = ServiceContext.getContext().getRequestUserId();
        if (userId == null) {
            throw new BaseI18nException(CaErrorCode.USER_NOT_LOGIN);
        }
        return userId;
    }

    /**
     * 通过验证码更新密码
     *
     * @param dto
     */
    @Override
    public void changeLoginUserPasswordByVerifyCode(@Valid LoginUserChangePasswordByVerifyCodeDto dto) {
        //验证码校验
        if (!verifyCodeApi.verify(dto.getUniqueId(), dto.getVerifyCode(), dto.getVerifyType())) {
            throw new BaseI18nException(CaErrorCode.VERIFY_CODE_INVALID);
        }
        // Once the code verifies, the same PasswordModifyService.changeLoginUserPassword used by
        // the old-password path applies the change; this method itself reads no login user id.
        passwordModifyService.changeLoginUserPassword(dto);
    }

    @Override
    public Map<Long, String> resetPassword(PasswordResetDto dto) {
        return passwordModifyService.resetPassword(dto);
    }

    /**
     * The tenant is selected first so that listSelectRoles can answer for it. Outside single-role
     * mode the returned vo carries only its defaults.
     */
    @Override
    public TenantSelectVo selectTenant(long tenantId) {
        TenantSelectVo vo = new TenantSelectVo();
        ceritificateService.selectCurrentUserTenant(tenantId);

        if (mpLoginConfig.isSingleRoleLoginMode()) {
            List<RoleSimpleInfoVo> roles = userApi.listSelectRoles();
            // With two or more roles, the client must choose and gets their id and name pairs.
            // With exactly one, it is selected on the user's behalf. With none, nothing is set.
            if (roles.size() > 1) {
                vo.setNeedSelectRole(true);
                vo.setRoles(roles.stream().map(r -> new IdNameDto(r.getId(), r.getName())).collect(Collectors.toList()));
            } else if (roles.size() == 1) {
                // 只有一个角色直接选中
                ceritificateService.selectCurrentUserRole(roles.get(0).getId());
            }
        }
        return vo;
    }

    @Override
    public TenantSwitchVo switchTenant(long tenantId) {
        // Switching issues a new certificate whose lifetime is read from the target tenant's
        // configuration, not from the current tenant.
        Ceritificate ceritificate = ceritificateService.switchCurrentUserTenant(tenantId, getTokenValidMs(tenantId));

        // No password policy is passed here (null). The SSO ticket and the OAuth2 session are both
        // built from this DTO before the role step runs.
        CeritificateDto ceritificateDto = ceritificate.toDto(ServiceContext.getContext().getRequestUserName(), null);
        // sso票据
        ssoTicketService.buildSsoTicket(ceritificateDto);
        // oauth2创建授权
        oauth2SessionService.create(ceritificateDto);

        // The response is built from the new token, then enriched with the same single-role logic
        // as selectTenant.
        TenantSwitchVo vo = ceritificate.getToken().toTenantSwitchVo();
        if (mpLoginConfig.isSingleRoleLoginMode()) {
            List<RoleSimpleInfoVo> roles = userApi.listSelectRoles();
            if (roles.size() > 1) {
                vo.setNeedSelectRole(true);
                vo.setRoles(roles.stream().map(r -> new IdNameDto(r.getId(), r.getName())).collect(Collectors.toList()));
            } else if (roles.size() == 1) {
                // 只有一个角色直接选中
                ceritificateService.selectCurrentUserRole(roles.get(0).getId());
            }
        }
        return vo;
    }

    /**
     * Collectors.toMap throws IllegalStateException if two returned certificates share a user id.
     * An empty ids collection gives whatever findByUserIds returns for it.
     */
    public Map<Long, CertificateVo> getByUserIds(Collection<Long> ids) {
        return ceritificateService.findByUserIds(ids).stream().collect(Collectors.toMap(Ceritificate::getUserId, Ceritificate::toVo));
    }


    @Override
    public void unFreezeByUserIds(Collection<Long> ids) {
        ceritificateService.unFreezeByUserIds(ids);
    }

    @Override
    public LoginSettingVo getLoginSetting() {
        // Both values come straight from CaProperties; no tenant configuration is consulted.
        return new LoginSettingVo(caProperties.getLoginType(), caProperties.getLoginUrl());
    }

    @Override
    public void sensitiveOperationValidate(@Valid SensitiveOperationValidateDto dto) {

        // An existing session for this user and operation type is reused, so its earlier state
        // carries over between calls. Otherwise a new session is created, limited by the
        // configured maximum fail count.
        Long userId = getNotNullLoginUserId();

        SensitiveOperationSession sensitiveOperationSession = sensitiveOperationSessionRepository.findByUserId(userId, dto.getSensitiveOperationType());
        if (null == sensitiveOperationSession) {
            sensitiveOperationSession = new SensitiveOperationSession(userId, dto.getSensitiveOperationType(), caProperties.getSensitiveOperationMaxFailTime());
        }

        // The session's checkEnable is called before any password check, so a session it rejects
        // never reaches UserApi.
        sensitiveOperationSession.checkEnable();

        // 开始校验密码
        UserPasswordCheckDto passwordCheckDto = new UserPasswordCheckDto();
        passwordCheckDto.setUserId(userId);
        passwordCheckDto.setPassword(dto.getPassword());
        // A wrong password is recorded with fail() and saved before the exception is thrown, so
        // the failure is stored with the session even though the call fails.
        if (!userApi.checkPassword(passwordCheckDto)) {
            sensitiveOperationSession.fail();
            sensitiveOperationSessionRepository.save(sensitiveOperationSession);
            throw new BaseI18nException(CaErrorCode.PASSWORD_ERROR);
        }
        // The successful state saved here is what checkSensitiveOperationValidate later reads
        // through isHasVerify.
        sensitiveOperationSession.success();
        sensitiveOperationSessionRepository.save(sensitiveOperationSession);
    }

    /**
     * rollbackFor = Exception.class rolls back on checked exceptions as well as runtime ones.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void modifyUserSensitiveInfo(@Valid UserSensitiveInfoModifyDto dto) {
        // This requires a prior successful sensitiveOperationValidate for MODIFY_USER_INFO by the
        // same user. Otherwise it throws SESSION_NOT_FOUND or NOT_VERIFY.
        checkSensitiveOperationValidate(SensitiveOperationType.MODIFY_USER_INFO);

        if (StringUtils.isBlank(dto.getMobile()) && StringUtils.isBlank(dto.getEmail())) {
            throw new IllegalArgumentException("mobile and email is blank");
        }

        UserBaseInfoModifyDto userBaseInfoModifyDto = new UserBaseInfoModifyDto();
        userBaseInfoModifyDto.setId(getNotNullLoginUserId());
        // Mobile takes precedence over email. If both are given, only the mobile is set and an SMS
        // code is checked, and the email is ignored. The code is keyed by uniqueId rather than by
        // the new mobile or email.
        if (StringUtils.isNotBlank(dto.getMobile())) {
            userBaseInfoModifyDto.setMobile(dto.getMobile());
            if (!verifyCodeApi.verify(dto.getUniqueId(), dto.getVerifyCode(), VerifyCodeType.SMS)) {
                throw new BaseI18nException(CaErrorCode.VERIFY_CODE_INVALID);
            }
        } else if (StringUtils.isNotBlank(dto.getEmail())) {
            userBaseInfoModifyDto.setEmail(dto.getEmail());
            if (!verifyCodeApi.verify(dto.getUniqueId(), dto.getVerifyCode(), VerifyCodeType.EMAIL)) {
                throw new BaseI18nException(CaErrorCode.VERIFY_CODE_INVALID);
            }
        }
        // Only the fields set above are filled, along with the id taken from the request context.
        userApi.modifyBaseUserInfo(userBaseInfoModifyDto);

    }

    /**
     * This only checks that the session exists and is verified. It does not call success() or
     * fail(), and it does not save the session.
     */
    private void checkSensitiveOperationValidate(SensitiveOperationType operationType) {
        Long userId = getNotNullLoginUserId();

        SensitiveOperationSession sensitiveOperationSession = sensitiveOperationSessionRepository.findByUserId(userId, operationType);
        if (null == sensitiveOperationSession) {
            throw new BaseI18nException(CaErrorCode.SENSITIVE_OPERATION_SESSION_NOT_FOUND);
        }

        if (!sensitiveOperationSession.isHasVerify()) {
            throw new BaseI18nException(CaErrorCode.SENSITIVE_OPERATION_NOT_VERIFY);
        }
    }

    /**
     * The new user's id is returned, or null when registerUser returns null;
     * ceritificateService.register receives that through the supplier.
     */
    private Long remoteEnroll(RegisterDto registerDto, String userName) {
        UserInfoVo userInfoVo = userApi.registerUser(convertRegisterDto(registerDto, userName));
        return userInfoVo != null ? userInfoVo.getId() : null;
    }

    /**
     * The login name is the generated userName, not anything supplied in the RegisterDto.
     */
    private UserRegisterDto convertRegisterDto(RegisterDto registerDto, String userName) {
        UserRegisterDto userRegisterDto = new UserRegisterDto();
        userRegisterDto.setTenantId(registerDto.getTenantId());
        userRegisterDto.setEmail(registerDto.getEmail());
        userRegisterDto.setLoginName(userName);
        userRegisterDto.setPassword(registerDto.getPassword());
        userRegisterDto.setMobile(registerDto.getMobile());
        return userRegisterDto;
    }

    /**
     * Unlike getConfig, this ignores the request context: it resolves only at TENANT level with
     * the given id, or at GLOBAL level with id 0 when tenantId is null.
     */
    private Long getTokenValidMs(Long tenantId) {

        ConfigurationItemQueryDto queryDto = new ConfigurationItemQueryDto();
        if (tenantId != null) {
            queryDto.setLevelType(LevelType.TENANT);
            queryDto.setLevelId(tenantId);
        } else {
            queryDto.setLevelType(LevelType.GLOBAL);
            queryDto.setLevelId(0L);
        }
        queryDto.setFunctionGroupCode(CA_LOGIN_FUNCTION_GROUP_CODE);
        queryDto.setKey(TOKEN_VALID_MS_CONFIGURATION_KEY);

        List<Object> values = configurationApi.getObjectValueListWithoutLoginUpgrade(Collections.singletonList(queryDto));
        if (!CollectionUtils.isEmpty(values)) {
            try {
                // The value must be a String. For example, "7200000" becomes 7200000L. A
                // non-String or non-numeric value throws here, is logged, and falls through to
                // null. An empty result also yields null.
                return Long.parseLong((String) values.get(0));
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }

        return null;
    }

    private boolean selectTenantBeforeLogin() {
        // This is true only when the login config's select-tenant mode is BEFORE_LOGIN, which
        // makes a tenant id mandatory in auth and selectUserAuth.
        return LoginSelectTenantMode.BEFORE_LOGIN.equals(mpLoginConfig.getSelectTenantMode());

    }

    @Override
    public void selectRole(long roleId) {
        ceritificateService.selectCurrentUserRole(roleId);
    }

    @Override
    public void switchRole(long roleId) {
        ceritificateService.switchCurrentUserRole(roleId);
    }

    @Override
    public String createSelectUserTicket(List<UserSelectVo> selectUsers) {
        return ceritificateService.createSelectUserTicket(selectUsers);
    }

    /**
     * This applies the same tenant requirement as auth. The auth type is then forced to
     * SELECT_USER on the caller's DTO, whatever it held, and the UC provider is used instead of a
     * tenant-chosen one.
     */
    @Override
    public CeritificateDto selectUserAuth(SelectUserAuthDto dto) {
        // 登录时没选租户的限制
        if (selectTenantBeforeLogin() && dto.getTenantId() == null) {
            throw new BaseI18nException(CaErrorCode.NEED_SELECT_TENANT);
        }

        dto.setAuthType(AuthType.SELECT_USER);
        AuthorizationProvider authorizationProvider = authorizationProviderFactory.getAuthorizationProvider(AuthorizationType.UC);
        return authorizationProvider.auth(dto, () -> getTokenValidMs(dto.getTenantId()));
    }
}
