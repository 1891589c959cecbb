/*
 * Implements UserApi by passing each call to the injected UserClient and, where a value is
 * expected, returning the payload taken from the client's response with getData(). Most methods
 * pass their arguments through unchanged. A few adapt them first: some take an id out of the DTO
 * to send as its own argument, some copy collections into lists or sets, and some wrap a plain
 * reason string in a ReasonDto. Three methods add checks of their own: createUser rejects a
 * missing id, listByIds drops null and zero ids before any call, and resetUserRole returns early
 * on null. The client is the only state and is never reassigned, so calls can come in any order.
 */
package com.renrelin.mp.user.feign.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.user.api.common.dto.ReasonDto;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.role.dto.AllRoleQueryDto;
import com.renrelin.mp.user.api.role.vo.AllRoleInfoVo;
import com.renrelin.mp.user.api.role.vo.RoleSimpleInfoVo;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.dto.MyUserInfoModifyDto;
import com.renrelin.mp.user.api.user.dto.UserBaseInfoModifyDto;
import com.renrelin.mp.user.api.user.dto.UserBindingLoginDto;
import com.renrelin.mp.user.api.user.dto.UserCreateDto;
import com.renrelin.mp.user.api.user.dto.UserCreateForBindingDto;
import com.renrelin.mp.user.api.user.dto.UserEmailLoginDto;
import com.renrelin.mp.user.api.user.dto.UserExportDto;
import com.renrelin.mp.user.api.user.dto.UserExtPageDto;
import com.renrelin.mp.user.api.user.dto.UserIdLoginDto;
import com.renrelin.mp.user.api.user.dto.UserIdsDto;
import com.renrelin.mp.user.api.user.dto.UserLoginDto;
import com.renrelin.mp.user.api.user.dto.UserMobileLoginDto;
import com.renrelin.mp.user.api.user.dto.UserModifyDto;
import com.renrelin.mp.user.api.user.dto.UserPageDto;
import com.renrelin.mp.user.api.user.dto.UserPasswordCheckDto;
import com.renrelin.mp.user.api.user.dto.UserPasswordModifyDto;
import com.renrelin.mp.user.api.user.dto.UserRegisterDto;
import com.renrelin.mp.user.api.user.dto.UserRoleDto;
import com.renrelin.mp.user.api.user.dto.UserRoleHistoryYearRespDto;
import com.renrelin.mp.user.api.user.dto.UserSyncDto;
import com.renrelin.mp.user.api.user.enums.UserRoleUpdateType;
import com.renrelin.mp.user.api.user.vo.LoginMenuResourceTreeVo;
import com.renrelin.mp.user.api.user.vo.MyUserInfoVo;
import com.renrelin.mp.user.api.user.vo.UserDutyRoleMemberVo;
import com.renrelin.mp.user.api.user.vo.UserInfoVo;
import com.renrelin.mp.user.api.user.vo.UserListInfoVo;
import com.renrelin.mp.user.api.user.vo.UserLoginInfoVo;
import com.renrelin.mp.user.api.user.vo.UserOrgUnitRoleMemberVo;
import com.renrelin.mp.user.api.user.vo.UserRoleExportVo;
import com.renrelin.mp.user.api.user.vo.UserRoleMemberVo;
import com.renrelin.mp.user.api.user.vo.UserWithBindingVo;
import com.renrelin.mp.user.api.user.vo.UserWithExtendInfoVo;
import com.renrelin.mp.user.api.user.vo.UserWithRoleAndEmployeeVo;
import com.renrelin.mp.user.api.user.vo.UserWithRoleVo;
import com.renrelin.mp.user.api.user.vo.UserWithUserRoleVo;
import com.renrelin.mp.user.feign.client.UserClient;

import jakarta.servlet.http.HttpServletResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.util.CollectionUtils;

/**
 * Lombok generates a constructor that takes userClient, the only final field, so the class can
 * only be built with a client supplied.
 */
@RequiredArgsConstructor
public class UserFeignService implements UserApi {

    /**
     * The one collaborator that every method delegates to; each call returns a response wrapper,
     * and getData() takes the payload out of it.
     */
    private final UserClient userClient;

    @Override
    public long createUser(UserCreateDto dto) {
        // The payload is held as a Long and checked for null before it is unboxed to the long
        // return type; without the check a missing id would throw NullPointerException at the
        // return instead of the localized SYSTEM_ERROR exception.
        Long id = userClient.createUser(dto).getData();
        if (id == null) {
            throw new BaseI18nException(UserErrorCode.SYSTEM_ERROR);
        }
        return id;
    }

    @Override
    public void modifyUser(UserModifyDto dto) {
        // The id is taken from the DTO and passed as a separate first argument, while the whole
        // DTO, id included, is also sent; nothing here checks that getId() is non-null.
        userClient.modifyUser(dto.getId(), dto);
    }

    @Override
    public void modifyBaseUserInfo(UserBaseInfoModifyDto dto) {
        // Same shape as modifyUser: the id comes from the DTO and goes in front of the DTO itself.
        userClient.modifyBaseUserInfo(dto.getId(), dto);
    }

    @Override
    public void modifyMyUserInfo(MyUserInfoModifyDto dto) {
        // The client method takes no id, unlike modifyUser and modifyBaseUserInfo, so only the DTO
        // is forwarded.
        userClient.modifyMyUserInfo(dto);
    }

    @Override
    public UserInfoVo registerUser(UserRegisterDto userRegisterDto) {
        // Whatever getData() yields is returned without the null check that createUser applies.
        return userClient.registerUser(userRegisterDto).getData();
    }

    @Override
    public UserLoginInfoVo login(UserLoginDto userLoginDto) {
        // Each login variant maps its own DTO type to the client method of the same name; none of
        // them adds validation or post-processing.
        return userClient.login(userLoginDto).getData();
    }

    @Override
    public UserLoginInfoVo mobileLogin(UserMobileLoginDto dto) {
        return userClient.mobileLogin(dto).getData();
    }

    @Override
    public UserLoginInfoVo emailLogin(UserEmailLoginDto dto) {
        return userClient.emailLogin(dto).getData();
    }

    @Override
    public UserLoginInfoVo userBindingLogin(UserBindingLoginDto dto) {
        return userClient.userBindingLogin(dto).getData();
    }

    @Override
    public UserLoginInfoVo userIdLogin(UserIdLoginDto dto) {
        return userClient.userIdLogin(dto).getData();
    }

    @Override
    public UserInfoVo getUserByLoginName(String loginName) {
        return userClient.getUserByLoginName(loginName).getData();
    }

    @Override
    public UserInfoVo getUserByMobile(String mobile) {
        return userClient.getUserByMobile(mobile).getData();
    }

    @Override
    public List<UserInfoVo> getUserByMobiles(List<String> mobiles) {
        return userClient.getUserByMobiles(mobiles).getData();
    }

    @Override
    public UserInfoVo getUserByEmail(String email) {
        return userClient.getUserByEmail(email).getData();
    }

    @Override
    public List<UserInfoVo> getUserByEmails(List<String> emails) {
        return userClient.getUserByEmails(emails).getData();
    }

    @Override
    public void updatePassword(UserPasswordModifyDto dto) {
        // The password DTO's id is passed separately in front of the DTO, following the same
        // pattern as modifyUser.
        userClient.updatePassword(dto.getId(), dto);
    }

    @Override
    public UserInfoVo getUser(long id) {
        return userClient.getUser(id).getData();
    }

    @Override
    public UserWithRoleAndEmployeeVo getUserWithRoleAndEmployee(long id) {
        return userClient.getUserWithRoleAndEmployee(id).getData();
    }

    @Override
    public UserWithUserRoleVo getUserWithUserRole(Long userId) {
        return userClient.getUserWithUserRole(userId).getData();
    }

    @Override
    public UserWithExtendInfoVo getUserWithExtendInfo(long id) {
        return userClient.getUserWithExtendInfo(id).getData();
    }

    @Override
    public Page<UserListInfoVo> queryUser(UserPageDto dto) {
        return userClient.queryUser(dto).getData();
    }

    @Override
    public Page<UserListInfoVo> queryAllUser(UserPageDto dto) {
        return userClient.queryAllUser(dto).getData();
    }

    @Override
    public Page<UserListInfoVo> queryUserWithoutBindingEmployee(UserPageDto dto) {
        return userClient.queryUserWithoutBindingEmployee(dto).getData();
    }

    @Override
    public Page<UserListInfoVo> queryUserWithoutBindingTenant(UserPageDto dto) {
        return userClient.queryUserWithoutBindingTenant(dto).getData();
    }

    @Override
    public void addUserToCurrentTenant(UserIdsDto dto) {
        userClient.addUserToCurrentTenant(dto);
    }

    @Override
    public void removeUserFromCurrentTenant(UserIdsDto dto) {
        userClient.removeUserFromCurrentTenant(dto);
    }

    @Override
    public void enableUser(long id, String reason) {
        // The plain reason string is wrapped in a ReasonDto so the client receives it as an
        // object; a null reason goes into the DTO unchanged.
        userClient.enableUser(id, new ReasonDto(reason));
    }

    @Override
    public void disableUser(long id, String reason) {
        userClient.disableUser(id, new ReasonDto(reason));
    }

    @Override
    public void deleteUser(long id) {
        userClient.deleteUser(id);
    }

    @Override
    public void batchDeleteUser(Set<Long> ids) {
        userClient.batchDeleteUser(ids);
    }

    @Override
    public boolean checkLoginNameExisted(String loginName) {
        // The check methods return getData() directly into a primitive boolean.
        return userClient.checkLoginNameExisted(loginName).getData();
    }

    @Override
    public boolean checkEmailExisted(String email) {
        return userClient.checkEmailExisted(email).getData();
    }

    @Override
    public boolean checkMobileExisted(String mobile) {
        return userClient.checkMobileExisted(mobile).getData();
    }

    @Override
    public List<LoginMenuResourceTreeVo> getLoginUserMenuTree(long appInstanceId) {
        return userClient.getLoginUserMenuTree(appInstanceId).getData();
    }

    @Override
    public List<RoleSimpleInfoVo> listLoginUserRoles(Long appInstanceId) {
        return userClient.listLoginUserRoles(appInstanceId).getData();
    }

    @Override
    public void loginUserRolesDataAuth() {
        // The client's response is not read, so any payload it carries is discarded.
        userClient.loginUserRolesDataAuth();
    }

    @Override
    public Set<Long> getLoginUserApiIds() {
        return userClient.getLoginUserApiIds().getData();
    }

    @Override
    public Set<String> getLoginUserApiCodes() {
        return userClient.getLoginUserApiCodes().getData();
    }

    @Override
    public MyUserInfoVo getMyUserInfo() {
        return userClient.getMyUserInfo().getData();
    }

    @Override
    public List<UserRoleMemberVo> listUserRole(long id) {
        return userClient.listUserRole(id).getData();
    }

    @Override
    public List<UserDutyRoleMemberVo> listDutyRole(long id) {
        return userClient.listDutyRole(id).getData();
    }

    @Override
    public List<UserOrgUnitRoleMemberVo> listOrgUnitRole(long id) {
        return userClient.listOrgUnitRole(id).getData();
    }

    @Override
    public boolean checkPassword(UserPasswordCheckDto dto) {
        return userClient.checkPassword(dto).getData();
    }

    @Override
    public List<UserRoleExportVo> listUserRoleExportData(UserPageDto dto) {
        return userClient.listUserRoleExportData(dto).getData();
    }

    @Override
    public List<UserInfoVo> listByIds(List<Long> ids) {
        // CollectionUtils.isEmpty treats null and empty the same way, so both return at once
        // without calling the client.
        if (CollectionUtils.isEmpty(ids)) {
            // Collections.emptyList() is immutable, so callers must not add to the list returned
            // on these early paths.
            return Collections.emptyList();
        }
        // skip null and zero ids
        ids = ids.stream().filter(id -> id != null && !id.equals(0L)).collect(Collectors.toList());
        // A second check is needed because the input may hold only filtered values; for example,
        // [null, 0] filters down to an empty list and returns here without a client call.
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        return userClient.listByIds(ids).getData();
    }

    @Override
    public List<UserInfoVo> listByLoginNames(Collection<String> loginNames) {
        // The collection is copied into an ArrayList to match the client's List parameter; a null
        // loginNames throws NullPointerException in the ArrayList constructor before any call is
        // made.
        return userClient.listByLoginNames(new ArrayList<>(loginNames)).getData();
    }

    @Override
    public void updateLang(String lang) {
        userClient.updateLang(lang);
    }

    @Override
    public Map<Long, String> getLoginNameMap(Collection<Long> ids) {
        // The ids are copied into a list; unlike listByIds there is no empty check or filtering,
        // so an empty collection is still sent to the client.
        return userClient.getLoginNameMap(new ArrayList<>(ids)).getData();
    }

    @Override
    public Map<Long, String> getNameMap(Collection<Long> ids) {
        return userClient.getNameMap(new ArrayList<>(ids)).getData();
    }

    @Override
    public Map<Long, String> getNameOrLoginNameMap(Collection<Long> ids) {
        return userClient.getNameOrLoginNameMap(new ArrayList<>(ids)).getData();
    }

    @Override
    public List<Long> filterEnabled(Collection<Long> ids) {
        // Null and zero ids are forwarded as given; only the client decides which ids count as
        // enabled.
        return userClient.filterEnabled(new ArrayList<>(ids)).getData();
    }

    @Override
    public List<AllRoleInfoVo> allRoleList(Long userId, AllRoleQueryDto allRoleQueryDto) {
        return userClient.allRoleList(userId, allRoleQueryDto).getData();
    }

    @Override
    public void addUserRoleByMemberEntityIds(Long userId, List<Long> memberEntityIds) {
        userClient.addUserRoleByMemberEntityIds(userId, memberEntityIds);
    }

    @Override
    public List<UserRoleHistoryYearRespDto> queryYear(Long userId) {
        return userClient.queryYear(userId).getData();
    }

    @Override
    public UserWithBindingVo getUserWithBinding(Long id) {
        return userClient.getUserWithBinding(id).getData();
    }

    @Override
    public List<UserWithBindingVo> listUserWithBindingByIds(List<Long> ids) {
        return userClient.listUserWithBindingByIds(ids).getData();
    }

    @Override
    public Long syncUser(UserSyncDto userSyncDto) {
        return userClient.syncUser(userSyncDto).getData();
    }

    @Override
    public UserWithRoleVo getUserWithRole(Long id) {
        return userClient.getUserWithRole(id).getData();
    }

    @Override
    public void addUserRoles(Map<Long, List<UserRoleDto>> userId2UserRoles) {
        userClient.addUserRoles(userId2UserRoles);
    }

    @Override
    public void updateUserRole(Long userId, Collection<Long> ids, UserRoleUpdateType userRoleUpdateType) {
        // The argument order differs from this method's own signature: the client takes the update
        // type before the id collection.
        userClient.updateUserRole(userId, userRoleUpdateType, ids);
    }

    @Override
    public void removeUserRoleByMemberEntityIds(Long userId, List<Long> entityIds) {
        userClient.removeUserRoleByMemberEntityIds(userId, entityIds);
    }

    @Override
    public void resetUserRole(Long userId) {
        // No user, nothing to reset: a null id would leave the path without its id, which no route serves.
        if (userId == null) {
            return;
        }
        userClient.resetUserRole(userId);
    }

    @Override
    public void exportUser(UserExportDto dto, HttpServletResponse response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<String, Long> countWorkbenchInfo(Integer countType) {
        // countType is passed through as an Integer, and a null value is forwarded without a
        // check.
        return userClient.countWorkbenchInfo(countType).getData();
    }

    @Override
    public Page<UserListInfoVo> queryUserByExtCondition(UserExtPageDto dto) {
        return userClient.queryUserByExtCondition(dto).getData();
    }

    @Override
    public long countAllUser() {
        return userClient.countAllUser().getData();
    }

    @Override
    public List<RoleSimpleInfoVo> listSelectRoles() {
        return userClient.listSelectRoles().getData();
    }

    public List<Long> listEnabledUserIdInOrgUnitAndHasRole(Long orgUnitId, String roleCode){
        return userClient.listEnabledUserIdInOrgUnitAndHasRole(orgUnitId, roleCode).getData();
    }

    public List<Long> listEnabledUserIdByOrgUnitCodeAndHasRole(String orgUnitCode, String roleCode){
        return userClient.listEnabledUserIdByOrgUnitCodeAndHasRole(orgUnitCode, roleCode).getData();
    }

    public List<Long> listUserIdByRoleCodes(Collection<String> roleCodes) {
        // The codes are copied into a HashSet, so duplicates collapse before sending; for example,
        // ["a", "a", "b"] becomes {"a", "b"}, and the order of the set is not defined.
        return userClient.listUserIdByRoleCodes(new HashSet<>(roleCodes)).getData();
    }

    @Override
    public long createUserForBinding(UserCreateForBindingDto dto) {
        // Unlike createUser, the payload goes straight into the long return value without a null
        // check.
        return userClient.createUserForBinding(dto).getData();
    }

    @Override
    public Map<Long, String> getEmailMap(Collection<Long> ids) {
        return userClient.getEmailMap(new ArrayList<>(ids)).getData();
    }

    @Override
    public void initLoginUserCache() {
        // This is a void call; the client's response is ignored.
        userClient.initLoginUserCache();
    }

    @Override
    public List<Long> listAllUserId() {
        // The payload is returned as-is, in the order the client gives.
        return userClient.listAllUserId().getData();
    }
}
