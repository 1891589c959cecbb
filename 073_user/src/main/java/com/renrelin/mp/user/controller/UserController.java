/*
 * Exposes the user service over HTTP under /api/user. It covers account creation, update,
 * enable/disable and deletion, several login styles, lookups by id, login name, mobile or email,
 * tenant membership, role queries and role assignment, and Excel import and export. Nearly every
 * handler passes its arguments to the injected UserApi and wraps the result in ResponseResult;
 * handlers without a result return an empty success once the call completes, and any exception
 * from the call propagates uncaught. Two paths do their own work: the login menu tree is localized
 * in place with one BusinessI18nQueryService query, and the role export streams pages of 100 rows
 * into a workbook written to the servlet response. The instance fields hold only injected
 * collaborators, so no per-request state lives in the controller.
 */
package com.renrelin.mp.user.controller;

import com.renrelin.mp.bbc.desensitization.core.annotation.Desensitization;
import com.renrelin.mp.bbc.desensitization.core.annotation.DesensitizationEntity;
import com.renrelin.mp.bbc.ext.exporter.ExtDataExporter;
import com.renrelin.mp.bbc.i18n.api.dto.BusinessI18nQueryDto;
import com.renrelin.mp.bbc.i18n.domain.entity.BusinessI18n;
import com.renrelin.mp.bbc.i18n.domain.service.BusinessI18nQueryService;
import com.renrelin.mp.bc.auditlog.annotation.EnableAuditLog;
import com.renrelin.mp.bc.auditlog.enums.LogTypeEnum;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.bc.poi.exporter.EasyExcelExport;
import com.renrelin.mp.bc.poi.exporter.EasyExcelExportBuilder;
import com.renrelin.mp.bc.poi.exporter.annotation.EnableExport;
import com.renrelin.mp.bc.poi.exporter.converter.DateTypeDataExportConverter;
import com.renrelin.mp.user.api.common.dto.ReasonDto;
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
import com.renrelin.mp.user.api.user.dto.UserImportResult;
import com.renrelin.mp.user.api.user.dto.UserLoginDto;
import com.renrelin.mp.user.api.user.dto.UserMobileLoginDto;
import com.renrelin.mp.user.api.user.dto.UserModifyDto;
import com.renrelin.mp.user.api.user.dto.UserPageDto;
import com.renrelin.mp.user.api.user.dto.UserPasswordCheckDto;
import com.renrelin.mp.user.api.user.dto.UserPasswordModifyBaseDto;
import com.renrelin.mp.user.api.user.dto.UserPasswordModifyDto;
import com.renrelin.mp.user.api.user.dto.UserRegisterDto;
import com.renrelin.mp.user.api.user.dto.UserRoleDto;
import com.renrelin.mp.user.api.user.dto.UserRoleExportDto;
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
import com.renrelin.mp.user.domain.user.service.UserImportExcelHandler;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import jakarta.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Spring REST controller; every mapping below is resolved relative to /api/user, and the Tag
 * groups all these endpoints under one heading in the generated OpenAPI description.
 */
@RestController
@RequestMapping("/api/user")
@Tag(name = "user")
public class UserController {
    /**
     * Target of almost every handler; final and assigned only in the constructor, so it cannot
     * change after construction.
     */
    private final UserApi userApi;
    /**
     * Used only by importUser, which passes the uploaded file to it unchanged.
     */
    private final UserImportExcelHandler userImportExcelHandler;
    private static final String DEFAULT_USER_LOG_SUFFIX = "{login_name}";

    /**
     * Injected by field rather than through the constructor, so an instance built with the
     * constructor alone has this null, and getLoginUserMenuTree would then fail in
     * packageMenuListI18n whenever the menu tree is non-empty.
     */
    @Autowired
    private BusinessI18nQueryService businessI18nQueryService;

    
    /**
     * Constructor injection for the two required collaborators; Spring supplies both when it
     * creates the controller.
     */
    public UserController(UserApi userApi, UserImportExcelHandler userImportExcelHandler) {
        this.userApi = userApi;
        this.userImportExcelHandler = userImportExcelHandler;
    }

    /**
     * Returns the new user's id as produced by userApi.createUser; the audit annotation records
     * the call as an insert in the user domain.
     */
    @Operation(summary = "创建用户")
    @PostMapping("/createUser")
    @EnableAuditLog(type = LogTypeEnum.INSERT, domainName = "用户中心", content = "创建用户", contentSuffix = DEFAULT_USER_LOG_SUFFIX)
    public ResponseResult<Long> createUser(@RequestBody UserCreateDto dto) {
        return ResponseResult.successResult(userApi.createUser(dto));
    }

    @Operation(summary = "修改用户")
    @PutMapping("{id}")
    @EnableAuditLog(type = LogTypeEnum.UPDATE, domainName = "用户中心", content = "修改用户", contentSuffix = DEFAULT_USER_LOG_SUFFIX)
    public ResponseResult<Void> modifyUser(@Parameter(description = "用户ID") @PathVariable("id") Long id,
            @RequestBody UserModifyDto dto) {
        // The path id overwrites any id carried in the body, so the URL alone decides which user
        // is updated; setId must run before modifyUser reads the dto.
        dto.setId(id);
        userApi.modifyUser(dto);
        return ResponseResult.successResult();
    }

    /**
     * Hidden from the generated API description and not audit-logged; applying only the non-null
     * fields is left to userApi, since the dto is passed through once its id is set.
     */
    @Operation(summary = "修改用户基础信息，非空字段内容会被更新到user中（目前是认证中心内部使用）", hidden = true)
    @PutMapping("/modifyBaseUserInfo/{id}")
    public ResponseResult<Void> modifyBaseUserInfo(@PathVariable("id") Long id, @RequestBody UserBaseInfoModifyDto dto) {
        // Same rule as modifyUser: the path id replaces any id in the body before the call.
        dto.setId(id);
        userApi.modifyBaseUserInfo(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "个人用户信息修改")
    @PutMapping("/modify/modifyMyUserInfo")
    public ResponseResult<Void> modifyMyUserInfo(@RequestBody MyUserInfoModifyDto dto) {
        // No id is taken from the path or set here; which user's profile changes is decided inside
        // userApi.
        userApi.modifyMyUserInfo(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "注册用户, 内部使用, 不校验密码复杂度")
    @PostMapping("/registerUser")
    public ResponseResult<UserInfoVo> registerUser(@RequestBody UserRegisterDto dto) {
        // Unlike createUser, this returns the full UserInfoVo rather than only an id.
        return ResponseResult.successResult(userApi.registerUser(dto));
    }

    /**
     * This and the four login handlers below share one shape: each takes a different credential
     * dto and returns UserLoginInfoVo from the matching userApi method.
     */
    @Operation(summary = "用户账号登录")
    @PostMapping("/login")
    public ResponseResult<UserLoginInfoVo> login(@RequestBody UserLoginDto dto) {
        return ResponseResult.successResult(userApi.login(dto));
    }

    @Operation(summary = "用户手机登录")
    @PostMapping("/mobileLogin")
    public ResponseResult<UserLoginInfoVo> mobileLogin(@RequestBody UserMobileLoginDto dto) {
        return ResponseResult.successResult(userApi.mobileLogin(dto));
    }

    @Operation(summary = "用户邮箱登录")
    @PostMapping("/emailLogin")
    public ResponseResult<UserLoginInfoVo> emailLogin(@RequestBody UserEmailLoginDto dto) {
        return ResponseResult.successResult(userApi.emailLogin(dto));
    }

    @Operation(summary = "通过绑定关系登录，只允许服务内部调用")
    @PostMapping("/userBindingLogin")
    public ResponseResult<UserLoginInfoVo> userBindingLogin(@RequestBody UserBindingLoginDto dto) {
        return ResponseResult.successResult(userApi.userBindingLogin(dto));
    }

    @Operation(summary = "通过ID登录，只允许服务内部调用")
    @PostMapping("/userIdLogin")
    public ResponseResult<UserLoginInfoVo> userIdLogin(@RequestBody UserIdLoginDto dto) {
        return ResponseResult.successResult(userApi.userIdLogin(dto));
    }

    /**
     * The Desensitization annotation names UserInfoVo with entity code user_user, the same code
     * queryUser uses for its list rows, so both responses are processed under one entity code.
     */
    @Operation(summary = "获取用户信息")
    @GetMapping("/{id}")
    @Desensitization(items = {@DesensitizationEntity(type = UserInfoVo.class, entityCode = "user_user")})
    public ResponseResult<UserInfoVo> getUser(@Parameter(description = "用户ID") @PathVariable("id") Long id) {
        return ResponseResult.successResult(userApi.getUser(id));
    }

    @Operation(summary = "启用用户")
    @PutMapping("{id}/enable")
    @EnableAuditLog(type = LogTypeEnum.ENABLE, domainName = "用户中心", content = "启用用户", contentSuffix = DEFAULT_USER_LOG_SUFFIX)
    public ResponseResult<Void> enableUser(@Parameter(description = "用户ID") @PathVariable("id") long id,
            @RequestBody ReasonDto dto) {
        // The path id is a primitive long, so it cannot be null; only the reason comes from the
        // body, and a request without a body fails binding because @RequestBody is required by
        // default.
        userApi.enableUser(id, dto.getReason());
        return ResponseResult.successResult();
    }

    @Operation(summary = "禁用用户")
    @PutMapping("{id}/disable")
    @EnableAuditLog(type = LogTypeEnum.DISABLE, domainName = "用户中心", content = "禁用用户", contentSuffix = DEFAULT_USER_LOG_SUFFIX)
    public ResponseResult<Void> disableUser(@Parameter(description = "用户ID") @PathVariable("id") long id,
            @RequestBody ReasonDto dto) {
        // Mirrors enableUser with the same binding rules; only the userApi method and the audit
        // type differ.
        userApi.disableUser(id, dto.getReason());
        return ResponseResult.successResult();
    }

    @Operation(summary = "删除用户")
    @DeleteMapping("{id}")
    @EnableAuditLog(type = LogTypeEnum.DELETE, domainName = "用户中心", content = "删除用户", contentSuffix = DEFAULT_USER_LOG_SUFFIX)
    public ResponseResult<Void> deleteUser(@Parameter(description = "用户ID") @PathVariable("id") long id) {
        // Single delete by path id; the batch form below uses the same audit content text.
        userApi.deleteUser(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "批量删除用户")
    @DeleteMapping("/batchDeleteUser")
    @EnableAuditLog(type = LogTypeEnum.DELETE, domainName = "用户中心", content = "删除用户", contentSuffix = DEFAULT_USER_LOG_SUFFIX)
    public ResponseResult<Void> batchDeleteUser(@RequestBody Set<Long> ids) {
        // The body is bound to a Set, so duplicate ids in the JSON array collapse before userApi
        // sees them; an empty array is still passed through.
        userApi.batchDeleteUser(ids);
        return ResponseResult.successResult();
    }

    @Operation(summary = "获取用户信息, 附带直接绑定的角色信息, 和当前登录用户所在租户的员工信息")
    @GetMapping("/{id}/withRoleAndEmployee")
    public ResponseResult<UserWithRoleAndEmployeeVo> getUserWithRoleAndEmployee(
            @Parameter(description = "用户ID") @PathVariable("id") Long id) {
        return ResponseResult.successResult(userApi.getUserWithRoleAndEmployee(id));
    }

    /**
     * Mapped as POST although it only reads and takes no body; clients must still send POST.
     */
    @Operation(summary = "获取用户角色信息")
    @PostMapping("/userWithUserRole/{userId}")
    public ResponseResult<UserWithUserRoleVo> getUserWithUserRole(
            @Parameter(description = "用户ID") @PathVariable("userId") Long userId) {
        return ResponseResult.successResult(userApi.getUserWithUserRole(userId));
    }

    @Operation(summary = "获取用户信息, 附带用户角色信息")
    @GetMapping("/{id}/userWithRole")
    public ResponseResult<UserWithRoleVo> getUserWithRole(
            @Parameter(description = "用户ID") @PathVariable("id") Long id) {
        return ResponseResult.successResult(userApi.getUserWithRole(id));
    }

    @Operation(summary = "获取用户信息, 附带扩展信息")
    @GetMapping("/{id}/withExtendInfo")
    public ResponseResult<UserWithExtendInfoVo> getUserWithExtendInfo(
            @Parameter(description = "用户ID") @PathVariable("id") Long id) {
        return ResponseResult.successResult(userApi.getUserWithExtendInfo(id));
    }

    /**
     * One handler serves both querying and exporting: EnableExport registers
     * DateTypeDataExportConverter and ExtDataExporter under entity code user_user, and
     * Desensitization applies to each UserListInfoVo in the returned page.
     */
    @Operation(summary = "查询用户")
    @PostMapping("/query")
    @EnableExport(converters = {DateTypeDataExportConverter.class},
            entityCode = "user_user", dataExporter = ExtDataExporter.class)
    @Desensitization(items = {@DesensitizationEntity(type = UserListInfoVo.class, entityCode = "user_user")})
    public ResponseResult<Page<UserListInfoVo>> queryUser(@RequestBody UserPageDto dto) {
        return ResponseResult.successResult(userApi.queryUser(dto));
    }

    @Operation(summary = "扩展查询用户接口")
    @PostMapping("/queryByExtCondition")
    public ResponseResult<Page<UserListInfoVo>> queryUserByExtCondition(@RequestBody UserExtPageDto dto) {
        // Takes UserExtPageDto instead of UserPageDto and carries no export or desensitization
        // annotation, so rows come back exactly as userApi builds them.
        return ResponseResult.successResult(userApi.queryUserByExtCondition(dto));
    }

    /**
     * This handler, the one below and queryUserWithoutBindingEmployee share UserPageDto and the
     * page result type; only the userApi method that decides the scope differs.
     */
    @Operation(summary = "查询所有租户的用户")
    @PostMapping("/queryAllUser")
    public ResponseResult<Page<UserListInfoVo>> queryAllUser(@RequestBody UserPageDto dto) {
        return ResponseResult.successResult(userApi.queryAllUser(dto));
    }

    @Operation(summary = "查询不属于当前租户的用户")
    @PostMapping("/queryUserWithoutBindingTenant")
    public ResponseResult<Page<UserListInfoVo>> queryUserWithoutBindingTenant(@RequestBody UserPageDto dto) {
        return ResponseResult.successResult(userApi.queryUserWithoutBindingTenant(dto));
    }

    @Operation(summary = "添加用户到当前租户")
    @PostMapping("/addUserToCurrentTenant")
    public ResponseResult<Void> addUserToCurrentTenant(@RequestBody UserIdsDto dto) {
        // Both tenant-membership handlers take a UserIdsDto and return no data; the current tenant
        // is resolved inside userApi, not from any request parameter here.
        userApi.addUserToCurrentTenant(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "从当前租户中移除用户")
    @PostMapping("/removeUserFromCurrentTenant")
    public ResponseResult<Void> removeUserFromCurrentTenant(@RequestBody UserIdsDto dto) {
        userApi.removeUserFromCurrentTenant(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "查询没有绑定员工的用户")
    @PostMapping("/queryWithoutBingEmployee")
    public ResponseResult<Page<UserListInfoVo>> queryUserWithoutBindingEmployee(@RequestBody UserPageDto dto) {
        return ResponseResult.successResult(userApi.queryUserWithoutBindingEmployee(dto));
    }

    @Operation(summary = "按登录名获取用户信息, 内部使用")
    @GetMapping("/getUserByLoginName")
    public ResponseResult<UserInfoVo> getUserByLoginName(@RequestParam("loginName") String loginName) {
        // The single-value lookups by login name, mobile and email read a query parameter; the
        // plural forms take a JSON array body and return a list.
        return ResponseResult.successResult(userApi.getUserByLoginName(loginName));
    }

    @Operation(summary = "按手机号获取用户信息, 内部使用")
    @GetMapping("/getUserByMobile")
    public ResponseResult<UserInfoVo> getUserByMobile(@RequestParam("mobile") String mobile) {
        return ResponseResult.successResult(userApi.getUserByMobile(mobile));
    }

    @Operation(summary = "按手机号获取用户信息, 内部使用")
    @PostMapping("/getUserByMobiles")
    public ResponseResult<List<UserInfoVo>> getUserByMobiles(@RequestBody List<String> mobiles) {
        // Same summary as the single-mobile lookup, but POST with a list body, so many numbers
        // resolve in one call.
        return ResponseResult.successResult(userApi.getUserByMobiles(mobiles));
    }

    @Operation(summary = "按邮箱获取用户信息, 内部使用")
    @GetMapping("/getUserByEmail")
    public ResponseResult<UserInfoVo> getUserByEmail(@RequestParam("email") String email) {
        return ResponseResult.successResult(userApi.getUserByEmail(email));
    }

    @Operation(summary = "按邮箱获取用户信息, 内部使用")
    @PostMapping("/getUserByEmails")
    public ResponseResult<List<UserInfoVo>> getUserByEmails(@RequestBody List<String> emails) {
        return ResponseResult.successResult(userApi.getUserByEmails(emails));
    }

    @Operation(summary = "更新用户密码, 内部使用, 不校验密码复杂度")
    @PutMapping("/updatePassword/{id}")
    public ResponseResult<Void> updatePassword(@Parameter(description = "用户ID") @PathVariable("id") long id,
            @RequestBody UserPasswordModifyBaseDto dto) {
        // fromUserPasswordModifyBaseDto merges the path id with the body into the dto that
        // updatePassword expects, so the path is the only source of the user id.
        userApi.updatePassword(UserPasswordModifyDto.fromUserPasswordModifyBaseDto(id, dto));
        return ResponseResult.successResult();
    }

    @Operation(summary = "检查登录名是否已存在")
    @PostMapping("/checkLoginNameExisted")
    public ResponseResult<Boolean> checkLoginNameExisted(@RequestParam("loginName") String loginName) {
        // Uses @RequestParam on a POST, so loginName is read from the query string or form data,
        // not from a JSON body; the email and mobile checks below behave the same way.
        return ResponseResult.successResult(userApi.checkLoginNameExisted(loginName));
    }

    @Operation(summary = "检查邮箱是否已存在")
    @PostMapping("/checkEmailExisted")
    public ResponseResult<Boolean> checkEmailExisted(@RequestParam("email") String email) {
        return ResponseResult.successResult(userApi.checkEmailExisted(email));
    }

    @Operation(summary = "检查手机号是否已存在")
    @PostMapping("/checkMobileExisted")
    public ResponseResult<Boolean> checkMobileExisted(@RequestParam("mobile") String mobile) {
        return ResponseResult.successResult(userApi.checkMobileExisted(mobile));
    }

    @Operation(summary = "获取登录用户菜单资源树")
    @GetMapping("/getLoginUserMenuTree")
    public ResponseResult<List<LoginMenuResourceTreeVo>> getLoginUserMenuTree(
            @Parameter(description = "应用实例ID") @RequestParam("appInstanceId") long appInstanceId) {
        // Fetch first, then localize: packageMenuListI18n rewrites names on these same node
        // objects, so the returned list is the one userApi produced, with names replaced wherever
        // a matching translation exists.
        List<LoginMenuResourceTreeVo> list = userApi.getLoginUserMenuTree(appInstanceId);
        packageMenuListI18n(list);
        return ResponseResult.successResult(list);
    }

    @Operation(summary = "获取登录用户角色")
    @GetMapping("/listLoginUserRoles")
    public ResponseResult<List<RoleSimpleInfoVo>> listLoginUserRoles(@Parameter(description = "应用实例ID") @RequestParam(value = "appInstanceId", required = false) Long appInstanceId) {
        // appInstanceId is optional here and an absent value reaches userApi as null, unlike
        // getLoginUserMenuTree, whose primitive long makes it mandatory.
        return ResponseResult.successResult(userApi.listLoginUserRoles(appInstanceId));
    }

    @Operation(summary = "获取登录用户角色数据权限")
    @GetMapping("/loginUserRolesDataAuth")
    public ResponseResult<Void> loginUserRolesDataAuth() {
        // The response carries no data regardless of what userApi does; callers learn only that
        // the call did not throw.
        userApi.loginUserRolesDataAuth();
        return ResponseResult.successResult();
    }

    @Operation(summary = "获取当前登录用户在指定应用下的有权限接口ID列表")
    @GetMapping("/getLoginUserApiIds")
    public ResponseResult<Set<Long>> getLoginUserApiIds() {
        // Neither this nor getLoginUserApiCodes takes an application parameter; any scoping is
        // left to userApi.
        return ResponseResult.successResult(userApi.getLoginUserApiIds());
    }

    @Operation(summary = "获取当前登录用户在指定应用下的有权限接口编码集合")
    @GetMapping("/getLoginUserApiCodes")
    public ResponseResult<Set<String>> getLoginUserApiCodes() {
        return ResponseResult.successResult(userApi.getLoginUserApiCodes());
    }

    @Operation(summary = "获取登录用户信息")
    @GetMapping("/getMyUserInfo")
    public ResponseResult<MyUserInfoVo> getMyUserInfo() {
        return ResponseResult.successResult(userApi.getMyUserInfo());
    }

    /**
     * The three role listings split a user's roles by source (direct, duty, organization unit),
     * each returning its own member vo type.
     */
    @Operation(summary = "查询用户直接关联的角色信息")
    @GetMapping("/{id}/userRoles")
    public ResponseResult<List<UserRoleMemberVo>> listUserRole(
            @Parameter(description = "用户ID") @PathVariable("id") long id) {
        return ResponseResult.successResult(userApi.listUserRole(id));
    }

    @Operation(summary = "查询用户通过岗位关联的角色信息")
    @GetMapping("/{id}/dutyRoles")
    public ResponseResult<List<UserDutyRoleMemberVo>> listDutyRole(
            @Parameter(description = "用户ID") @PathVariable("id") long id) {
        return ResponseResult.successResult(userApi.listDutyRole(id));
    }

    @Operation(summary = "查询用户通过组织单元关联的角色信息")
    @GetMapping("/{id}/orgUnitRoles")
    public ResponseResult<List<UserOrgUnitRoleMemberVo>> listOrgUnitRole(
            @Parameter(description = "用户ID") @PathVariable("id") long id) {
        return ResponseResult.successResult(userApi.listOrgUnitRole(id));
    }

    @Operation(summary = "校验用户密码, 返回true代表密码与当前密码一致, 内部使用")
    @PostMapping("/checkPassword")
    public ResponseResult<Boolean> checkPassword(@RequestBody UserPasswordCheckDto dto) {
        // The boolean comes straight from userApi; the controller adds no logic of its own.
        return ResponseResult.successResult(userApi.checkPassword(dto));
    }

    @Operation(summary = "获取用户权限导出数据, 内部使用")
    @PostMapping("/listUserRoleExportData")
    public ResponseResult<List<UserRoleExportVo>> listUserRoleExportData(@RequestBody UserPageDto dto) {
        // Returns one page of the same rows that exportUserRole streams, for callers that build
        // their own output.
        return ResponseResult.successResult(userApi.listUserRoleExportData(dto));
    }

    @Operation(summary = "用户权限导出")
    @PostMapping("/exportUserRole")
    public void exportUserRole(@RequestBody UserRoleExportDto dto, HttpServletResponse response) {
        // Builds the workbook before any data is read: the file name is "export" plus a 14-digit
        // yyyyMMddHHmmss timestamp from a fresh SimpleDateFormat, created per call so no formatter
        // is shared between threads; there is one sheet with seven header names, and
        // appendExportWeb binds the output to the servlet response.
        EasyExcelExport.ExcelDataAppender appender = EasyExcelExportBuilder.anEasyExcelExport()
                .withExportName("export" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".xlsx")
                .withHeaderRowNames(new String[]{"用户名", "手机号", "邮箱", "状态", "用户已分配角色", "岗位关联角色", "组织关联角色"})
                .withSheetName("用户权限").build()
                .appendExportWeb(response);
        // Pages are zero-based, so page 0 is requested first.
        int currentPage = 0;
        // Fixed batch size for each listUserRoleExportData call, keeping every query bounded
        // however many users match.
        int pageSize = 100;
        while (true) {
            // fromUserRoleExportDto copies the export filter into a UserPageDto with the current
            // page and size, so every iteration applies the same filter and only the page index
            // moves.
            List<UserRoleExportVo> vos = userApi.listUserRoleExportData(
                    UserPageDto.fromUserRoleExportDto(dto, pageSize, currentPage));
            // The loop ends only on an empty page, not on a short one. If pages come back with
            // 100, 100 and 50 rows, page 3 is still requested and its empty result stops the loop,
            // for four calls in total.
            if (vos.isEmpty()) {
                break;
            }
            // Each vo becomes one row through toExportObjectList, and each batch is appended in
            // order, so rows appear page by page in service order.
            appender.appendList(vos.stream().map(UserRoleExportVo::toExportObjectList).collect(Collectors.toList()));
            currentPage += 1;
        }
        // Completes the workbook once every page is written; it is reached only when the loop
        // exits normally.
        appender.finish();
    }

    /**
     * Bulk lookup without an Operation annotation; this handler and listByLoginNames pass the body
     * list through unchanged.
     */
    @PostMapping("/listByIds")
    public ResponseResult<List<UserInfoVo>> listByIds(@RequestBody List<Long> ids) {
        return ResponseResult.successResult(userApi.listByIds(ids));
    }

    @PostMapping("/listByLoginNames")
    public ResponseResult<List<UserInfoVo>> listByLoginNames(@RequestBody List<String> loginNames) {
        return ResponseResult.successResult(userApi.listByLoginNames(loginNames));
    }

    @PutMapping("/extendInfo/lang/{lang}")
    public ResponseResult<Void> updateLang(@PathVariable("lang")String lang){
        // The lang path segment is the only input; no user id is sent, so the affected user is
        // resolved inside userApi.
        userApi.updateLang(lang);
        return ResponseResult.successResult();
    }

    /**
     * Localizes menu names in one round trip: recursionMenu gathers every id in the tree, one
     * query loads name translations for those ids from user_menu_item, the rows are grouped by
     * table and then by business id, and packageMenuI18n walks the tree again to apply them.
     */
    private void packageMenuListI18n(List<LoginMenuResourceTreeVo> list) {
        //递归获取所有的菜单id
        List<Long> menuIds = new ArrayList<>();
        // Fills menuIds in place; a null or empty tree leaves it empty.
        recursionMenu(menuIds, list);
        // With no ids there is nothing to translate, so the query is skipped and the tree is
        // returned unchanged.
        if(CollectionUtils.isNotEmpty(menuIds)){
            //查询i18n表内信息
            BusinessI18nQueryDto queryDto = new BusinessI18nQueryDto();
            // Together with the two setters below, this limits results to the name column of
            // user_menu_item rows whose business id is one of the collected menu ids.
            queryDto.setTableNames(List.of("user_menu_item"));
            queryDto.setColumnNames(List.of("name"));
            queryDto.setBusinessIds(menuIds);
            // The result is then grouped by table name; Collectors.groupingBy rejects null keys,
            // so any returned row with a null table name throws NullPointerException.
            List<BusinessI18n> allBusinessI18nList = businessI18nQueryService.query(queryDto);
            //分表
            Map<String, List<BusinessI18n>> tableBusinessI18nMap = allBusinessI18nList.stream().collect(Collectors.groupingBy(BusinessI18n::getTableName));
            // Only one table was queried, so this is the only key expected; get returns null when
            // no rows came back, and the check below handles that.
            List<BusinessI18n> tableBusinessI18nList = tableBusinessI18nMap.get("user_menu_item");

            // Without translation rows the tree keeps its original names.
            if (CollectionUtils.isNotEmpty(tableBusinessI18nList)) {
                //分行
                Map<Long, List<BusinessI18n>> rowBusinessI18nMap = tableBusinessI18nList.stream().collect(Collectors.groupingBy(BusinessI18n::getBusinessId));
                // The map is keyed by menu id, and each value holds that menu's rows across
                // languages; grouping by business id rejects null keys in the same way.
                packageMenuI18n(list, rowBusinessI18nMap);
            }
        }
    }

    /**
     * Pre-order depth-first walk that adds a node's id before its children's ids: a tree A with
     * children B and C, where C has child D, yields [A, B, C, D].
     */
    private void recursionMenu(List<Long> allMenuIds, List<LoginMenuResourceTreeVo> list) {
        // Handles null as well as empty children lists, which ends the recursion at leaves.
        if(CollectionUtils.isEmpty(list)){
            return;
        }
        list.forEach(menu -> {
            // Ids are added as found, so an id that appears in two places in the tree is added
            // twice.
            allMenuIds.add(menu.getId());
            List<LoginMenuResourceTreeVo> children = menu.getChildren();
            recursionMenu(allMenuIds, children);
        });
    }

    /**
     * Second walk over the same tree: for each node it looks up that node's rows by id, takes the
     * first row whose language equals the request language from ServiceContext, and uses its value
     * as the node's name.
     */
    private void packageMenuI18n(List<LoginMenuResourceTreeVo> list, Map<Long, List<BusinessI18n>> rowBusinessI18nMap) {
        // A null or empty children list ends this branch, mirroring recursionMenu.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        list.forEach(loginMenuResourceTreeVo -> {
            // Recursion into the children follows whether or not this node had translations, so a
            // child can be renamed even when its parent is not.
            List<BusinessI18n> rowBusinessI18nList = rowBusinessI18nMap.get(loginMenuResourceTreeVo.getId());
            // Languages are compared with Objects.equals, so a null request language matches only
            // rows whose language is also null; when several rows share the language, the first in
            // stream order wins.
            if (CollectionUtils.isNotEmpty(rowBusinessI18nList)) {
                //当前列
                String langName = rowBusinessI18nList.stream()
                        .filter(businessI18n -> Objects.equals(businessI18n.getLang(), ServiceContext.getContext().getRequestLang()))
                        .map(BusinessI18n::getColumnValue).findFirst().orElse(null);
                // A blank translation never overwrites: if a menu's only row for the request
                // language holds an empty string, that value is found, fails this check, and the
                // node keeps its original name.
                if (StringUtils.isNotBlank(langName)) {
                    // Mutates the node inside the list returned by getLoginUserMenuTree, so the
                    // response carries the new name.
                    loginMenuResourceTreeVo.setName(langName);
                }
            }
            //递归
            packageMenuI18n(loginMenuResourceTreeVo.getChildren(),rowBusinessI18nMap);
        });
    }

    @Operation(summary = "获取登录名, 内部使用")
    @PostMapping("/getLoginNameMap")
    public ResponseResult<Map<Long, String>> getLoginNameMap(@RequestBody List<Long> ids) {
        // This handler and the two map lookups below take a list of user ids and return a map from
        // id to text, each from its own userApi method.
        return ResponseResult.successResult(userApi.getLoginNameMap(ids));
    }

    @Operation(summary = "获取名称, 内部使用")
    @PostMapping("/getNameMap")
    public ResponseResult<Map<Long, String>> getNameMap(@RequestBody List<Long> ids) {
        return ResponseResult.successResult(userApi.getNameMap(ids));
    }

    @Operation(summary = "获取名称或登录名, 内部使用")
    @PostMapping("/getNameOrLoginNameMap")
    public ResponseResult<Map<Long, String>> getNameOrLoginNameMap(@RequestBody List<Long> ids) {
        return ResponseResult.successResult(userApi.getNameOrLoginNameMap(ids));
    }

    @Operation(summary = "过滤启用状态用户ID, 内部使用")
    @PostMapping("/filterEnabled")
    public ResponseResult<List<Long>> filterEnabled(@RequestBody List<Long> ids) {
        // Returns the subset of the given ids that userApi reports as enabled.
        return ResponseResult.successResult(userApi.filterEnabled(ids));
    }

    @Operation(summary = "获取我的角色列表")
    @PostMapping("/{userId}/role/list")
    public ResponseResult<List<AllRoleInfoVo>> allRoleList(@PathVariable("userId")Long userId,
                                                           @RequestBody AllRoleQueryDto allRoleQueryDto){
        // The user comes from the path and the filter from the body; both go to userApi together.
        return ResponseResult.successResult(userApi.allRoleList(userId,allRoleQueryDto));
    }

    @PostMapping("/{userId}/queryYear")
    @Operation(description = "查看年份和月份")
    public ResponseResult<List<UserRoleHistoryYearRespDto>> queryYear(@PathVariable("userId")Long userId){
        return ResponseResult.successResult(userApi.queryYear(userId));
    }

    @GetMapping("/{id}/userWithBinding")
    ResponseResult<UserWithBindingVo> getUserWithBinding(@PathVariable("id") Long id){
        // This handler and the bulk form below return UserWithBindingVo, for one id or for a list
        // of ids.
        return ResponseResult.successResult(userApi.getUserWithBinding(id));
    }

    @PostMapping("/listUserWithBindingByIds")
    public ResponseResult<List<UserWithBindingVo>> listUserWithBindingByIds(@RequestBody List<Long> ids) {
        return ResponseResult.successResult(userApi.listUserWithBindingByIds(ids));
    }

    @Operation(summary = "同步用户")
    @PostMapping("/syncUser")
    public ResponseResult<Long> syncUser(@RequestBody UserSyncDto dto) {
        // Returns the id produced by userApi.syncUser, as createUser does for new users.
        return ResponseResult.successResult(userApi.syncUser(dto));
    }

    @Operation(summary = "导入用户")
    @PostMapping("/importUser")
    @EnableAuditLog(type = LogTypeEnum.INSERT, domainName = "用户中心", content = "导入用户", contentSuffix = DEFAULT_USER_LOG_SUFFIX)
    public ResponseResult<UserImportResult> importUser(@RequestParam("file") MultipartFile file) {
        // The multipart part must be named file; the upload goes to
        // UserImportExcelHandler.importData unchanged, and its UserImportResult is returned as is.
        return ResponseResult.successResult(userImportExcelHandler.importData(file));
    }

    @Operation(summary = "通过memberEntityIds新增用户角色")
    @PostMapping("/addUserRoleByMemberEntityIds/{userId}")
    public ResponseResult<Void> addUserRoleByMemberEntityIds(@PathVariable("userId") Long userId,
            @RequestBody List<Long> memberEntityIds) {
        // Member entity ids arrive as a raw JSON array; removeUserRoleByMemberEntityIds below
        // takes the same shape.
        userApi.addUserRoleByMemberEntityIds(userId, memberEntityIds);
        return ResponseResult.successResult();
    }

    @Operation(summary = "新增用户角色")
    @PostMapping("/addUserRoles")
    public ResponseResult<Void> addUserRoles(@RequestBody Map<Long, List<UserRoleDto>> userId2UserRoles) {
        // JSON object keys are bound to Long user ids, so each key must be numeric; each value is
        // that user's list of UserRoleDto.
        userApi.addUserRoles(userId2UserRoles);
        return ResponseResult.successResult();
    }

    @Operation(summary = "更新用户角色")
    @PostMapping("/updateUserRole/{userId}/{updateType}")
    public ResponseResult<Void> updateUserRole(@PathVariable("userId") Long userId, @PathVariable("updateType") UserRoleUpdateType userRoleUpdateType,
                                               @RequestBody Collection<Long> ids) {
        // updateType is bound to UserRoleUpdateType from the path, so a segment matching no
        // constant fails conversion before this runs; note that userApi takes the ids before the
        // type.
        userApi.updateUserRole(userId, ids,userRoleUpdateType);
        return ResponseResult.successResult();
    }

    @Operation(summary = "删除用户角色")
    @PostMapping("/removeUserRoleByMemberEntityIds/{userId}")
    public ResponseResult<Void> removeUserRoleByMemberEntityIds(@PathVariable("userId") Long userId,
            @RequestBody List<Long> memberEntityIds) {
        userApi.removeUserRoleByMemberEntityIds(userId, memberEntityIds);
        return ResponseResult.successResult();
    }

    @Operation(summary = "导出用户")
    @PostMapping("/exportUser")
    public void exportUser(@RequestBody UserExportDto dto, HttpServletResponse response) {
        // Unlike exportUserRole, the whole export, including writing to the response, happens
        // inside userApi.
        userApi.exportUser(dto, response);
    }

    @Operation(summary = "获取工作台展示统计数据")
    @GetMapping("/countWorkbenchInfo")
    public ResponseResult<Map<String, Long>> countWorkbenchInfo(@Parameter(description = "统计类型, 0-平台管理员, 1-租户管理员, 2-普通用户; 不传则自动判断") @RequestParam(required = false, name = "countType")Integer countType) {
        // countType is optional, so an absent value reaches userApi as null.
        return ResponseResult.successResult(userApi.countWorkbenchInfo(countType));
    }
    @Operation(summary = "获取所有用户数量")
    @GetMapping("/countAllUser")
    public ResponseResult<Long> countAllUser() {
        return ResponseResult.successResult(userApi.countAllUser());
    }

    @Operation(summary = "重置用户角色，查出用户、组织、岗位关联的角色创建用户角色")
    @GetMapping("resetUserRole/{userId}")
    public ResponseResult<Void> resetUserRole(@PathVariable("userId") Long userId){
        // Reachable by GET; userId from the path is the only input, and all the role work is
        // inside userApi.
        userApi.resetUserRole(userId);
        return ResponseResult.successResult();
    }

    @Operation(summary = "获取登录用户可选择角色")
    @GetMapping("listSelectRoles")
    public ResponseResult<List<RoleSimpleInfoVo>> listSelectRoles(){
        return ResponseResult.successResult(userApi.listSelectRoles());
    }

    @Operation(summary = "获取在指定业务单元下持有指定角色的用户ID列表")
    @GetMapping("listEnabledUserIdInOrgUnitAndHasRole")
    public ResponseResult<List<Long>> listEnabledUserIdInOrgUnitAndHasRole(@RequestParam("orgUnitId") Long orgUnitId, @RequestParam("roleCode") String roleCode){
        // The org unit is given by id here and by code in the handler below; both also take a role
        // code and return user ids.
        return ResponseResult.successResult(userApi.listEnabledUserIdInOrgUnitAndHasRole(orgUnitId, roleCode));
    }

    @Operation(summary = "获取在指定业务单元下持有指定角色的用户ID列表")
    @GetMapping("listEnabledUserIdByOrgUnitCodeAndHasRole")
    public ResponseResult<List<Long>> listEnabledUserIdByOrgUnitCodeAndHasRole(@RequestParam("orgUnitCode") String orgUnitCode,
                                                                           @RequestParam("roleCode") String roleCode){
        return ResponseResult.successResult(userApi.listEnabledUserIdByOrgUnitCodeAndHasRole(orgUnitCode, roleCode));
    }

    @Operation(summary = "创建绑定用户")
    @PostMapping("/createUserForBinding")
    @EnableAuditLog(type = LogTypeEnum.INSERT, domainName = "用户中心", content = "创建绑定用户", contentSuffix = DEFAULT_USER_LOG_SUFFIX)
    public ResponseResult<Long> createUserForBinding(@RequestBody UserCreateForBindingDto dto) {
        // Audit-logged as an insert, with content text distinct from createUser so the two kinds
        // of creation can be told apart.
        return ResponseResult.successResult(userApi.createUserForBinding(dto));
    }

    @Operation(summary = "获取邮箱, 内部使用")
    @PostMapping("/getEmailMap")
    public ResponseResult<Map<Long, String>> getEmailMap(@RequestBody List<Long> ids) {
        return ResponseResult.successResult(userApi.getEmailMap(ids));
    }

    @Operation(summary = "按角色编码获取当前租户中持有角色的用户ID")
    @PostMapping("listUserIdByRoleCodes")
    public ResponseResult<List<Long>> listUserIdByRoleCodes(@RequestBody Set<String> roleCodes) {
        // The Set body removes duplicate role codes before the call.
        return ResponseResult.successResult(userApi.listUserIdByRoleCodes(roleCodes));
    }

    @Operation(summary = "初始化登录用户的缓存")
    @PostMapping("/initLoginUserCache")
    public ResponseResult<Void> initLoginUserCache() {
        // Returns no data; whatever cache work happens is inside userApi.
        userApi.initLoginUserCache();
        return ResponseResult.successResult();
    }

    @Operation(summary = "查询所有用户ID")
    @PostMapping("/listAllUserId")
    public ResponseResult<List<Long>> listAllUserId() {
        // POST with no body; the full id list comes from userApi.
        return ResponseResult.successResult(userApi.listAllUserId());
    }
}
