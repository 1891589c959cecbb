/*
 * Sets out the role-management service contract. It covers the role lifecycle (create, modify,
 * enable, disable, delete, query and fetch), binding a role to app instances with a menu
 * selection, and the membership of users, org units and duties in roles. Most write and
 * paged-query methods mark their DTO with @Valid, so when method validation is active the DTO
 * constraints are checked before an implementation runs. exportRoleMenuData, checkUserHasRole and
 * listEnabledUserIdByRolesAndUsers take DTOs without @Valid. bindAppInstance returns a bind record
 * ID, and bindAppInstanceDelete takes that ID, not a role ID.
 */
package com.renrelin.mp.user.api.role;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.user.api.role.dto.RoleAppInstanceBindDto;
import com.renrelin.mp.user.api.role.dto.RoleAppInstanceModifyDto;
import com.renrelin.mp.user.api.role.dto.RoleBatchAddDto;
import com.renrelin.mp.user.api.role.dto.RoleCreateDto;
import com.renrelin.mp.user.api.role.dto.RoleHandoverDto;
import com.renrelin.mp.user.api.role.dto.RoleListSelectedMemberDto;
import com.renrelin.mp.user.api.role.dto.RoleMemberAddDto;
import com.renrelin.mp.user.api.role.dto.RoleMemberPageDto;
import com.renrelin.mp.user.api.role.dto.RoleMemberTimeConfigDto;
import com.renrelin.mp.user.api.role.dto.RoleMenuExportDto;
import com.renrelin.mp.user.api.role.dto.RoleModifyDto;
import com.renrelin.mp.user.api.role.dto.RolePageDto;
import com.renrelin.mp.user.api.role.dto.RoleUserPageDto;
import com.renrelin.mp.user.api.role.dto.RoleUserQueryDto;
import com.renrelin.mp.user.api.role.dto.UserRoleQueryDto;
import com.renrelin.mp.user.api.role.vo.RoleAppInstanceListVo;
import com.renrelin.mp.user.api.role.vo.RoleDutyMemberVo;
import com.renrelin.mp.user.api.role.vo.RoleInfoVo;
import com.renrelin.mp.user.api.role.vo.RoleListInfoVo;
import com.renrelin.mp.user.api.role.vo.RoleMenuConfigTreeVo;
import com.renrelin.mp.user.api.role.vo.RoleMenuExportVo;
import com.renrelin.mp.user.api.role.vo.RoleOrgUnitMemberVo;
import com.renrelin.mp.user.api.role.vo.RoleUserInfoVo;
import com.renrelin.mp.user.api.role.vo.RoleUserMemberVo;
import com.renrelin.mp.user.api.role.vo.RoleUserVo;
import com.renrelin.mp.user.api.user.vo.UserRoleVo;

import jakarta.validation.Valid;

import java.util.Collection;
import java.util.List;

/**
 * 角色管理
 */
public interface RoleApi {
    /**
     * 创建角色
     *
     * @return 角色ID
     */
    long createRole(@Valid RoleCreateDto request);

    /**
     * 修改角色信息
     */
    void modifyRole(@Valid RoleModifyDto request);

    /**
     * 删除角色
     */
    void deleteRole(long id);

    /**
     * 启用角色
     */
    void enableRole(long id);

    /**
     * 禁用角色
     */
    void disableRole(long id);

    /**
     * 分页查询角色
     */
    Page<RoleListInfoVo> queryRole(@Valid RolePageDto query);

    /**
     * 获取角色信息
     */
    RoleInfoVo getRole(long id);

    /**
     * 绑定应用实例
     */
    long bindAppInstance(@Valid RoleAppInstanceBindDto request);

    /**
     * 修改绑定应用实例
     */
    void bindAppInstanceModify(@Valid RoleAppInstanceModifyDto request);

    /**
     * 删除绑定应用实例
     */
    void bindAppInstanceDelete(long bindId);

    /**
     * 查询绑定应用实例
     */
    List<RoleAppInstanceListVo> bindAppInstanceList(long roleId);

    /**
     * 查询选定成员的全部成员对象ID
     */
    List<Long> listAllMemberEntityIds(@Valid RoleListSelectedMemberDto memberDto);

    /**
     * 设置成员角色的有效期
     */
    void configMemberTime(@Valid RoleMemberTimeConfigDto request);

    /**
     * 添加角色成员
     */
    void addRoleMembers(@Valid RoleMemberAddDto request);

    /**
     * 角色交接
     */
    void handoverUserRole(@Valid List<RoleHandoverDto> request);

    /**
     * 删除角色成员（角色用户）
     */
    void deleteRoleMember(long id);

    /**
     * 批量删除角色成员（角色用户）
     */
    void batchDeleteRoleMember(List<Long> ids);

    /**
     * 根据组织单元ID清理角色成员
     */
    void cleanRoleMemberByOrgUnitIds(List<Long> orgIds);

    /**
     * 根据职务ID清理角色成员
     */
    void cleanRoleMemberByDutyIds(List<Long> dutyIds);

    /**
     * 查询成员的角色
     */
    Page<RoleUserInfoVo> queryRoleUser(@Valid RoleUserPageDto request);
    /**
     * 根据角色查询成员
     */
    Page<RoleUserInfoVo> queryUserByRole(@Valid RoleUserPageDto request);

    /**
     * 查询已经启用的角色成员ID
     */
    List<Long> listEnabledRoleUserId(Collection<Long> roleUserIds);

    /**
     * 分页查询角色用户成员
     */
    Page<RoleUserMemberVo> queryRoleUserMember(@Valid RoleMemberPageDto request);

    /**
     * 分页查询角色组织单位成员
     */
    Page<RoleOrgUnitMemberVo> queryRoleOrgUnitMember(@Valid RoleMemberPageDto request);

    /**
     * 分页查询角色职务成员
     */
    Page<RoleDutyMemberVo> queryRoleDutyMember(@Valid RoleMemberPageDto request);

    /**
     * 角色配置信息及资源信息导出
     */
    RoleMenuExportVo exportRoleMenuData(RoleMenuExportDto request);

    /**
     * 初始化系统角色管理员
     */
    void initUserRole();

    /**
     * 获取角色菜单配置树
     */
    List<RoleMenuConfigTreeVo> getRoleMenuConfigTree(long id);


    /**
     * 获取已配置角色菜单树
     */
    List<RoleMenuConfigTreeVo> getRoleMenuConfigTreeForRole(long roleId, long appInstanceId);

    /**
     * 检测用户是否拥有对应的角色
     */
    List<UserRoleVo> checkUserHasRole(UserRoleQueryDto request);

    void batchAddRoles(@Valid RoleBatchAddDto roleBatchAddDto);

    /**
     * 根据用户ID集合和角色ID集合查询用户的启用的角色和用户
     */
    List<RoleUserVo> listEnabledUserIdByRolesAndUsers(RoleUserQueryDto query);

    /**
     * 合并被抹平的组织
     */
    void mergeOrganization(List<Long> originalOrgUnitIds, Long removedOrgUnitId);

}
