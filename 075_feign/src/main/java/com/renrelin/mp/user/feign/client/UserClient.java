/*
 * Declares the HTTP contract that Spring Cloud OpenFeign turns into a proxy bean for calling the
 * user service. Each method maps to one endpoint under /api/user, and its arguments become path
 * variables, query parameters or a JSON body. The calls cover creating and editing users, several
 * login variants, lookups by id, login name, mobile or email, paged queries, role membership
 * changes and batch maps keyed by user id. Every payload arrives wrapped in ResponseResult rather
 * than as a bare value. The interface holds no state and needs no call order.
 */
package com.renrelin.mp.user.feign.client;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.user.api.common.dto.ReasonDto;
import com.renrelin.mp.user.api.role.dto.AllRoleQueryDto;
import com.renrelin.mp.user.api.role.vo.AllRoleInfoVo;
import com.renrelin.mp.user.api.role.vo.RoleSimpleInfoVo;
import com.renrelin.mp.user.api.user.dto.MyUserInfoModifyDto;
import com.renrelin.mp.user.api.user.dto.UserBaseInfoModifyDto;
import com.renrelin.mp.user.api.user.dto.UserBindingLoginDto;
import com.renrelin.mp.user.api.user.dto.UserCreateDto;
import com.renrelin.mp.user.api.user.dto.UserCreateForBindingDto;
import com.renrelin.mp.user.api.user.dto.UserEmailLoginDto;
import com.renrelin.mp.user.api.user.dto.UserExtPageDto;
import com.renrelin.mp.user.api.user.dto.UserIdLoginDto;
import com.renrelin.mp.user.api.user.dto.UserIdsDto;
import com.renrelin.mp.user.api.user.dto.UserLoginDto;
import com.renrelin.mp.user.api.user.dto.UserMobileLoginDto;
import com.renrelin.mp.user.api.user.dto.UserModifyDto;
import com.renrelin.mp.user.api.user.dto.UserPageDto;
import com.renrelin.mp.user.api.user.dto.UserPasswordCheckDto;
import com.renrelin.mp.user.api.user.dto.UserPasswordModifyBaseDto;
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

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The service name is read from mp.user-feign.server-name and falls back to uc-server when the
 * property is unset. contextId gives this client its own bean and configuration name, so other
 * Feign clients that target the same service do not clash with it.
 */
@FeignClient(contextId = "UserClient", value = "${mp.user-feign.server-name:uc-server}", path = "/api/user")
public interface UserClient {

    @PostMapping("/createUser")
    ResponseResult<Long> createUser(@RequestBody UserCreateDto createDto);

    /**
     * This call shares the path /{id} with getUser and deleteUser, and only the HTTP verb picks
     * the server handler: PUT here, GET and DELETE there. Changing a verb therefore sends the
     * request to a different handler without any compile error.
     */
    @PutMapping("{id}")
    ResponseResult<Void> modifyUser(@PathVariable("id") Long id, @RequestBody UserModifyDto modifyDto);

    @PutMapping("/modifyBaseUserInfo/{id}")
    ResponseResult<Void> modifyBaseUserInfo(@PathVariable("id") Long id, @RequestBody UserBaseInfoModifyDto modifyDto);

    /**
     * Unlike modifyUser and modifyBaseUserInfo, this call sends no user id, only the DTO body, so
     * the receiving side decides which user is changed.
     */
    @PutMapping("/modify/modifyMyUserInfo")
    ResponseResult<Void> modifyMyUserInfo(@RequestBody MyUserInfoModifyDto modifyDto);


    @PostMapping("/registerUser")
    ResponseResult<UserInfoVo> registerUser(@RequestBody UserRegisterDto registerDto);

    /**
     * The five login calls share one shape: each is a POST whose body is a credentials DTO of its
     * own type, and each is answered with the same UserLoginInfoVo. Callers can switch login
     * method without changing how they read the result.
     */
    @PostMapping("/login")
    ResponseResult<UserLoginInfoVo> login(@RequestBody UserLoginDto loginDto);

    @PostMapping("/mobileLogin")
    ResponseResult<UserLoginInfoVo> mobileLogin(@RequestBody UserMobileLoginDto loginDto);

    @PostMapping("/emailLogin")
    ResponseResult<UserLoginInfoVo> emailLogin(@RequestBody UserEmailLoginDto loginDto);

    @PostMapping("/userBindingLogin")
    ResponseResult<UserLoginInfoVo> userBindingLogin(@RequestBody UserBindingLoginDto loginDto);

    @PostMapping("/userIdLogin")
    ResponseResult<UserLoginInfoVo> userIdLogin(@RequestBody UserIdLoginDto loginDto);

    @GetMapping("/{id}")
    ResponseResult<UserInfoVo> getUser(@PathVariable("id") Long id);

    @GetMapping("/{id}/withRoleAndEmployee")
    ResponseResult<UserWithRoleAndEmployeeVo> getUserWithRoleAndEmployee(@PathVariable("id") Long id);

    @GetMapping("/{id}/withExtendInfo")
    ResponseResult<UserWithExtendInfoVo> getUserWithExtendInfo(@PathVariable("id") Long id);

    /**
     * The id here is a primitive long, as it is in disableUser, deleteUser and the role listings.
     * Passing a null Long therefore fails with a NullPointerException during unboxing, before any
     * request is made.
     */
    @PutMapping("{id}/enable")
    ResponseResult<Void> enableUser(@PathVariable("id") long id, @RequestBody ReasonDto reason);

    @PutMapping("{id}/disable")
    ResponseResult<Void> disableUser(@PathVariable("id") long id, @RequestBody ReasonDto reason);

    @DeleteMapping("{id}")
    ResponseResult<Void> deleteUser(@PathVariable("id") long id);

    /**
     * The ids travel as the body of a DELETE request. Because the parameter is a Set, duplicate
     * ids are already collapsed before serialization.
     */
    @DeleteMapping("/batchDeleteUser")
    ResponseResult<Void> batchDeleteUser(@RequestBody Set<Long> ids);

    /**
     * queryUser, queryAllUser and the two query-without calls all take the same UserPageDto body
     * and differ only in path. Whatever filtering separates them happens on the server, not in
     * this contract.
     */
    @PostMapping("/query")
    ResponseResult<Page<UserListInfoVo>> queryUser(@RequestBody UserPageDto dto);

    @PostMapping("/queryAllUser")
    ResponseResult<Page<UserListInfoVo>> queryAllUser(@RequestBody UserPageDto dto);

    @PostMapping("/queryWithoutBingEmployee")
    ResponseResult<Page<UserListInfoVo>> queryUserWithoutBindingEmployee(@RequestBody UserPageDto userPageDto);

    @PostMapping("/queryUserWithoutBindingTenant")
    ResponseResult<Page<UserListInfoVo>> queryUserWithoutBindingTenant(@RequestBody UserPageDto dto);

    @PostMapping("/addUserToCurrentTenant")
    ResponseResult<Void> addUserToCurrentTenant(@RequestBody UserIdsDto dto);

    @PostMapping("/removeUserFromCurrentTenant")
    ResponseResult<Void> removeUserFromCurrentTenant(@RequestBody UserIdsDto dto);

    /**
     * The single-value lookups send their key as a URL-encoded query parameter; for example,
     * loginName abc becomes ?loginName=abc.
     */
    @GetMapping("/getUserByLoginName")
    ResponseResult<UserInfoVo> getUserByLoginName(@RequestParam("loginName") String loginName);

    @GetMapping("/getUserByMobile")
    ResponseResult<UserInfoVo> getUserByMobile(@RequestParam("mobile") String mobile);

    /**
     * The plural lookups use POST, so the list of keys goes in the JSON body instead of the URL.
     */
    @PostMapping("/getUserByMobiles")
    ResponseResult<List<UserInfoVo>> getUserByMobiles(@RequestBody List<String> mobiles);

    @GetMapping("/getUserByEmail")
    ResponseResult<UserInfoVo> getUserByEmail(@RequestParam("email") String email);

    @PostMapping("/getUserByEmails")
    ResponseResult<List<UserInfoVo>> getUserByEmails(@RequestBody List<String> emails);

    @PutMapping("/updatePassword/{id}")
    ResponseResult<Void> updatePassword(@PathVariable("id") Long id, @RequestBody UserPasswordModifyBaseDto modifyBaseDto);

    /**
     * Although mapped as POST, the three existence checks send their value as a query parameter
     * and have no request body.
     */
    @PostMapping("/checkLoginNameExisted")
    ResponseResult<Boolean> checkLoginNameExisted(@RequestParam("loginName") String loginName);

    @PostMapping("/checkEmailExisted")
    ResponseResult<Boolean> checkEmailExisted(@RequestParam("email") String email);

    @PostMapping("/checkMobileExisted")
    ResponseResult<Boolean> checkMobileExisted(@RequestParam("mobile") String mobile);

    /**
     * appInstanceId is a primitive long, so it is always sent. In listLoginUserRoles below, a null
     * Long instead leaves the parameter out.
     */
    @GetMapping("/getLoginUserMenuTree")
    ResponseResult<List<LoginMenuResourceTreeVo>> getLoginUserMenuTree(@RequestParam("appInstanceId") long appInstanceId);

    /**
     * 获取登录用户拥有的角色列表
     *
     * @param appInstanceId 应用实例ID，可为空
     * @return 角色列表
     */
    @GetMapping("/listLoginUserRoles")
    ResponseResult<List<RoleSimpleInfoVo>> listLoginUserRoles(
            @RequestParam(value = "appInstanceId", required = false) Long appInstanceId);

    /**
     * The login-user calls take no argument, so nothing in their signatures identifies the user.
     * This one returns Void, which leaves the ResponseResult itself as the only outcome a caller
     * can inspect.
     */
    @GetMapping("/loginUserRolesDataAuth")
    ResponseResult<Void> loginUserRolesDataAuth();

    @GetMapping("/getLoginUserApiIds")
    ResponseResult<Set<Long>> getLoginUserApiIds();

    @GetMapping("/getLoginUserApiCodes")
    ResponseResult<Set<String>> getLoginUserApiCodes();

    @GetMapping("/getMyUserInfo")
    ResponseResult<MyUserInfoVo> getMyUserInfo();

    @GetMapping("/{id}/userRoles")
    ResponseResult<List<UserRoleMemberVo>> listUserRole(@PathVariable("id") long id);

    @GetMapping("/{id}/dutyRoles")
    ResponseResult<List<UserDutyRoleMemberVo>> listDutyRole(@PathVariable("id") long id);

    @GetMapping("/{id}/orgUnitRoles")
    ResponseResult<List<UserOrgUnitRoleMemberVo>> listOrgUnitRole(@PathVariable("id") long id);

    @PostMapping("/checkPassword")
    ResponseResult<Boolean> checkPassword(@RequestBody UserPasswordCheckDto userPasswordCheckDto);

    @PostMapping("/listUserRoleExportData")
    ResponseResult<List<UserRoleExportVo>> listUserRoleExportData(@RequestBody UserPageDto userPageDto);

    @PostMapping("/listByIds")
    ResponseResult<List<UserInfoVo>> listByIds(@RequestBody List<Long> userIds);

    @PostMapping("/listByLoginNames")
    ResponseResult<List<UserInfoVo>> listByLoginNames(@RequestBody List<String> userLoginNames);

    /**
     * The language value becomes a URL-encoded path segment, and no user id is passed.
     */
    @PutMapping("/extendInfo/lang/{lang}")
    ResponseResult<Void> updateLang(@PathVariable("lang") String lang);

    /**
     * The three map calls return a Map keyed by user id. JSON object keys are strings on the wire
     * and are turned back into Long keys when the response is decoded.
     */
    @PostMapping("/getLoginNameMap")
    ResponseResult<Map<Long, String>> getLoginNameMap(@RequestBody List<Long> userIds);

    @PostMapping("/getNameMap")
    ResponseResult<Map<Long, String>> getNameMap(@RequestBody List<Long> userIds);

    @PostMapping("/getNameOrLoginNameMap")
    ResponseResult<Map<Long, String>> getNameOrLoginNameMap(@RequestBody List<Long> userIds);

    @PostMapping("/filterEnabled")
    ResponseResult<List<Long>> filterEnabled(@RequestBody List<Long> userIds);


    @PostMapping("/{userId}/role/list")
    ResponseResult<List<AllRoleInfoVo>> allRoleList(@PathVariable("userId") Long userId, @RequestBody AllRoleQueryDto allRoleQueryDto);

    @GetMapping("/{id}/userWithBinding")
    ResponseResult<UserWithBindingVo> getUserWithBinding(@PathVariable("id") Long id);

    @PostMapping("/listUserWithBindingByIds")
    ResponseResult<List<UserWithBindingVo>> listUserWithBindingByIds(@RequestBody List<Long> userIds);

    @PostMapping("/syncUser")
    ResponseResult<Long> syncUser(@RequestBody UserSyncDto userSyncDto);

    /**
     * This is mapped as POST but has no request body; only the userId path segment is sent.
     * queryYear and initLoginUserCache also POST without a body.
     */
    @PostMapping("/userWithUserRole/{userId}")
    ResponseResult<UserWithUserRoleVo> getUserWithUserRole(@PathVariable(value = "userId") Long userId);

    @GetMapping("/{id}/userWithRole/")
    ResponseResult<UserWithRoleVo> getUserWithRole(@PathVariable(value = "id") Long userId);

    @PostMapping("/{userId}/queryYear")
    ResponseResult<List<UserRoleHistoryYearRespDto>> queryYear(@PathVariable("userId") Long userId);

    @PostMapping("/addUserRoleByMemberEntityIds/{userId}")
    ResponseResult<Void> addUserRoleByMemberEntityIds(@PathVariable("userId") Long userId, @RequestBody List<Long> memberEntityIds);

    /**
     * The whole map is sent as one JSON body: its Long keys become string object keys, each mapped
     * to a list of UserRoleDto, so many users' roles go in a single request.
     */
    @PostMapping("/addUserRoles")
    ResponseResult<Void> addUserRoles(@RequestBody Map<Long, List<UserRoleDto>> userRoles);

    /**
     * The enum is expanded into the second path segment as its string form, so renaming a constant
     * changes the URL the server must accept. The member entity ids go in the body.
     */
    @PostMapping("/updateUserRole/{userId}/{updateType}")
    ResponseResult<Void> updateUserRole(@PathVariable("userId") Long userId, @PathVariable("updateType") UserRoleUpdateType type, @RequestBody Collection<Long> memberEntityIds);

    @PostMapping("/removeUserRoleByMemberEntityIds/{userId}")
    ResponseResult<Void> removeUserRoleByMemberEntityIds(@PathVariable("userId") Long userId, @RequestBody List<Long> memberEntityIds);

    /**
     * countType is optional, and when it is null the parameter is left out of the query string.
     */
    @GetMapping("/countWorkbenchInfo")
    ResponseResult<Map<String, Long>> countWorkbenchInfo(@RequestParam(required = false, name = "countType") Integer countType);

    @PostMapping("/queryByExtCondition")
    ResponseResult<Page<UserListInfoVo>> queryUserByExtCondition(@RequestBody UserExtPageDto userExtPageDto);

    @GetMapping("/countAllUser")
    ResponseResult<Long> countAllUser();

    @GetMapping("resetUserRole/{userId}")
    ResponseResult<Void> resetUserRole(@PathVariable("userId") Long userId);

    @GetMapping("listSelectRoles")
    ResponseResult<List<RoleSimpleInfoVo>> listSelectRoles();

    /**
     * Both listEnabledUserId calls send the org unit key and the role code as query parameters.
     * The first call names the unit by id, the second by code.
     */
    @GetMapping("listEnabledUserIdInOrgUnitAndHasRole")
    ResponseResult<List<Long>> listEnabledUserIdInOrgUnitAndHasRole(@RequestParam("orgUnitId") Long orgUnitId, @RequestParam("roleCode") String roleCode);

    @GetMapping("listEnabledUserIdByOrgUnitCodeAndHasRole")
    ResponseResult<List<Long>> listEnabledUserIdByOrgUnitCodeAndHasRole(@RequestParam("orgUnitCode") String orgUnitCode, @RequestParam("roleCode") String roleCode);

    /**
     * The role codes go in the JSON body as a Set, so a repeated code is sent only once.
     */
    @PostMapping("listUserIdByRoleCodes")
    ResponseResult<List<Long>> listUserIdByRoleCodes(@RequestBody Set<String> roleCodes);

    @PostMapping("/createUserForBinding")
    ResponseResult<Long> createUserForBinding(@RequestBody UserCreateForBindingDto createDto);

    @PostMapping("/getEmailMap")
    ResponseResult<Map<Long, String>> getEmailMap(@RequestBody List<Long> userIds);

    @PostMapping("/initLoginUserCache")
    ResponseResult<Void> initLoginUserCache();

    /**
     * This POST has no body and no parameters; all ids come back in a single response.
     */
    @PostMapping("/listAllUserId")
    ResponseResult<List<Long>> listAllUserId();
}
