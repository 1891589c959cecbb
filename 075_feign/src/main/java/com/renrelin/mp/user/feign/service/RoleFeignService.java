/*
 * Implements the role API by delegating to an injected RoleClient. Role lifecycle, app instance
 * bindings, member management, user queries and menu configuration trees are mapped to client
 * calls, and calls that yield data return the payload from getData(). Two methods reshape
 * arguments before sending: queryRoleUser and queryUserByRole split the role id out of the query,
 * and listEnabledRoleUserId copies its collection into a list. The client is the only state and is
 * set in the constructor.
 */
package com.renrelin.mp.user.feign.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.user.api.role.RoleApi;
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
import com.renrelin.mp.user.feign.client.RoleClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RoleFeignService implements RoleApi {
    /**
     * Client used for the forwarded calls; final and assigned once.
     */
    private final RoleClient roleClient;

    public RoleFeignService(RoleClient roleClient) {
        this.roleClient = roleClient;
    }

    /**
     * The new role's id is unboxed from the payload into the primitive return type.
     */
    @Override
    public long createRole(RoleCreateDto config) {
        return roleClient.createRole(config).getData();
    }

    /**
     * The DTO's id is sent separately as the target role, along with the DTO as the change body.
     */
    @Override
    public void modifyRole(RoleModifyDto config) {
        roleClient.modifyRole(config.getId(), config);
    }

    @Override
    public void deleteRole(long id) {
        roleClient.deleteRole(id);
    }

    @Override
    public void enableRole(long id) {
        roleClient.enableRole(id);
    }

    @Override
    public void disableRole(long id) {
        roleClient.disableRole(id);
    }

    @Override
    public Page<RoleListInfoVo> queryRole(RolePageDto query) {
        return roleClient.queryRole(query).getData();
    }

    @Override
    public RoleInfoVo getRole(long id) {
        return roleClient.getRole(id).getData();
    }

    /**
     * Returns the long payload of the bind call, unboxed. The modify, delete and list calls that
     * follow pass their own DTO or id on unchanged.
     */
    @Override
    public long bindAppInstance(RoleAppInstanceBindDto config) {
        return roleClient.bindAppInstance(config).getData();
    }

    @Override
    public void bindAppInstanceModify(RoleAppInstanceModifyDto config) {
        this.roleClient.bindAppInstanceModify(config);
    }

    @Override
    public void bindAppInstanceDelete(long id) {
        this.roleClient.bindAppInstanceDelete(id);
    }

    @Override
    public List<RoleAppInstanceListVo> bindAppInstanceList(long id) {
        return this.roleClient.bindAppInstanceList(id).getData();
    }

    @Override
    public List<Long> listAllMemberEntityIds(RoleListSelectedMemberDto config) {
        return this.roleClient.listAllMemberEntityIds(config).getData();
    }

    @Override
    public void configMemberTime(RoleMemberTimeConfigDto config) {
        this.roleClient.configMemberTime(config);
    }

    @Override
    public void addRoleMembers(RoleMemberAddDto config) {
        this.roleClient.addRoleMembers(config);
    }

    /**
     * The whole list of handover DTOs goes out in one client call rather than one call per entry.
     */
    @Override
    public void handoverUserRole(List<RoleHandoverDto> configList) {
        this.roleClient.handoverUserRole(configList);
    }

    @Override
    public void deleteRoleMember(long id) {
        this.roleClient.deleteRoleMember(id);
    }

    /**
     * The batch and clean methods each pass their id lists straight through in a single call, with
     * no copying or de-duplication.
     */
    @Override
    public void batchDeleteRoleMember(List<Long> ids) {
        this.roleClient.batchDeleteRoleMember(ids);
    }

    @Override
    public void cleanRoleMemberByOrgUnitIds(List<Long> ids) {
        this.roleClient.cleanRoleMemberByOrgUnitIds(ids);
    }

    @Override
    public void cleanRoleMemberByDutyIds(List<Long> ids) {
        this.roleClient.cleanRoleMemberByDutyIds(ids);
    }

    /**
     * The role id is read from the query and passed as its own argument, with the full query as
     * the second argument.
     */
    @Override
    public Page<RoleUserInfoVo> queryRoleUser(RoleUserPageDto query) {
        return this.roleClient.queryRoleUser(query.getRoleId(), query).getData();
    }

    /**
     * Sends the same client request as queryRoleUser, so both return the same page for the same
     * query.
     */
    @Override
    public Page<RoleUserInfoVo> queryUserByRole(RoleUserPageDto query) {
        return this.roleClient.queryRoleUser(query.getRoleId(), query).getData();
    }

    /**
     * The Collection is copied into a new ArrayList before sending. For example, a Set of {3, 7}
     * becomes a two-element list in the set's iteration order. A null roleIds throws
     * NullPointerException from the ArrayList constructor.
     */
    @Override
    public List<Long> listEnabledRoleUserId(Collection<Long> roleIds) {
        return this.roleClient.listEnabledRoleUserId(new ArrayList<>(roleIds)).getData();
    }

    /**
     * The three member queries share one page DTO and differ only in the member kind the client
     * endpoint returns: users, org units or duties.
     */
    @Override
    public Page<RoleUserMemberVo> queryRoleUserMember(RoleMemberPageDto query) {
        return this.roleClient.queryRoleUserMember(query).getData();
    }

    @Override
    public Page<RoleOrgUnitMemberVo> queryRoleOrgUnitMember(RoleMemberPageDto query) {
        return this.roleClient.queryRoleOrgUnitMember(query).getData();
    }

    @Override
    public Page<RoleDutyMemberVo> queryRoleDutyMember(RoleMemberPageDto query) {
        return this.roleClient.queryRoleDutyMember(query).getData();
    }

    @Override
    public RoleMenuExportVo exportRoleMenuData(RoleMenuExportDto query) {
        return this.roleClient.exportRoleMenuData(query).getData();
    }

    @Override
    public void initUserRole() {
        this.roleClient.initUserRole();
    }

    /**
     * The plain tree takes only an app instance id; the role variant below puts the role id first
     * and passes both in that order.
     */
    @Override
    public List<RoleMenuConfigTreeVo> getRoleMenuConfigTree(long instId) {
        return this.roleClient.getRoleMenuConfigTree(instId).getData();
    }

    @Override
    public List<RoleMenuConfigTreeVo> getRoleMenuConfigTreeForRole(long roleId, long appInstId) {
        return this.roleClient.getRoleMenuConfigTreeForRole(roleId, appInstId).getData();
    }

    /**
     * Returns the list payload from the client as is; no filtering by the query happens here.
     */
    @Override
    public List<UserRoleVo> checkUserHasRole(UserRoleQueryDto userRoleQueryDto) {
        return this.roleClient.checkUserHasRole(userRoleQueryDto).getData();
    }

    @Override
    public void batchAddRoles(RoleBatchAddDto roleMemberDto) {
        this.roleClient.batchAddRoles(roleMemberDto);
    }

    @Override
    public List<RoleUserVo> listEnabledUserIdByRolesAndUsers(RoleUserQueryDto roleUserQueryDto) {
        return this.roleClient.listEnabledUserIdByRolesAndUsers(roleUserQueryDto).getData();
    }

    @Override
    public void mergeOrganization(List<Long> sourceOrganizationId, Long targetOrganizationId) {

    }

}
