/*
 * Runs every password change and administrator reset for this service. modifyPassword,
 * changePassword and changeLoginUserPassword each work out a user and tenant in their own way,
 * then call changePasswordInner. That method loads the tenant's policy, builds a validation rule
 * from it, writes the new password through userApi and records the change time on the user's
 * certificate. resetPassword either checks one supplied password against the tenant policy or
 * generates a random password for each user. It returns only the generated passwords.
 */
package com.renrelin.mp.ca.application;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.DateUtils;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.auth.PasswordPolicyApi;
import com.renrelin.mp.ca.auth.SimpleUserSession;
import com.renrelin.mp.ca.auth.dto.ChangePasswordDto;
import com.renrelin.mp.ca.auth.dto.ModifyPasswordDto;
import com.renrelin.mp.ca.auth.dto.PasswordPolicyDto;
import com.renrelin.mp.ca.auth.dto.PasswordResetDto;
import com.renrelin.mp.ca.auth.dto.PasswordValidatorDto;
import com.renrelin.mp.ca.auth.repository.UserSessionRepository;
import com.renrelin.mp.ca.domain.auth.entity.Ceritificate;
import com.renrelin.mp.ca.domain.auth.entity.RuleFactory;
import com.renrelin.mp.ca.domain.auth.entity.SensitiveOperationSession;
import com.renrelin.mp.ca.domain.auth.entity.ValidatorRule;
import com.renrelin.mp.ca.domain.auth.repository.SensitiveOperationSessionRepository;
import com.renrelin.mp.ca.domain.auth.service.CeritificateService;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.dto.UserPasswordModifyDto;

import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class PasswordModifyService {
    private static final String UPPER_WORDS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String LOWER_WORDS = "abcdefghijklmnopqrstuvwxyz";
    private static final String NUMS = "0123456789";
    private static final String SPECIAL = "!@#$%^&*()";

    /**
     * One shared instance feeds every call to randomString.
     */
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    private final SensitiveOperationSessionRepository sensitiveOperationSessionRepository;
    private final UserApi userApi;
    private final RuleFactory ruleFactory;
    private final PasswordPolicyApi passwordPolicyApi;
    private final CeritificateService ceritificateService;
    private final UserSessionRepository userSessionRepository;

    public PasswordModifyService(SensitiveOperationSessionRepository sensitiveOperationSessionRepository, UserApi userApi,
                                 RuleFactory ruleFactory, PasswordPolicyApi passwordPolicyApi,
                                 CeritificateService ceritificateService, UserSessionRepository userSessionRepository) {
        this.sensitiveOperationSessionRepository = sensitiveOperationSessionRepository;
        this.userApi = userApi;
        this.ruleFactory = ruleFactory;
        this.passwordPolicyApi = passwordPolicyApi;
        this.ceritificateService = ceritificateService;
        this.userSessionRepository = userSessionRepository;
    }

    /**
     * The user comes from the sensitive-operation session found by the change token, while the
     * tenant comes from the request DTO. The change goes ahead only when that session reports it
     * has passed verification.
     */
    public boolean modifyPassword(ModifyPasswordDto modifyPasswordDto) {
        SensitiveOperationSession sensitiveOperationSession = sensitiveOperationSessionRepository.findByToken(modifyPasswordDto.getChangePasswordToken());
        if (!sensitiveOperationSession.isHasVerify()) {
            throw new BaseI18nException(CaErrorCode.VERIFY_CODE_INVALID);
        }

        changePasswordInner(modifyPasswordDto.getPassword(), modifyPasswordDto.getConfirmPassword(), sensitiveOperationSession.getUserId(), modifyPasswordDto.getTenantId());

        return true;
    }

    /**
     * Validation runs before userApi.updatePassword. A rule that throws therefore stops the change
     * before any password or certificate time is written.
     */
    private void changePasswordInner(String password, String confirmPassword, Long userId, Long tenantId) {
        PasswordPolicyDto passwordPolicyDto = findPassPolicy(tenantId);

        /**
         * 密码校验
         */
        modifyPasswordValidatorPassword(password, confirmPassword, userId, passwordPolicyDto);

        // The certificate time is stamped only after the password update call returns.
        userApi.updatePassword(convertUserPasswordModifyDto(userId, password));

        updateChangePasswordTime(userId);
    }

    /**
     * Sets the session's extra-info key to the string "false" under the session token, so later
     * reads of this session no longer ask for a password change.
     */
    private void updateSessionNeedModifyPassword(SimpleUserSession session) {
        userSessionRepository.putExtraInfo(session.getToken(), "extraInfo_isNeedModifyPassword", String.valueOf(false));
    }

    /**
     * The rule is built from the policy, both password entries, userApi and the user id, so it can
     * check against data about that user.
     */
    private void modifyPasswordValidatorPassword(String password, String confirmPassword, Long userId, PasswordPolicyDto passwordPolicyDto) {
        ValidatorRule rule = ruleFactory.create(passwordPolicyDto, password, confirmPassword, userApi, userId);
        rule.validator(null);
    }

    /**
     * Loads the user's certificate, stores the current time as text in DateUtils' year-to-second
     * format, and saves it back.
     */
    private void updateChangePasswordTime(Long userId) {
        Ceritificate ceritificate = ceritificateService.findByUserId(userId);
        ceritificate.setChangePasswordTime(DateUtils.formatYYYMMDDHHmmss(new Date()));
        ceritificateService.save(ceritificate);
    }

    /**
     * Carries only the user id and the new password; no other field of the DTO is set here.
     */
    public UserPasswordModifyDto convertUserPasswordModifyDto(Long userId, String newPassword) {
        UserPasswordModifyDto dto = new UserPasswordModifyDto();
        dto.setNewPassword(newPassword);
        dto.setId(userId);
        return dto;
    }

    /**
     * A null tenant id is passed straight to the policy API, which decides what a missing tenant
     * means.
     */
    private PasswordPolicyDto findPassPolicy(Long tenantId) {
        return passwordPolicyApi.findPasswordPolicy(tenantId);
    }

    /**
     * User and tenant both come from the current login session, and a missing session fails with
     * USER_NOT_LOGIN before any validation.
     */
    public boolean changePassword(ChangePasswordDto changePasswordDto) {
        SimpleUserSession simpleUserSession = currentUserSession();

        changePasswordInner(changePasswordDto.getPassword(), changePasswordDto.getConfirmPassword(), simpleUserSession.getUserId(), simpleUserSession.getTenantId());

        // Only this entry point clears the session's need-to-modify flag. It runs after the
        // password is changed, so a failed change leaves the flag as it was.
        updateSessionNeedModifyPassword(simpleUserSession);
        return true;
    }

    /**
     * User and tenant come from ServiceContext rather than the session store. The user check runs
     * first, so a request missing both fails with USER_NOT_LOGIN. This path does not touch the
     * session flag.
     */
    public void changeLoginUserPassword(ChangePasswordDto changePasswordDto) {
        Long userId = ServiceContext.getContext().getRequestUserId();
        if(userId == null){
            throw new BaseI18nException(CaErrorCode.USER_NOT_LOGIN);
        }

        Long tenantId = ServiceContext.getContext().getRequestTenantId();
        if(tenantId == null){
            throw new BaseI18nException(CaErrorCode.NEED_SELECT_TENANT);
        }

        changePasswordInner(changePasswordDto.getPassword(), changePasswordDto.getConfirmPassword(), userId, tenantId);
    }

    private SimpleUserSession currentUserSession() {
        SimpleUserSession simpleUserSession = userSessionRepository.currentSimpleUserSession();
        if (simpleUserSession == null) {
            throw new BaseI18nException(CaErrorCode.USER_NOT_LOGIN);
        }
        return simpleUserSession;
    }

    /**
     * The returned map holds only generated passwords, so it is empty when a password was
     * supplied. If userIds repeats an id, that user is updated again and the map keeps the last
     * generated value.
     */
    public Map<Long, String> resetPassword(PasswordResetDto dto) {
        Map<Long, String> result = new HashMap<>();

        /**
         * 密码为空时生成随机密码
         * 密码不为空时为新密码
         */
        boolean needGenPwd = StringUtils.isBlank(dto.getPassword());

        // A supplied password is validated once for the whole batch. It is also set as the
        // confirmation, so any confirm-match check passes and only the policy rules decide.
        if (!needGenPwd) {
            PasswordPolicyDto passwordPolicyDto = findPassPolicy(dto.getTenantId());
            PasswordValidatorDto passwordValidatorDto = new PasswordValidatorDto();
            passwordValidatorDto.setPassword(dto.getPassword());
            passwordValidatorDto.setConfirmPassword(dto.getPassword());
            passwordValidatorDto.setTenantId(dto.getTenantId());

            ValidatorRule rule = ruleFactory.create(passwordPolicyDto, passwordValidatorDto);
            rule.validator(null);
        }
        for (Long userId : dto.getUserIds()) {

            // Generated passwords are 16 characters with the groups in a fixed order: 8 lowercase,
            // 2 uppercase, 2 special and 4 digits. An example shape is abcdefghXY!@1234.
            if (needGenPwd) {
                //生成随机密码
                String password = randomString(LOWER_WORDS, 8) + randomString(UPPER_WORDS, 2) + randomString(SPECIAL, 2) + randomString(NUMS, 4);
                userApi.updatePassword(convertUserPasswordModifyDto(userId, password));
                result.put(userId, password);
            } else {
                userApi.updatePassword(convertUserPasswordModifyDto(userId, dto.getPassword()));
            }
            // The change time is stamped for every user, whether the password was generated or
            // supplied.
            updateChangePasswordTime(userId);
        }
        return result;
    }

    // 使用安全随机数从给定字符集中生成指定长度的字符串
    private static String randomString(String baseString, int length) {
        // Each position is drawn independently and uniformly from baseString, so characters can
        // repeat. A length of 0 gives "", and an empty baseString makes nextInt(0) throw
        // IllegalArgumentException.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(baseString.charAt(SECURE_RANDOM.nextInt(baseString.length())));
        }
        return sb.toString();
    }

}
