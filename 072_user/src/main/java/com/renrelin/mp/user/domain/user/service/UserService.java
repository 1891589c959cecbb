/*
 * Domain service for user accounts. It checks mobile and email formats, enforces unique login
 * name, mobile and email on create and modify, encodes passwords, authenticates users by several
 * routes, and switches accounts between enabled and disabled with a change log. The switches for
 * skipping format checks and allowing duplicate mobile or email are read on every call from global
 * configuration items in the "user-center" group, through getUcGlobalConfiguration. Every login
 * method first resolves a user and then passes it through validateUserEnable. Each success then
 * stamps the last login time in the extend-info repository. Most query methods delegate straight
 * to UserRepository, and the batch helpers return an empty list without a query when given empty
 * input.
 */
package com.renrelin.mp.user.domain.user.service;

import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bbc.configuration.api.LevelType;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationItemQueryDto;
import com.renrelin.mp.bbc.desensitization.core.annotation.Desensitization;
import com.renrelin.mp.bbc.desensitization.core.annotation.DesensitizationEntity;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.common.crypto.CryptoProvider;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.user.dto.UserEmailLoginDto;
import com.renrelin.mp.user.api.user.dto.UserLoginDto;
import com.renrelin.mp.user.api.user.dto.UserMobileLoginDto;
import com.renrelin.mp.user.api.user.dto.UserPasswordModifyDto;
import com.renrelin.mp.user.api.user.enums.UserStatus;
import com.renrelin.mp.user.api.user.vo.UserBindingVo;
import com.renrelin.mp.user.domain.user.entity.SimpleUser;
import com.renrelin.mp.user.domain.user.entity.User;
import com.renrelin.mp.user.domain.user.entity.UserExtendInfo;
import com.renrelin.mp.user.domain.user.entity.UserStatusChangeLog;
import com.renrelin.mp.user.domain.user.repository.UserExtendInfoRepository;
import com.renrelin.mp.user.domain.user.repository.UserRepository;
import com.renrelin.mp.user.domain.user.repository.UserStatusChangeLogRepository;
import com.renrelin.mp.user.domain.user.repository.query.SimpleUserQuery;
import com.renrelin.mp.user.domain.user.repository.query.UserQuery;
import com.renrelin.mp.user.domain.user.repository.query.UserQueryBean;
import com.renrelin.mp.user.infra.config.UserContextProperties;
import com.renrelin.mp.user.infra.util.EmailValidateUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * 用户领域服务
 *
 */
public class UserService {

    /**
     * Function group under which every configuration key below is looked up.
     */
    private static final String UC_FUNCTION_GROUP_CODE = "user-center";

    /**
     * Configuration keys read as booleans by getUcGlobalConfiguration. A missing value or any
     * value other than "true" (case-insensitive) reads as false, so the default is to reject
     * duplicates and to validate formats.
     */
    private static final String ALLOW_DUPLICATE_EMAIL_KEY = "allow_duplicate_email";
    private static final String ALLOW_DUPLICATE_MOBILE_KEY = "allow_duplicate_mobile";
    private static final String SKIP_MOBILE_FORMAT_VALIDATE = "skip_mobile_format_validate";
    private static final String SKIP_EMAIL_FORMAT_VALIDATE = "skip_email_format_validate";

    private final UserRepository userRepository;
    private final UserExtendInfoRepository userExtendInfoRepository;
    private final UserStatusChangeLogRepository userStatusChangeLogRepository;
    /**
     * Encodes passwords on create and update (encodeStr) and compares a raw password with the
     * stored value on login and check (matchStr).
     */
    private final CryptoProvider passwordEncoder;
    private final ConfigurationApi configurationApi;
    private final UserContextProperties userContextProperties;

    public UserService(UserRepository userRepository,
            UserExtendInfoRepository userExtendInfoRepository,
            UserStatusChangeLogRepository userStatusChangeLogRepository,
            @Qualifier("ucUserPasswordEncoder") CryptoProvider passwordEncoder, ConfigurationApi configurationApi,
            UserContextProperties userContextProperties) {
        this.userRepository = userRepository;
        this.userExtendInfoRepository = userExtendInfoRepository;
        this.userStatusChangeLogRepository = userStatusChangeLogRepository;
        this.passwordEncoder = passwordEncoder;
        this.configurationApi = configurationApi;
        this.userContextProperties = userContextProperties;
    }

    /**
     * Builds the query for one configuration item at GLOBAL level with level id 0.
     */
    private ConfigurationItemQueryDto buildConfigurationQuery(String functionGroupCode, String key) {
        ConfigurationItemQueryDto dto = new ConfigurationItemQueryDto();
        dto.setFunctionGroupCode(functionGroupCode);
        dto.setKey(key);
        dto.setLevelType(LevelType.GLOBAL);
        dto.setLevelId(0L);
        return dto;
    }

    /**
     * Both switches are fetched in one batch call. The mobile check runs before the email check,
     * so input with both values malformed reports the mobile error.
     */
    public void validateMobileAndEmail(String mobile, String email) {
        boolean[] configs = getUcGlobalConfiguration(SKIP_MOBILE_FORMAT_VALIDATE,
                SKIP_EMAIL_FORMAT_VALIDATE);
        // Indices follow the argument order of getUcGlobalConfiguration: [0] is the mobile switch
        // and [1] is the email switch.
        boolean skipMobileValidate = configs[0];
        boolean skipEmailValidate = configs[1];
        // 校验手机号
        if (!skipMobileValidate) {
            validateMobileFormat(mobile);
        }
        // 校验邮箱
        if (!skipEmailValidate) {
            validateEmailFormat(email);
        }
    }

    /**
     * A null or blank mobile passes. Otherwise String.matches needs the whole string to match the
     * configured regexp. For example, "1\\d{10}" accepts "13800000000" but rejects
     * "+8613800000000".
     */
    private void validateMobileFormat(String mobile) {
        if (StringUtils.isNotBlank(mobile) && !mobile
                .matches(userContextProperties.getMobileRegexp())) {
            throw new BaseI18nException(UserErrorCode.USER_MOBILE_FORMAT_ERROR);
        }
    }

    /**
     * A null or blank email passes, and any other value must satisfy EmailValidateUtils.
     */
    private void validateEmailFormat(String email) {
        if (StringUtils.isNotBlank(email) && !EmailValidateUtils.isValid(email)) {
            throw new BaseI18nException(UserErrorCode.USER_EMAIL_FORMAT_ERROR);
        }
    }

    /**
     * Supplies the user's default extend info and runs the same checks and saves as the
     * two-argument overload.
     */
    public void createUser(User user) {
        UserExtendInfo userExtendInfo = user.createDefaultExtendInfo();
        createUser(user, userExtendInfo);
    }

    /**
     * Sends one query per key in a single batch call and maps each result to a boolean. Null
     * becomes false; otherwise Boolean.parseBoolean of its toString, so "TRUE" gives true and
     * "yes" gives false. The array is sized by the results, so callers reading [0] and [1] depend
     * on one result per key, in key order.
     */
    private boolean[] getUcGlobalConfiguration(String... keys) {
        List<ConfigurationItemQueryDto> list = new ArrayList<>();
        for (String key : keys) {
            list.add(buildConfigurationQuery(UC_FUNCTION_GROUP_CODE, key));
        }
        List<Object> results = configurationApi.getObjectValueListWithoutLoginUpgrade(list);
        boolean[] resultArray = new boolean[results.size()];
        for (int i = 0; i < results.size(); i++) {
            resultArray[i] = results.get(i) != null && Boolean.parseBoolean(results.get(i).toString());
        }
        return resultArray;
    }
    /**
     * Checks run in order: login name always, then mobile, then email. The mobile and email checks
     * are skipped when their value is blank or the matching allow-duplicate switch is on. Only
     * rows with deleted = false are counted, and the first conflict throws with the offending
     * value as its argument.
     */
    public void createUser(User user, UserExtendInfo userExtendInfo) {
        if (userRepository.countByLoginNameAndDeleted(user.getLoginName(), false) > 0) {
            throw new BaseI18nException(UserErrorCode.USER_LOGIN_NAME_ALREADY_EXISTED, user.getLoginName());
        }
        boolean[] configs = getUcGlobalConfiguration(ALLOW_DUPLICATE_MOBILE_KEY, ALLOW_DUPLICATE_EMAIL_KEY);
        boolean allowDuplicateMobile = configs[0];
        boolean allowDuplicateEmail = configs[1];
        if (!allowDuplicateMobile && StringUtils.isNotBlank(user.getMobile())
                && userRepository.countByMobileAndDeleted(user.getMobile(), false) > 0) {
            throw new BaseI18nException(UserErrorCode.USER_MOBILE_ALREADY_EXISTED, user.getMobile());
        }
        if (!allowDuplicateEmail && StringUtils.isNotBlank(user.getEmail())
                && userRepository.countByEmailAndDeleted(user.getEmail(), false) > 0) {
            throw new BaseI18nException(UserErrorCode.USER_EMAIL_ALREADY_EXISTED, user.getEmail());
        }
        // Replaces the raw password on the passed object with its encoded form, so after this call
        // the caller's User holds the encoded value.
        user.setPassword(passwordEncoder.encodeStr(user.getPassword()));
        userRepository.save(user);
        // The user is saved first, and the extend info takes the id the user holds after that save
        // as its own id.
        userExtendInfo.setId(user.getId());
        userExtendInfoRepository.save(userExtendInfo);
    }

    /**
     * A null result from findByLoginName becomes USER_NOT_EXISTED inside validateUserEnable,
     * before the password comparison touches the user. A wrong password throws USER_PWD_ERROR and
     * leaves the last login time unchanged.
     */
    public User login(UserLoginDto userLoginDto) {
        User user = userRepository.findByLoginName(userLoginDto.getLoginName());
        validateUserEnable(user);
        String password = userLoginDto.getPassword();
        if (!passwordEncoder.matchStr(password, user.getPassword())) {
            throw new BaseI18nException(UserErrorCode.USER_PWD_ERROR);
        }
        userExtendInfoRepository.updateLastLoginTime(user.getId(), new Date());
        return user;
    }

    /**
     * 校验密码
     *
     * @param userId
     * @param password
     * @return true - 密码正确
     */
    public boolean checkPassword(Long userId, String password) {
        // Unlike the login methods, this does not check status, so a disabled user's password can
        // still be verified. Only a missing id throws.
        User user = userRepository.findOne(userId);
        if (user == null) {
            throw new BaseI18nException(UserErrorCode.USER_ID_NOT_EXISTED);
        }
        return passwordEncoder.matchStr(password, user.getPassword());
    }

    /**
     * The user is resolved by mobile, and the password is compared only when one is supplied. With
     * a blank password, an enabled user found by mobile is returned and stamped without a password
     * check.
     */
    public User mobileLogin(UserMobileLoginDto userMobileLoginDto) {
        User user = getByMobile(userMobileLoginDto.getMobile());
        validateUserEnable(user);
        if (StringUtils.isNotBlank(userMobileLoginDto.getPassword())) {
            String password = userMobileLoginDto.getPassword();
            if (!passwordEncoder.matchStr(password, user.getPassword())) {
                throw new BaseI18nException(UserErrorCode.USER_PWD_ERROR);
            }
        }
        userExtendInfoRepository.updateLastLoginTime(user.getId(), new Date());
        return user;
    }

    /**
     * Same flow as mobileLogin, keyed by email: the password is compared only when it is not
     * blank.
     */
    public User emailLogin(UserEmailLoginDto userEmailLoginDto) {
        User user = getByEmail(userEmailLoginDto.getEmail());
        validateUserEnable(user);
        if (StringUtils.isNotBlank(userEmailLoginDto.getPassword())) {
            String password = userEmailLoginDto.getPassword();
            if (!passwordEncoder.matchStr(password, user.getPassword())) {
                throw new BaseI18nException(UserErrorCode.USER_PWD_ERROR);
            }
        }

        userExtendInfoRepository.updateLastLoginTime(user.getId(), new Date());
        return user;
    }

    /**
     * No password is involved. The user comes from the id in the binding record and only needs to
     * exist and not be disabled.
     */
    public User bindingLogin(UserBindingVo userBindingVo) {
        User user = getUser(userBindingVo.getUserId());
        validateUserEnable(user);
        userExtendInfoRepository.updateLastLoginTime(user.getId(), new Date());
        return user;
    }

    /**
     * Same as bindingLogin but takes the id directly.
     */
    public User idLogin(Long userId) {
        User user = getUser(userId);
        validateUserEnable(user);
        userExtendInfoRepository.updateLastLoginTime(user.getId(), new Date());
        return user;
    }

    /**
     * The configuration is read before any check. Each uniqueness query excludes the user's own
     * id, so keeping its current login name, mobile or email never conflicts with itself.
     */
    public void modifyUser(User user) {
        boolean[] configs = getUcGlobalConfiguration(ALLOW_DUPLICATE_MOBILE_KEY, ALLOW_DUPLICATE_EMAIL_KEY);
        boolean allowDuplicateMobile = configs[0];
        boolean allowDuplicateEmail = configs[1];
        if (userRepository.countByLoginNameAndIdNot(user.getLoginName(), user.getId()) > 0) {
            throw new BaseI18nException(UserErrorCode.USER_LOGIN_NAME_ALREADY_EXISTED, user.getLoginName());
        }
        if (!allowDuplicateMobile && StringUtils.isNotBlank(user.getMobile())
                && userRepository.countByMobileAndIdNot(user.getMobile(), user.getId()) > 0) {
            throw new BaseI18nException(UserErrorCode.USER_MOBILE_ALREADY_EXISTED, user.getMobile());
        }
        if (!allowDuplicateEmail && StringUtils.isNotBlank(user.getEmail())
                && userRepository.countByEmailAndIdNot(user.getEmail(), user.getId()) > 0) {
            throw new BaseI18nException(UserErrorCode.USER_EMAIL_ALREADY_EXISTED, user.getEmail());
        }
        // No password encoding happens here; updatePassword is the path that encodes a new
        // password.
        userRepository.updateById(user, user.getId());
    }

    public User getUser(long id) {
        return userRepository.findOne(id);
    }

    public List<User> getByPage(SimpleUserQuery simpleUserQuery, PageParam pageParam) {
        return userRepository.searchUserByPage(simpleUserQuery, pageParam);
    }

    /**
     * An already enabled user returns without a write or a log entry. Enabling is refused only
     * when sourceDisabled is exactly TRUE; null counts as not disabled.
     */
    public void enableUser(long id, String reason) {
        User user = userRepository.findOne(id);
        if (UserStatus.ENABLED.equals(user.getStatus())) {
            // 本来就是启用状态，不用操作
            return;
        }
        if (Boolean.TRUE.equals(user.getSourceDisabled())) {
            // 注册来源已禁用时不允许启用
            throw new BaseI18nException(UserErrorCode.USER_SOURCE_DISABLED);
        }
        // The status is updated first, then a change-log row records the target status and the
        // reason.
        userRepository.updateUserStatus(id, UserStatus.ENABLED);

        UserStatusChangeLog log = new UserStatusChangeLog();
        log.setUserId(id);
        log.setChangeToStatus(UserStatus.ENABLED);
        log.setReason(reason);
        userStatusChangeLogRepository.save(log);
    }

    /**
     * Unlike enableUser, there is no source check. An already disabled user is left untouched and
     * gets no log entry.
     */
    public void disableUser(long id, String reason) {
        User user = userRepository.findOne(id);
        if (UserStatus.DISABLED.equals(user.getStatus())) {
            // 本来就是禁用状态，不用操作
            return;
        }
        userRepository.updateUserStatus(id, UserStatus.DISABLED);

        UserStatusChangeLog log = new UserStatusChangeLog();
        log.setUserId(id);
        log.setChangeToStatus(UserStatus.DISABLED);
        log.setReason(reason);
        userStatusChangeLogRepository.save(log);
        // The last-disable time passed is whatever createdTime the log holds after save. A null
        // reason is stored as an empty string.
        userExtendInfoRepository.updateLastDisable(id, log.getCreatedTime(), StringUtils.defaultString(reason));
    }

    public void deleteUser(long id) {
        userRepository.delete(id);
    }

    public void batchDeleteUser(Collection<Long> ids) {
        userRepository.deleteByIdIn(ids);
    }

    public User getByLoginName(String loginName) {
        return userRepository.findByLoginName(loginName);
    }

    public User getByMobile(String mobile) {
        return userRepository.findByMobile(mobile);
    }

    public User getByEmail(String email) {
        return userRepository.findByEmail(email);
    }

    /**
     * Shared guard for the login and password paths. Null throws USER_NOT_EXISTED, DISABLED throws
     * USER_DISABLE, and any other status passes.
     */
    public void validateUserEnable(User user) {
        if (null == user) {
            throw new BaseI18nException(UserErrorCode.USER_NOT_EXISTED);
        }
        if (UserStatus.DISABLED.equals(user.getStatus())) {
            throw new BaseI18nException(UserErrorCode.USER_DISABLE);
        }
    }

    /**
     * Sets a new encoded password without comparing the old one; the user only has to exist and
     * not be disabled. The row is updated by the id from the DTO.
     */
    public void updatePassword(UserPasswordModifyDto dto) {
        User user = userRepository.findOne(dto.getId());
        validateUserEnable(user);
        user.setPassword(passwordEncoder.encodeStr(dto.getNewPassword()));
        userRepository.updateById(user, dto.getId());
    }

    /**
     * The check* methods count only rows with deleted = false, the same filter createUser applies.
     */
    public boolean checkLoginNameExisted(String loginName) {
        return userRepository.countByLoginNameAndDeleted(loginName, false) > 0;
    }

    public boolean checkEmailExisted(String email) {
        return userRepository.countByEmailAndDeleted(email, false) > 0;
    }

    public boolean checkMobileExisted(String mobile) {
        return userRepository.countByMobileAndDeleted(mobile, false) > 0;
    }

    /**
     * The annotation names User with entity code "user_user" for desensitization of this result
     * list. The UserQueryBean overload below carries no such annotation.
     */
    @Desensitization(items = { @DesensitizationEntity(type = User.class, entityCode = "user_user") })
    public List<User> pageQueryUser(UserQuery query, PageParam pageParam) {
        return userRepository.searchUser(query, pageParam);
    }

    public List<User> pageQueryUser(UserQueryBean queryBean, PageParam pageParam) {
        return userRepository.searchByQueryBean(queryBean, pageParam);
    }

    public long countUser(UserQuery userQuery) {
        return userRepository.countUser(userQuery);
    }

    /**
     * Counts every row through the repository's count; countAllUser below delegates the same way.
     */
    public long countAll() {
        return userRepository.count();
    }

    public List<User> batchGetUser(Collection<Long> ids) {
        return userRepository.findByIdIn(ids);
    }

    public UserExtendInfo getUserExtendInfo(long id) {
        return userExtendInfoRepository.findOne(id);
    }

    public long countUserWithoutBindingEmployee(UserQuery userQuery, String employeeTable) {
        return userRepository.countUserWithNoBindingEmployee(userQuery, employeeTable);
    }

    /**
     * Passes the page size and offset from the page param as separate arguments.
     */
    public List<User> pageQueryUserWithoutBindingEmployee(UserQuery userQuery, String employeeTable, PageParam pageParam) {
        return userRepository.pageQueryUserWithNoBindingEmployee(userQuery, employeeTable, pageParam.getPageSize(),
                pageParam.getOffset());
    }

    /**
     * Wraps the ids in a SimpleUserQuery and returns the lighter SimpleUser entities.
     */
    public List<SimpleUser> batchGetSimpleUser(Collection<Long> ids) {
        return userRepository.searchSimpleUser(new SimpleUserQuery(ids));
    }

    /**
     * 筛选已启用的用户ID
     * @param ids 用户ID集合
     * @return 已启用的用户ID列表
     */
    public List<Long> filterEnabledUserIds(Collection<Long> ids) {
        // Calls isEmpty directly, so a null collection is not accepted here. The helpers below
        // treat null as empty.
        if (ids.isEmpty()) {
            return Collections.emptyList();
        }
        return userRepository.filterEnabledUserIds(ids);
    }

    /**
     * 根据登录名列表批量查询用户
     * @param loginNames 登录名集合
     * @return 用户列表
     */
    public List<User> queryByLoginNames(Collection<String> loginNames) {
        // Null or empty input returns an immutable empty list and skips the query; the five
        // helpers below follow the same rule.
        if (org.apache.commons.collections4.CollectionUtils.isEmpty(loginNames)) {
            return Collections.emptyList();
        }
        return userRepository.findByLoginNameIn(loginNames);
    }

    /**
     * 根据邮箱列表批量查询用户
     * @param emails 邮箱集合
     * @return 用户列表
     */
    public List<User> queryByEmails(Collection<String> emails) {
        if (org.apache.commons.collections4.CollectionUtils.isEmpty(emails)) {
            return Collections.emptyList();
        }
        return userRepository.findByEmailIn(emails);
    }

    /**
     * 根据手机号列表批量查询用户
     * @param mobiles 手机号集合
     * @return 用户列表
     */
    public List<User> queryByMobiles(Collection<String> mobiles) {
        if (org.apache.commons.collections4.CollectionUtils.isEmpty(mobiles)) {
            return Collections.emptyList();
        }
        return userRepository.findByMobileIn(mobiles);
    }

    /**
     * 检查登录名是否已存在
     * @param loginNames 登录名集合
     * @return 已存在的登录名列表
     */
    public List<String> findExistedLoginNames(Collection<String> loginNames) {
        // Returns only those login names from the input that already exist, as decided by the
        // repository.
        if (org.apache.commons.collections4.CollectionUtils.isEmpty(loginNames)) {
            return Collections.emptyList();
        }
        return userRepository.findExistedLoginNames(loginNames);
    }

    /**
     * 检查邮箱是否已存在
     * @param emails 邮箱集合
     * @return 已存在的邮箱列表
     */
    public List<String> findExistedEmails(Collection<String> emails) {
        if (org.apache.commons.collections4.CollectionUtils.isEmpty(emails)) {
            return Collections.emptyList();
        }
        return userRepository.findExistedEmails(emails);
    }

    /**
     * 检查手机号是否已存在
     * @param mobiles 手机号集合
     * @return 已存在的手机号列表
     */
    public List<String> findExistedMobiles(Collection<String> mobiles) {
        if (org.apache.commons.collections4.CollectionUtils.isEmpty(mobiles)) {
            return Collections.emptyList();
        }
        return userRepository.findExistedMobiles(mobiles);
    }

    /**
     * Same delegation as countAll.
     */
    public long countAllUser() {
        return userRepository.count();
    }

    /**
     * Loads the id of every user in one call, with no paging.
     */
    public List<Long> listAllUserId() {
        return userRepository.listAllUserId();
    }

}
