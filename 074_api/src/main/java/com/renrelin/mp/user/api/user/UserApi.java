package com.renrelin.mp.user.api.user;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.user.api.role.dto.AllRoleQueryDto;
import com.renrelin.mp.user.api.role.vo.AllRoleInfoVo;
import com.renrelin.mp.user.api.role.vo.RoleSimpleInfoVo;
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

import jakarta.servlet.http.HttpServletResponse;
import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface UserApi {

    /**
     * 创建用户
     *
     * @param createDto 用户数据
     * @return 用户ID
     */
    long createUser(@Valid UserCreateDto createDto);

    /**
     * 修改用户
     *
     * @param modifyDto 用户数据
     */
    void modifyUser(@Valid UserModifyDto modifyDto);

    /**
     * 修改用户账套关联信息
     *
     * @param modifyBeanDto
     */
    void modifyBaseUserInfo(@Valid UserBaseInfoModifyDto modifyBeanDto);

    /**
     * 修改我的个人信息
     *
     * @param modifyBeanDto
     */
    void modifyMyUserInfo(@Valid MyUserInfoModifyDto modifyBeanDto);

    /**
     * 用户注册
     *
     * @param registerDto 用户注册信息
     * @return 用户创建后信息
     */
    UserInfoVo registerUser(@Valid UserRegisterDto registerDto);

    /**
     * 用户登录
     *
     * @param loginDto 登录信息
     * @return 登录用户信息
     */
    UserLoginInfoVo login(@Valid UserLoginDto loginDto);

    /**
     * 手机登录
     * @param loginDto
     * @return
     */
    UserLoginInfoVo mobileLogin(@Valid UserMobileLoginDto loginDto);

    /**
     * 邮箱登录
     * @param loginDto
     * @return
     */
    UserLoginInfoVo emailLogin(@Valid UserEmailLoginDto loginDto);

    /**
     * C端用户登录，根据第三方标识和证书登录
     *
     * @param loginDto 登录信息
     * @return 平台登录用户信息
     */
    UserLoginInfoVo userBindingLogin(@Valid UserBindingLoginDto loginDto);

    UserLoginInfoVo userIdLogin(@Valid UserIdLoginDto loginDto);

    /**
     * 根据登录名获取用户信息
     *
     * @param loginName 登录名
     * @return 用户信息
     */
    UserInfoVo getUserByLoginName(String loginName);

    /**
     * 根据手机号获取用户信息
     * @param mobile
     * @return
     */
    UserInfoVo getUserByMobile(String mobile);

    /**
     * Batch counterpart of getUserByMobile. It returns a list instead of a single user.
     */
    List<UserInfoVo> getUserByMobiles(List<String> mobiles);

    /**
     * 根据邮箱获取用户信息
     * @param email
     * @return
     */
    UserInfoVo getUserByEmail(String email);

    /**
     * Batch counterpart of getUserByEmail. It returns a list instead of a single user.
     */
    List<UserInfoVo> getUserByEmails(List<String> emails);

    /**
     * 根据用户ID获取用户信息
     *
     * @param id 用户ID
     * @return 用户信息
     */
    UserInfoVo getUser(long id);

    /**
     * 根据用户ID获取用户信息及对应的角色、员工信息
     *
     * @param userId
     * @return
     */
    UserWithRoleAndEmployeeVo getUserWithRoleAndEmployee(long userId);

    /**
     * 根据用户ID获取用户信息及对应的角色信息
     *
     * @return
     */
    UserWithUserRoleVo getUserWithUserRole(Long userId);

    /**
     * 根据用户ID获取用户详细信息（包含用户扩展属性）
     *
     * @param id 用户ID
     * @return 用户信息
     */
    UserWithExtendInfoVo getUserWithExtendInfo(long id);

    /**
     * 分页查询用户
     *
     * @param queryDto 查询条件
     * @return 用户信息
     */
    Page<UserListInfoVo> queryUser(@Valid UserPageDto queryDto);

    /**
     * 分页查询用户（过滤已绑定员工的用户信息）
     *
     * @param queryDto 查询条件
     * @return 用户信息
     */
    Page<UserListInfoVo> queryUserWithoutBindingEmployee(@Valid UserPageDto queryDto);

    /**
     * 分页查询用户(过滤已绑定租户的用户信息)
     * @param queryDto
     * @return
     */
    Page<UserListInfoVo> queryUserWithoutBindingTenant(@Valid UserPageDto queryDto);

    /**
     * 添加用户到当前租户
     *
     * @param dto
     */
    void addUserToCurrentTenant(@Valid UserIdsDto dto);

    /**
     * 从当前租户中移除用户
     *
     * @param dto
     */
    void removeUserFromCurrentTenant(@Valid UserIdsDto dto);

    /**
     * 修改用户界面语言
     */
    void updateLang(String lang);

    /**
     * 修改当前登录用户密码
     *
     * @param passwordModifyDto
     */
    void updatePassword(@Valid UserPasswordModifyDto passwordModifyDto);

    /**
     * 启用用户
     *
     * @param id
     * @param reason
     */
    void enableUser(long id, String reason);

    /**
     * 禁用用户
     *
     * @param id
     * @param reason
     */
    void disableUser(long id, String reason);

    /**
     * 删除指定用户
     *
     * @param id
     */
    void deleteUser(long id);

    /**
     * 批量删除用户
     *
     * @param ids
     */
    void batchDeleteUser(Set<Long> ids);

    /**
     * 校验登录名称是否存在
     *
     * @param loginName
     * @return
     */
    boolean checkLoginNameExisted(@NotBlank String loginName);

    /**
     * 校验邮件是否被注册
     *
     * @param email
     * @return
     */
    boolean checkEmailExisted(@NotBlank String email);

    /**
     * 校验手机是否被注册
     *
     * @param mobile
     * @return
     */
    boolean checkMobileExisted(@NotBlank String mobile);

    /**
     * 获取用户所授权的资源树（菜单和操作）
     *
     * @param userId
     * @return
     */
    List<LoginMenuResourceTreeVo> getLoginUserMenuTree(long userId);

    /**
     * 获取用户所拥有的角色信息
     *
     * @param roleCode 角色code
     * @return
     */
    List<RoleSimpleInfoVo> listLoginUserRoles(Long roleCode);

    /**
     * 用户角色获取后，根据数据权限范围，构建数据的授权范围
     */
    void loginUserRolesDataAuth();

    /**
     * 获取登录用户拥有的所有接口API ID
     *
     * @return
     */
    Set<Long> getLoginUserApiIds();

    /**
     *
     * 获取登录用户拥有的所有接口API Code
     *
     * @return
     */
    Set<String> getLoginUserApiCodes();

    /**
     * 获取当前用户的信息
     *
     * @return
     */
    MyUserInfoVo getMyUserInfo();

    /**
     * 获取用户绑定的业务角色
     *
     * @param userId
     * @return
     */
    List<UserRoleMemberVo> listUserRole(long userId);

    /**
     * 获取用户绑定的岗位角色
     *
     * @param userId
     * @return
     */
    List<UserDutyRoleMemberVo> listDutyRole(long userId);

    /**
     * 获取用户绑定的组织部门角色
     *
     * @param userId
     * @return
     */
    List<UserOrgUnitRoleMemberVo> listOrgUnitRole(long userId);

    /**
     * 密码格式校验
     *
     * @param passwordCheckDto
     * @return
     */
    boolean checkPassword(UserPasswordCheckDto passwordCheckDto);

    /**
     * 导出用户-角色列表
     *
     * @param pageDto
     * @return
     */
    List<UserRoleExportVo> listUserRoleExportData(UserPageDto pageDto);

    /**
     * 根据userIds查询用户列表
     */
    List<UserInfoVo> listByIds(List<Long> userIds);

    /**
     * 根据登录名查询用户
     *
     * @param loginNames 查询登录名集合
     */
    List<UserInfoVo> listByLoginNames(Collection<String> loginNames);

    /**
     * 获取用户映射
     */
    Map<Long, String> getLoginNameMap(Collection<Long> userIds);

    /**
     * 获取用户的姓名映射
     */
    Map<Long, String> getNameMap(Collection<Long> userIds);

    /**
     * 获取当前用户名称映射
     * 优先返回名称，名称为null，返回登录名
     */
    Map<Long, String> getNameOrLoginNameMap(Collection<Long> userIds);

    /**
     * 获取当前有效用户id列表
     */
    List<Long> filterEnabled(Collection<Long> userIds);

    /**
     * 获取所有角色信息
     */
    List<AllRoleInfoVo> allRoleList(Long userId, AllRoleQueryDto allRoleQueryDto);


    /**
     * 为人员增加角色
     *
     * @param roleId          角色id
     * @param employeeIds     人员id集合
     */
    public void addUserRoleByMemberEntityIds(Long roleId, List<Long> employeeIds);


    /**
     *  用户角色绑定历史 获取该用户绑定角色历史的年份数据
     */
    List<UserRoleHistoryYearRespDto> queryYear(Long userId);

    /**
     * 根据用户id 查询用户信息，包括用户绑定的第三方身份信息
     */
    UserWithBindingVo getUserWithBinding(Long id);

    /**
     * 根据用户ids，批量查询用户，包括用户绑定的第三方身份信息
     */
    List<UserWithBindingVo> listUserWithBindingByIds(List<Long> ids);

    /**
     * 同步用户
     */
    Long syncUser(UserSyncDto syncUserDto);

    /**
     * 查询用户及角色信息
     **/
    UserWithRoleVo getUserWithRole(Long userId);

    /**
     * 更新用户信息及角色信息
     *
     * @param userRoleVos 用户角色数据
     */
    void addUserRoles(Map<Long, List<UserRoleDto>> userRoleVos);

    /**
     *
     * @param userId
     * @param roleIds
     * @param updateType
     */
    void updateUserRole(Long userId, Collection<Long> roleIds, UserRoleUpdateType updateType);

    /**
     * 为人员移除角色
     * @param roleIds
     * @param employeeIds
     */
    void removeUserRoleByMemberEntityIds(Long roleIds, List<Long> employeeIds);

    /**
     * 重置用户角色为系统角色
     * @param userId
     */
    void resetUserRole(Long userId);

    /**
     * 导出用户到exel
     * @param query
     * @param response
     */
    void exportUser(UserExportDto query, HttpServletResponse response);

    /**
     * Counts keyed by name for the workbench. daycount is a boxed Integer, so implementations can
     * receive null.
     */
    Map<String, Long> countWorkbenchInfo(Integer daycount);

    Page<UserListInfoVo> queryAllUser(UserPageDto queryDto);

    /**
     * Paged user query whose conditions come from UserExtPageDto instead of UserPageDto.
     */
    Page<UserListInfoVo> queryUserByExtCondition(UserExtPageDto queryDto);

    /**
     * Total user count. The result is a primitive long, so it can never be null; zero users gives
     * 0.
     */
    long countAllUser();

    /**
     * Roles offered for selection, returned as simple role info only.
     */
    List<RoleSimpleInfoVo> listSelectRoles();

    /**
     * Ids of enabled users in the given org unit who hold roleCode.
     */
    List<Long> listEnabledUserIdInOrgUnitAndHasRole(Long orgUnitId, String roleCode);

    /**
     * Same as the method above, but the org unit is given by code instead of by id.
     */
    List<Long> listEnabledUserIdByOrgUnitCodeAndHasRole(String orgUnitCode, String roleCode);

    /**
     * 根据角色查询多个用户id
     * -- 该角色为业务角色（不包含岗位角色和部门角色）
     * @param roleCodes
     * @return
     */
    List<Long> listUserIdByRoleCodes(Collection<String> roleCodes);

    /**
     * Creates a user for a third-party binding and returns the new user id as a primitive long,
     * like createUser.
     */
    long createUserForBinding(@Valid UserCreateForBindingDto createDto);

    /**
     * Maps user id to email, in the same shape that getLoginNameMap uses for login names.
     */
    Map<Long, String> getEmailMap(Collection<Long> userIds);

    /**
     * 初始化当前登录用户缓存
     */
    void initLoginUserCache();

    /**
     * 查询所有用户ID列表
     */
    List<Long> listAllUserId();
}
