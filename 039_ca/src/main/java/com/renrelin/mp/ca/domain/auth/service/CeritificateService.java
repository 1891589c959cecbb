/*
 * Handles the credential side of login, registration, tenant and role choice and logout for a
 * user's certificate record. Login and registration both run a validator and a caller-supplied
 * remote step, generate a token, and register a session through the session repository with
 * multi-login settings. Only then do they persist the certificate, and the expiry returned by the
 * session repository is written back onto the token. Tenant and role switches and logout act on
 * the current request's session and copy chosen values into ServiceContext attachments.
 * Short-lived Redis tickets record which user ids a caller may pick from, and each is consumed on
 * its first matching check.
 */
package com.renrelin.mp.ca.domain.auth.service;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.RandomCodeUtil;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.auth.dto.AuthBaseDto;
import com.renrelin.mp.ca.auth.dto.PasswordPolicyDto;
import com.renrelin.mp.ca.auth.dto.UserSessionTokenAddDto;
import com.renrelin.mp.ca.auth.repository.UserSessionRepository;
import com.renrelin.mp.ca.auth.vo.UserSelectVo;
import com.renrelin.mp.ca.domain.auth.entity.Ceritificate;
import com.renrelin.mp.ca.domain.auth.entity.Token;
import com.renrelin.mp.ca.domain.auth.entity.ValidatorRule;
import com.renrelin.mp.ca.domain.auth.repository.CeritificateRepository;
import com.renrelin.mp.ca.infra.config.MpLoginConfig;
import com.renrelin.mp.ca.infra.dto.MultiLoginConfigDto;
import com.renrelin.mp.ca.infra.service.MultiLoginConfigService;
import com.renrelin.mp.user.api.user.vo.UserLoginInfoVo;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

public class CeritificateService {
    /**
     * Redis key prefix; the ticket string is appended to form the key of one select-user list.
     */
    private static final String SELECT_USER_TICKET_PREFIX = "mp:auth:selectUserTicket:";

    private final CeritificateRepository ceritificateRepository;
    private final UserSessionRepository ceritificateSessionRepository;
    private final MpLoginConfig mpLoginConfig;
    private final MultiLoginConfigService multiLoginConfigService;
    private final RedisTemplate<String,String> redisTemplate;

    public CeritificateService(CeritificateRepository ceritificateRepository,
                               UserSessionRepository ceritificateSessionRepository,
                               MpLoginConfig mpLoginConfig,
                               MultiLoginConfigService multiLoginConfigService,
                               RedisTemplate<String,String> redisTemplate) {
        this.ceritificateRepository = ceritificateRepository;
        this.ceritificateSessionRepository = ceritificateSessionRepository;
        this.mpLoginConfig = mpLoginConfig;
        this.multiLoginConfigService = multiLoginConfigService;
        this.redisTemplate = redisTemplate;
    }

    /**
     * Authenticates a user whose credential check is delegated to remoteLogin. The steps run in a
     * fixed order: the optional validator, then the remote login, then token generation, session
     * registration and finally the save. The remote login must return user info or a SYSTEM_ERROR
     * is thrown, and a failure in any earlier step leaves the certificate unsaved.
     */
    public void auth(ValidatorRule validatorRule, Supplier<UserLoginInfoVo> remoteLogin, Ceritificate ceritificate,
                     PasswordPolicyDto passwordPolicyDto, AuthBaseDto dto) throws Exception {
        if (null != validatorRule) {
            validatorRule.validator(ceritificate);
        }

        Long tenantId = dto.getTenantId();
        if (null == remoteLogin) {
            throw new BaseI18nException(CaErrorCode.SYSTEM_ERROR, new Object[]{"登录方法为空"});
        }
        UserLoginInfoVo userLoginInfoVo = remoteLogin.get();
        if (null == userLoginInfoVo) {
            throw new BaseI18nException(CaErrorCode.SYSTEM_ERROR, new Object[]{"登录用户信息为空"});
        }

        // With no tenant in the request, a certificate listing exactly one tenant supplies that
        // tenant's id. With none or several, the id stays null, and the multi-login config and
        // session are looked up with null.
        if (tenantId == null && ceritificate.getTenants() != null && ceritificate.getTenants().size() == 1) {
            tenantId = ceritificate.getTenants().get(0).getId();
        }

        // 登录前生成Token，设置token及其过期时间
        Token token = ceritificate.genToken();

        // 是否需要强制修改密码
        boolean isNeedModifyPassword = ceritificate.isNeedModifyPassword(passwordPolicyDto);
        //是否允许多设备登录配置
        MultiLoginConfigDto multiLoginConfig = multiLoginConfigService.getMultiLoginConfig(tenantId);
        // 记录登录会话
        UserSessionTokenAddDto userSessionTokenAdd = UserSessionTokenAddDto.UserSessionTokenAddDtoBuilder.newBuilder()
                .userId(ceritificate.getUserId())
                .username(StringUtils.defaultIfEmpty(userLoginInfoVo.getName(), userLoginInfoVo.getLoginName()))
                .name(userLoginInfoVo.getName())
                .loginName(userLoginInfoVo.getLoginName())
                .token(token.getTokenKey())
                .tokenValidMs(token.getValidMs())
                .tenantId(tenantId)
                .needModifyPassword(isNeedModifyPassword)
                .needSelectTenant(ceritificate.isNeedSelectTenant())
                .needSelectRole(ceritificate.isNeedSelectRole())
                .allowMultiTenantLogin(mpLoginConfig.getAllowMultiTenantLogin())
                .appId(dto.getAppId())
                .deviceId(dto.getDeviceId())
                .allowMultiAppLogin(multiLoginConfig.getAllowMultiAppLogin())
                .multiLoginAppAction(multiLoginConfig.getMultiLoginAppAction())
                .allowMultiLoginAppIds(multiLoginConfig.getAllowMultiLoginAppIds())
                .allowMultiDeviceLogin(multiLoginConfig.getAllowMultiDeviceLogin())
                .build();
        // The session repository decides the expiry, so its returned time, not one computed here,
        // is copied onto the certificate's token.
        Date tokenExpireTime = ceritificateSessionRepository.addUserSessionToken(userSessionTokenAdd);

        ceritificate.getToken().setExpireTime(tokenExpireTime);

        //认成功后修改，认证失败次数，最后一次成功登录时间
        ceritificate.authSuccess();
        // Login invalid time is now plus the token lifetime; e.g. a tokenValidMs of 7,200,000
        // gives a moment two hours ahead. countLoginInvalidTimeGreaterThan reads this column, and
        // logout and authFail overwrite it.
        ceritificate.setLoginInvalidTime(new Date(new Date().getTime() + ceritificate.getTokenValidMs()));
        save(ceritificate);
    }

    /**
     * Never returns null: a user without a stored certificate gets a new in-memory one, which is
     * not persisted until it is passed to save.
     */
    public Ceritificate findByUserId(Long userId) {
        Ceritificate ceritificate = ceritificateRepository.findByUserId(userId);
        if (ceritificate == null) {
            ceritificate = new Ceritificate(userId);
        }
        return ceritificate;
    }

    /**
     * Runs in its own transaction (REQUIRES_NEW), so the recorded failure commits even when the
     * caller's transaction rolls back after the failed login. A null policy skips the failure
     * counting but still resets the login invalid time and saves.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void authFail(Ceritificate ceritificate, PasswordPolicyDto passwordPolicyDto) {
        //锁认证次数及最后一次失败时间
        if (null != passwordPolicyDto) {
            ceritificate.authFail(passwordPolicyDto);
        }
        ceritificate.setLoginInvalidTime(Ceritificate.DEFAULT_LOGIN_INVALID_TIME);
        save(ceritificate);
    }

    /**
     * Inserts when the certificate has no id yet, otherwise updates the row with that id.
     */
    public void save(Ceritificate ceritificate) {
        if (ceritificate.getId() == null) {
            ceritificateRepository.save(ceritificate);
        } else {
            ceritificateRepository.updateById(ceritificate, ceritificate.getId());
        }
    }

    /**
     * 注册即登录
     * @param tokenValidMs 可指定登录有效期
     * @param username 可指定用户名
     */
    public Ceritificate register(ValidatorRule validatorRule, Callable<Long> remoteEnroll, AuthBaseDto dto,
                           PasswordPolicyDto passwordPolicyDto, Long tokenValidMs, String username){
        //登录方式验证，自定义注册校验处理
        validatorRule.validator(null);
        //远程创建全局用户
        Long userId;
        // Unlike auth, the validator here is required and receives no certificate. Any failure
        // from remote enrollment is rethrown wrapped in BaseI18nException, so no local certificate
        // or session is created.
        try {
            userId = remoteEnroll.call();
        } catch (Exception e) {
            throw new BaseI18nException(e);
        }

        //本地存证书
        Ceritificate ceritificate = new Ceritificate(userId);
        // A null tokenValidMs keeps the certificate's default token lifetime.
        if(tokenValidMs != null){
            ceritificate.setTokenValidMs(tokenValidMs);
        }
        //登录前生成Token，设置token及其过期时间
        Token token = ceritificate.genToken();
        //是否需要强制修改密码
        boolean isNeedModifyPassword = ceritificate.isNeedModifyPassword(passwordPolicyDto);
        //是否允许多设备登录配置
        MultiLoginConfigDto multiLoginConfig = multiLoginConfigService.getMultiLoginConfig(dto.getTenantId());
        //注册完自动登录
        UserSessionTokenAddDto userSessionTokenAdd = UserSessionTokenAddDto.UserSessionTokenAddDtoBuilder.newBuilder()
                .userId(userId)
                .username(username)
                .token(token.getTokenKey())
                .tokenValidMs(token.getValidMs())
                .tenantId(dto.getTenantId())
                .needModifyPassword(isNeedModifyPassword)
                .needSelectTenant(false)
                .needSelectRole(false)
                .allowMultiTenantLogin(mpLoginConfig.getAllowMultiTenantLogin())
                .appId(dto.getAppId())
                .deviceId(dto.getDeviceId())
                .allowMultiAppLogin(multiLoginConfig.getAllowMultiAppLogin())
                .multiLoginAppAction(multiLoginConfig.getMultiLoginAppAction())
                .allowMultiLoginAppIds(multiLoginConfig.getAllowMultiLoginAppIds())
                .allowMultiDeviceLogin(multiLoginConfig.getAllowMultiDeviceLogin())
                .build();
        // The new session never asks to select a tenant or role, and its username is whatever the
        // caller passed, for example one built by genDefaultUserName.
        Date tokenExpireTime = ceritificateSessionRepository.addUserSessionToken(userSessionTokenAdd);
        token.setExpireTime(tokenExpireTime);

        // Inserts directly instead of going through save, since the certificate was just built for
        // a newly enrolled user.
        ceritificateRepository.save(ceritificate);
        return ceritificate;
    }

    /**
     * Joins the last four characters of the mobile number and a random text code; e.g. 13800001234
     * yields 1234 followed by the random part, and a number shorter than four characters is used
     * whole.
     */
    public String genDefaultUserName(String mobile){
        return StringUtils.right(mobile, 4) + RandomCodeUtil.generateTextCode(6, 4);
    }

    /**
     * Records the tenant on the current session, passing whether multi-tenant login is allowed,
     * then sets req.tenantId in ServiceContext so later code in the same request sees the chosen
     * tenant.
     */
    public void selectCurrentUserTenant(long tenantId){
        ceritificateSessionRepository.selectCurrentUserTenant(tenantId,mpLoginConfig.getAllowMultiTenantLogin());
        ServiceContext.getContext().setAttachment("req.tenantId", String.valueOf(tenantId));
    }
    /**
     * Issues a fresh token for the current request user and has the session repository move the
     * session to the new tenant under that token. The returned expiry goes onto the token, and
     * both req.token and req.tenantId are updated in ServiceContext. The certificate itself is not
     * saved, so a non-null tokenValidMs only changes the lifetime used for this switch.
     */
    public Ceritificate switchCurrentUserTenant(long tenantId,Long tokenValidMs){
        Long userId = ServiceContext.getContext().getRequestUserId();
        Ceritificate ceritificate = this.findByUserId(userId);
        if (tokenValidMs != null) {
            ceritificate.setTokenValidMs(tokenValidMs);
        }
        Date expireTime = ceritificateSessionRepository.switchCurrentUserTenant(ceritificate.genToken().getTokenKey(), ceritificate.getTokenValidMs(),tenantId,mpLoginConfig.getAllowMultiTenantLogin());
        ceritificate.getToken().setExpireTime(expireTime);
        ServiceContext.getContext().setAttachment("req.token", ceritificate.getToken().getTokenKey());
        ServiceContext.getContext().setAttachment("req.tenantId", String.valueOf(tenantId));
        return ceritificate;
    }

    /**
     * Role selection, like role switching below, is delegated entirely to the session repository
     * for the current session.
     */
    public void selectCurrentUserRole(long roleId){
        ceritificateSessionRepository.selectCurrentUserRole(roleId);
    }

    public void switchCurrentUserRole(long roleId){
        ceritificateSessionRepository.switchCurrentUserRole(roleId);
    }

    /**
     * 清楚用户登录信息，让登录信息即时失效
     */
    public void logout() {
        // The user id is read before the session is cleared. With no request user, only the
        // session is cleared; otherwise the login invalid time is set to now, so later counts with
        // a current date no longer include this user.
        Long userId = ServiceContext.getContext().getRequestUserId();
        ceritificateSessionRepository.clearCurrentUserSession();
        if (userId == null){
            return;
        }
        Ceritificate ceritificate = this.findByUserId(userId);
        if (ceritificate != null) {
            ceritificate.setLoginInvalidTime(new Date());
            this.save(ceritificate);
        }
    }

    public List<Ceritificate> findByUserIds(Collection<Long> userIds){
        // Null or empty input returns an empty list without a query, avoiding an IN clause with no
        // values.
        if(CollectionUtils.isEmpty(userIds)){
            return Collections.emptyList();
        }
        return ceritificateRepository.findByUserIdIn(userIds);
    }

    /**
     * Ids without a stored certificate are skipped, and each found certificate is unfrozen and
     * updated one at a time, not in a batch.
     */
    public void unFreezeByUserIds(Collection<Long> ids) {
        List<Ceritificate> ceritificateList = this.findByUserIds(ids);
        for(Ceritificate ceritificate : ceritificateList){
            ceritificate.unFreeze();
            this.save(ceritificate);
        }
    }

    /**
     * Passing the current time counts certificates whose login invalid time, set at login to now
     * plus the token lifetime, is still ahead.
     */
    public int countLoginInvalidTimeGreaterThan(Date date){
        return ceritificateRepository.countLoginInvalidTimeGreaterThan(date);
    }

    public String createSelectUserTicket(List<UserSelectVo> selectUsers) {
        // The ticket is a random UUID with its dashes removed. The value wraps each id in pipes,
        // e.g. ids 12 and 7 give |12|7|, so a lookup for |2| cannot match inside 12. The entry
        // expires after five minutes.
        String ticket = UUID.randomUUID().toString().replace("-","");
        String cacheKey = SELECT_USER_TICKET_PREFIX + ticket;
        String cacheValue = "|" + selectUsers.stream().map(u -> u.getId().toString()).collect(Collectors.joining("|")) + "|";
        redisTemplate.opsForValue().set(cacheKey, cacheValue, 5, TimeUnit.MINUTES);
        return ticket;
    }

    public boolean validateSelectUserTicket(String ticket,Long userId){
        String cacheKey = SELECT_USER_TICKET_PREFIX + ticket;
        // A missing or expired key returns false. A matching id deletes the key, so a ticket
        // passes only once, while a non-matching id leaves it in place until it expires. An empty
        // user list stores ||, which never matches.
        String cacheValue = redisTemplate.opsForValue().get(cacheKey);
        if(StringUtils.isBlank(cacheValue)){
            return false;

        }
        boolean result = cacheValue.contains("|"+userId.toString()+"|");
        if(result){
            redisTemplate.delete(cacheKey);
        }
        return result;
    }
}
