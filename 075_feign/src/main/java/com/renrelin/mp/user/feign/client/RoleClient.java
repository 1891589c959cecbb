package com.renrelin.mp.user.feign.client;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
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
import com.renrelin.mp.user.api.role.dto.RoleModifyBaseDto;
import com.renrelin.mp.user.api.role.dto.RolePageDto;
import com.renrelin.mp.user.api.role.dto.RoleUserPageBaseDto;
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

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 〈角色
 */
@FeignClient(
        contextId = "RoleClient",
        value = "${mp.user-feign.server-name:uc-server}",
        path = "/api/role")
public interface RoleClient {

    /**
     * 创建角色
     *
     * @param roleCreateDto 角色创建参数
     * @return 响应
     */
    @PostMapping
    ResponseResult<Long> createRole(@RequestBody RoleCreateDto roleCreateDto);

    /**
     * 修改角色
     *
     * @param id            角色ID
     * @param roleModifyDto 修改参数
     * @return 响应
     */
    @PutMapping("{id}")
    ResponseResult<Void> modifyRole(@PathVariable("id") long id,
                                    @RequestBody RoleModifyBaseDto roleModifyDto);

    /**
     * 删除角色
     *
     * @param id 角色ID
     * @return 响应
     */
    @DeleteMapping("{id}")
    ResponseResult<Void> deleteRole(@PathVariable("id") long id);

    /**
     * 分页查询角色
     *
     * @param rolePageDto 角色分页查询条件
     * @return 角色及合计人数
     */
    @PostMapping("query")
    ResponseResult<Page<RoleListInfoVo>> queryRole(@RequestBody RolePageDto rolePageDto);

    /**
     * 查看角色
     *
     * @param id 角色ID
     * @return 详情
     */
    @GetMapping("{id}")
    ResponseResult<RoleInfoVo> getRole(@PathVariable("id") long id);

    /**
     * 启用角色
     *
     * @param id 角色ID
     * @return 响应
     */
    @PutMapping("{id}/enable")
    ResponseResult<Void> enableRole(@PathVariable("id") long id);

    /**
     * 禁用角色
     *
     * @param id 角色ID
     * @return 响应
     */
    @PutMapping("{id}/disable")
    ResponseResult<Void> disableRole(@PathVariable("id") long id);


    // ------------------------------- 角色成员 ------------------------------- //

    /**
     * 添加角色成员
     *
     * @param roleMemberAddDto 添加参数
     * @return 响应
     */
    @PostMapping("member")
    ResponseResult<Void> addRoleMembers(@RequestBody RoleMemberAddDto roleMemberAddDto);

    /**
     * 初始化用户角色
     *
     * @return void
     */
    @GetMapping("initUserRole")
    ResponseResult<Void> initUserRole();


    /**
     * 根据用户和角色批量交接
     *
     * @return void
     */
    @PostMapping("member/handoverUserRole")
    ResponseResult<Void> handoverUserRole(@RequestBody List<RoleHandoverDto> handoverDtos);


    /**
     * 删除角色成员
     *
     * @param memberId 成员关系ID
     * @return 响应
     */
    @DeleteMapping("member/{memberId}")
    ResponseResult<Void> deleteRoleMember(@PathVariable("memberId") long memberId);


    /**
     * @Description ：批量删除角色成员
     */
    @DeleteMapping("member/batchDeleteRoleMember")
    ResponseResult<Void> batchDeleteRoleMember(@RequestBody List<Long> memberIds);



    /**
     * 列出已选成员的ID，返回值为:用户ID,组织管理单元ID，或岗位ID
     * 角色ID和成员类型，必填
     */
    @PostMapping("member/listAllEntityIds")
    ResponseResult<List<Long>> listAllMemberEntityIds(@RequestBody RoleListSelectedMemberDto roleMemberListQueryDto);

    /**
     * 配置成员起始时间
     *
     * @param roleMemberTimeConfigDto 配置参数
     * @return 响应
     */
    @PostMapping("member/configTime")
    ResponseResult<Void> configMemberTime(@RequestBody RoleMemberTimeConfigDto roleMemberTimeConfigDto);

    /**
     * 分页查询角色的用户成员
     *
     * @param roleMemberPageDto 查询参数
     * @return 角色的用户成员列表
     */
    @PostMapping("member/queryUserMember")
    ResponseResult<Page<RoleUserMemberVo>> queryRoleUserMember(@RequestBody RoleMemberPageDto roleMemberPageDto);

    /**
     * 分页查询角色的组织管理单元成员
     *
     * @param roleMemberPageDto 查询参数
     * @return 角色的组织成员列表
     */
    @PostMapping("member/queryOrgUnitMember")
    ResponseResult<Page<RoleOrgUnitMemberVo>> queryRoleOrgUnitMember(@RequestBody RoleMemberPageDto roleMemberPageDto);

    /**
     * 分页查询角色的岗位成员
     *
     * @param roleMemberPageDto 查询参数
     * @return 角色的岗位成员列表
     */
    @PostMapping("member/queryDutyMember")
    ResponseResult<Page<RoleDutyMemberVo>> queryRoleDutyMember(@RequestBody RoleMemberPageDto roleMemberPageDto);

    /**
     * 分页查询角色的用户列表
     *
     * @param roleUserPageBaseDto 查询参数
     * @return 角色的用户列表
     */
    @PostMapping("{id}/users")
    ResponseResult<Page<RoleUserInfoVo>> queryRoleUser(@PathVariable("id") long id, @RequestBody RoleUserPageBaseDto roleUserPageBaseDto);

    /***
     *  根据组织管理单元id清楚用户与角色之间的关联
     * @param orgUnitIds
     */
    @DeleteMapping("member/cleanOrgUnitMember")
    ResponseResult<Void> cleanRoleMemberByOrgUnitIds(@RequestBody List<Long> orgUnitIds);

    /***
     *  根据岗位id清楚用户与角色之间的关联
     * @param dutyIds
     */
    @DeleteMapping("member/cleanDutyMember")
    ResponseResult<Void> cleanRoleMemberByDutyIds(@RequestBody List<Long> dutyIds);

    /**
     * 获取角色中的菜单数据，命名为 {role:roleName.xxx}
     *
     * @param roleMenuExportDto RoleMenuExportDto角色菜单导出Dto，其中roleIds表示角色ID列表，isAdd表示是要替换(false)，还是追加(true)
     * @return RoleMenuExportVo, Map<Long, Map<String, MenuMultiLingVo>>，key是menuId，内层map的key是key语言id，例如zh_CN
     */
    @PostMapping("exportRoleMenuData")
    ResponseResult<RoleMenuExportVo> exportRoleMenuData(@RequestBody RoleMenuExportDto roleMenuExportDto);

    /**
     * 获取用户拥有的启用的角色的用户id
     *
     * @param roleIds 角色id
     * @return list<Long>
     */
    @PostMapping("/listEnabledRoleUserId")
    ResponseResult<List<Long>> listEnabledRoleUserId(@RequestBody List<Long> roleIds);

    /**
     * @Title： 获取指定应用实例的角色管理菜单配置树，也即指定应用实例的所有菜单到菜单条目的树
     * @Description ：与列出当前用户当前应用对应的菜单有区别，该方法的实现是查询behavior-compile或远程分发后存入的
     */
    @GetMapping("/roleMenuConfigTree/{appInstanceId}")
    ResponseResult<List<RoleMenuConfigTreeVo>> getRoleMenuConfigTree(@PathVariable("appInstanceId") long appInstanceId);

    /**
     * @param roleId
     * @param appInstanceId 应用实例id
     * @Title： 根据应用实例id和角色id获取该角色的具有权限的菜单配置树
     * @Description ： 获取菜单配置树，根据角色id和应用实例id, 既要有角色的具有权限菜单配置树，也要有应用实例的菜单配置树
     * 应用实例的菜单配置树要权限配置查看选项内容。
     */
    @GetMapping("/roleMenuConfigTreeForRole/{roleId}/{appInstanceId}")
    ResponseResult<List<RoleMenuConfigTreeVo>> getRoleMenuConfigTreeForRole(@PathVariable("roleId") long roleId, @PathVariable("appInstanceId") long appInstanceId);

    /**
     * 查询用户是否拥有指定角色
     *
     * @param userRoleQueryDtoList 查询条件
     * @return list<UserRoleVo> 用户id and roleId的集合
     */
    @PostMapping("/checkUserHasRole")
    ResponseResult<List<UserRoleVo>> checkUserHasRole(@RequestBody UserRoleQueryDto userRoleQueryDtoList);

    /**
     * @Title： 角色绑定应用实例
     */
    @PostMapping("bindAppInstance")
    ResponseResult<Long> bindAppInstance(@RequestBody RoleAppInstanceBindDto appInstanceBindDto);

    /**
     * @Title： 角色关联应用实例更改
     */
    @PostMapping("bindAppInstanceModify")
    ResponseResult<Void> bindAppInstanceModify(@RequestBody RoleAppInstanceModifyDto appInstanceModifyBaseDto);

    /**
     * @Title：bindAppInstanceDelete
     */
    @DeleteMapping("bindAppInstanceDelete/{id}")
    ResponseResult<Void> bindAppInstanceDelete(@PathVariable("id") long id);

    /**
     * @Title： 角色关联应用实例列表
     */
    @GetMapping("bindAppInstanceList/{roleId}")
    ResponseResult<List<RoleAppInstanceListVo>> bindAppInstanceList(@PathVariable("roleId") long roleId);

    /**
     * 导入角色
     *
     * @param importDtoList RoleBatchAddDto
     */
    @PostMapping("role")
    ResponseResult<Void> batchAddRoles(@RequestBody RoleBatchAddDto importDtoList);


    /**
     * 从用户角色关联中查询指定用户是否存在指定角色
     *
     * @param queryDtoList 用户id集合
     * @return list <RoleUserVo>
     */
    @PostMapping("/listEnabledUserIdByRolesAndUsers")
    ResponseResult<List<RoleUserVo>> listEnabledUserIdByRolesAndUsers(RoleUserQueryDto queryDtoList);
}
