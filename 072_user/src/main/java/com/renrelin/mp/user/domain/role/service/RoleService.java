/*
 * Manages roles, their members and their menu and resource grants for each app instance, and
 * builds a role set's login menu tree and API id set. Role and membership methods mostly pass
 * straight to the repositories, with a few existence, protection and duplicate checks.
 * configRoleMenuResource replaces all of a role's grant rows for an app instance and then clears
 * that instance's role cache. getMenuResourceTreeForRoles and getApiIdsForRoles read that cache
 * first, rebuild on a miss and store the result. Because of this, a grant change shows up in those
 * reads only after the cache is cleared, as configRoleMenuResource and
 * batchCreateRoleMenuResources do after their writes.
 */
package com.renrelin.mp.user.domain.role.service;

import cn.hutool.core.map.MapUtil;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.auditlog.annotation.EnableAuditLog;
import com.renrelin.mp.bc.auditlog.enums.LogTypeEnum;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.menu.enums.MenuStatus;
import com.renrelin.mp.user.api.menu.vo.MenuTreeElementVo;
import com.renrelin.mp.user.api.mutexgroup.enums.MutexLevel;
import com.renrelin.mp.user.api.resource.enums.ResourceType;
import com.renrelin.mp.user.api.role.dto.RoleMemberUserPageDto;
import com.renrelin.mp.user.api.role.dto.RoleSelectedMenuItemDto;
import com.renrelin.mp.user.api.role.dto.RoleUserPageDto;
import com.renrelin.mp.user.api.role.enums.RoleMemberType;
import com.renrelin.mp.user.api.role.enums.RoleMenuConfigTreeNodeType;
import com.renrelin.mp.user.api.role.enums.RoleStatus;
import com.renrelin.mp.user.api.user.vo.LoginMenuResourceTreeVo;
import com.renrelin.mp.user.api.user.vo.LoginMenuTreeResourceVo;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstance;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstanceResource;
import com.renrelin.mp.user.domain.appinstance.repository.AppInstanceCacheRepository;
import com.renrelin.mp.user.domain.appinstance.repository.AppInstanceResourceRepository;
import com.renrelin.mp.user.domain.menu.entity.MenuItem;
import com.renrelin.mp.user.domain.menu.repository.MenuItemRepository;
import com.renrelin.mp.user.domain.mutexgroup.service.MutexGroupService;
import com.renrelin.mp.user.domain.role.entity.Role;
import com.renrelin.mp.user.domain.role.entity.RoleAppInstance;
import com.renrelin.mp.user.domain.role.entity.RoleMember;
import com.renrelin.mp.user.domain.role.entity.RoleMemberWithRoleInfo;
import com.renrelin.mp.user.domain.role.entity.RoleMenuResource;
import com.renrelin.mp.user.domain.role.repository.RoleAppInstanceRepository;
import com.renrelin.mp.user.domain.role.repository.RoleMemberRepository;
import com.renrelin.mp.user.domain.role.repository.RoleMenuResourceRepository;
import com.renrelin.mp.user.domain.role.repository.RoleRepository;
import com.renrelin.mp.user.domain.role.repository.query.ForRoleTypeMemberUserQuery;
import com.renrelin.mp.user.domain.role.repository.query.RoleMemberQuery;
import com.renrelin.mp.user.domain.role.repository.query.RoleMemberUserQuery;
import com.renrelin.mp.user.domain.role.repository.query.RoleQuery;
import com.renrelin.mp.user.domain.user.entity.User;
import com.renrelin.mp.user.infra.constant.UserConstant;
import com.renrelin.mp.user.infra.util.CodeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.util.CollectionUtils;

/**
 * 角色服务
 *
 */
public class RoleService {
    private final RoleRepository roleRepository;
    private final RoleMemberRepository roleMemberRepository;
    private final RoleMenuResourceRepository roleMenuResourceRepository;
    private final RoleAppInstanceRepository roleAppInstanceRepository;
    private final MenuItemRepository menuItemRepository;
    private final AppInstanceResourceRepository appInstanceResourceRepository;
    /**
     * Holds the cached login menu trees and API id sets for each app instance and role ids, and
     * offers cleanRoleCache to drop them after grant changes.
     */
    private final AppInstanceCacheRepository appInstanceCacheRepository;
    /**
     * Used only while building the login menu tree, to drop page and element resources that fall
     * into mutual-exclusion groups.
     */
    private final MutexGroupService mutexGroupService;

    /**
     * Stores the collaborators as given and performs no null checks, so each dependency must be
     * supplied by the container or the caller.
     */
    public RoleService(RoleRepository roleRepository,
                       RoleMemberRepository roleMemberRepository,
                       RoleMenuResourceRepository roleMenuResourceRepository,
                       RoleAppInstanceRepository roleAppInstanceRepository,
                       MenuItemRepository menuItemRepository, AppInstanceResourceRepository appInstanceResourceRepository, AppInstanceCacheRepository appInstanceCacheRepository, MutexGroupService mutexGroupService) {
        this.roleRepository = roleRepository;
        this.roleMemberRepository = roleMemberRepository;
        this.roleMenuResourceRepository = roleMenuResourceRepository;
        this.roleAppInstanceRepository = roleAppInstanceRepository;
        this.menuItemRepository = menuItemRepository;
        this.appInstanceResourceRepository = appInstanceResourceRepository;
        this.appInstanceCacheRepository = appInstanceCacheRepository;
        this.mutexGroupService = mutexGroupService;
    }

    /**
     * 创建角色
     *
     * @param role 角色
     */
    public void createRole(Role role) {
        // 保证角色编码在租户内唯一
        if (roleRepository.countByCodeNameAndTenantId(role.getCodeName(), role.getTenantId()) > 0) {
            // Any positive count of roles with the same codeName in the same tenant rejects the
            // new role before anything is written.
            throw new BaseI18nException(UserErrorCode.ROLE_CODE_ALREADY_EXISTED);
        }
        // Reached only when no role in the tenant has this code.
        roleRepository.save(role);
    }

    /**
     * 修改角色
     *
     * @param role 角色
     */
    public void modifyRole(Role role) {
        // Writes whatever the passed role holds, keyed by its own id, and makes no code-uniqueness
        // check.
        roleRepository.updateById(role, role.getId());
    }

    /**
     * @param roleQuery 查询对象条件
     * @param pageParam 分页参数
     * @return 查询角色
     */
    public List<Role> pageQueryRole(RoleQuery roleQuery, PageParam pageParam) {
        // Returns one page; countRole with the same query gives the matching total.
        return roleRepository.searchRole(roleQuery, pageParam);
    }

    /**
     * 查询角色列表
     *
     * @param roleQuery 查询参数
     * @return 查询结果
     */
    public List<Role> queryRole(RoleQuery roleQuery) {
        return roleRepository.searchRoleNoPage(roleQuery);
    }

    /**
     * 导出查询角色列表
     *
     * @param roleQuery 查询参数
     * @return 查询结果
     */
    @EnableAuditLog(type = LogTypeEnum.EXPORT, domainName = "用户中心", content = "角色权限导出")
    public List<Role> exportQueryRole(RoleQuery roleQuery) {
        // Returns the same unpaged list as queryRole, and the annotation above marks the call as
        // an export.
        return queryRole(roleQuery);
    }

    /**
     * 计算角色数量
     *
     * @param roleQuery 查询对象条件
     * @return 统计结果
     */
    public long countRole(RoleQuery roleQuery) {
        return roleRepository.countRole(roleQuery);
    }

    /**
     * @param codeName 按编码查询
     * @param tenantId 租户标识
     * @return 获取角色
     */
    public Role findByCodeName(String codeName, long tenantId) {
        return roleRepository.findByCodeNameAndTenantId(codeName, tenantId);
    }

    /**
     * @param roleType 按类型查询
     * @param tenantId 租户标识
     * @return 获取角色
     */
    public List<Role> findByRoleType(String roleType, long tenantId) {
        return roleRepository.findByRoleTypeAndTenantId(roleType, tenantId);
    }

    /**
     * @param id 角色标识
     * @return 获取角色
     */
    public Role getRole(long id) {
        return roleRepository.findOne(id);
    }

    /**
     * @param ids 角色标识
     * @return 批量获取角色
     */
    public List<Role> batchGetRole(Collection<Long> ids) {
        // A null or empty id collection returns an empty list without a repository call.
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        return roleRepository.findByIdIn(ids);
    }

    /**
     * 批量获取应用实例中已启用的角色
     *
     * @param ids           角色标识
     * @param appInstanceId 应用实例标识
     * @return 已启用的角色
     */
    public List<Role> batchGetEnabledRolesInAppInstance(Collection<Long> ids, long appInstanceId) {
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        // The query narrows to the given ids that also belong to this app instance and have
        // ENABLED status, so unknown, disabled or foreign role ids are silently left out.
        RoleQuery roleQuery = new RoleQuery();
        roleQuery.setAppInstanceId(appInstanceId);
        roleQuery.setStatus(RoleStatus.ENABLED);
        roleQuery.setRoleIds(ids);
        return roleRepository.searchRoleNoPage(roleQuery);
    }

    /**
     * @param ids 角色编码，租户取当前请求租户
     * @return 批量获取角色
     */
    public List<Role> batchGetRoleByCodes(Collection<String> ids) {
        // This check runs before the request context is read, so an empty input never touches
        // ServiceContext.
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        // Takes the tenant from the current request context and then delegates to the
        // tenant-explicit overload.
        return batchGetRoleByCodes(ids, ServiceContext.getContext().getRequestTenantId());
    }

    /**
     * @param codeNames 角色编码
     * @param tenantId  租户标识
     * @return 批量获取角色
     */
    public List<Role> batchGetRoleByCodes(Collection<String> codeNames, Long tenantId) {
        if (CollectionUtils.isEmpty(codeNames)) {
            return Collections.emptyList();
        }
        return roleRepository.findByCodeNameInAndTenantId(codeNames, tenantId);
    }

    /**
     * 激活角色
     *
     * @param id 角色标识
     */
    public void enableRole(long id) {
        // Changes only the status column. No membership or grant rows are touched.
        roleRepository.updateRoleStatus(id, RoleStatus.ENABLED);
    }

    /**
     * 禁用角色
     *
     * @param id 角色标识
     */
    public void disableRole(long id) {
        // Disabled roles stay in place but are excluded by status filters such as
        // batchGetEnabledRolesInAppInstance.
        roleRepository.updateRoleStatus(id, RoleStatus.DISABLED);
    }

    /**
     * 添加成员
     *
     * @param roleMember 角色成员信息
     */
    public void addRoleMember(RoleMember roleMember) {
        // 相同的角色中，每个成员仅能存在唯一的一条数据
        List<RoleMember> roleMemberList = roleMemberRepository.findByRoleIdAndMemberTypeAndMemberEntityId(roleMember.getRoleId(), roleMember.getMemberType(), roleMember
                .getMemberEntityId());
        // 已存在时不重复新增，回填已有记录
        if (roleMemberList.isEmpty()) {
            // No row exists yet for this role, member type and entity id, so a new row is saved.
            roleMemberRepository.save(roleMember);
        } else {
            // When a row already exists, nothing is saved and the stored row's properties are
            // copied into the argument, so the caller sees the existing id and times as if it had
            // just been created.
            BeanUtils.copyProperties(roleMemberList.get(0), roleMember);
        }
    }

    /**
     * 批量添加成员
     * <pre>
     *     先按类型按角色分组，遍历之，然后判断记录是否已存在，过滤之再批量新增
     * </pre>
     *
     * @param roleMembers 角色成员信息
     */
    public void batchAddRoleMember(List<RoleMember> roleMembers) {
        // Groups the input by member type, then role id, then member entity id, so the database is
        // asked about existing members once for each type and role pair instead of once per
        // member.
        Map<RoleMemberType, Map<Long, Map<Long, RoleMember>>> groupRoleMemberMap = new EnumMap<>(RoleMemberType.class);
        //数据结构建立
        for (RoleMember roleMember : roleMembers) {
            // The inner maps are plain HashMaps created on first use for each member type and
            // role.
            Map<Long, Map<Long, RoleMember>> memberGroup = groupRoleMemberMap.computeIfAbsent(roleMember.getMemberType(), key -> new HashMap<>(16));
            Map<Long, RoleMember> roleGroup = memberGroup.computeIfAbsent(roleMember.getRoleId(), key -> new HashMap<>());
            roleGroup.put(roleMember.getMemberEntityId(), roleMember);
        }
        for (Map.Entry<RoleMemberType, Map<Long, Map<Long, RoleMember>>> typeGroup : groupRoleMemberMap.entrySet()) {
            for (Map.Entry<Long, Map<Long, RoleMember>> roleIdGroup : typeGroup.getValue().entrySet()) {
                // Example: the input holds USER members of role 5 for entities 1, 2 and 3, and the
                // repository reports 2 as existing. The member for entity 2 is then removed, and
                // only 1 and 3 are inserted.
                List<Long> existedEntityIds = roleMemberRepository.listExistedEntityIds(roleIdGroup.getKey(), typeGroup.getKey(), roleIdGroup
                        .getValue().values().stream().map(RoleMember::getMemberEntityId).collect(Collectors.toList()));
                if (!existedEntityIds.isEmpty()) {
                    // Mutates the caller's list in place, matching elements through removeAll's
                    // equals, so the argument must be a modifiable list.
                    roleMembers.removeAll(roleIdGroup
                            .getValue().values().stream().filter(roleMember -> existedEntityIds.contains(roleMember.getMemberEntityId())).collect(Collectors.toList()));
                }
            }
        }
        // Skips the batch insert entirely when every requested member already existed.
        if (!roleMembers.isEmpty()) {
            roleMemberRepository.batchInsert(roleMembers);
        }
    }


    /**
     * 更新成员权限截至时间
     *
     * @param memberId  角色成员
     * @param startTime 开始时间
     * @param endTime   截止时间
     * @return RoleMember
     */
    public RoleMember configRoleMemberTime(long memberId, Date startTime, Date endTime) {
        // The member is loaded first, so the update changes only the two time fields on the stored
        // row.
        RoleMember roleMember = roleMemberRepository.findOne(memberId);
        if (roleMember == null) {
            // A missing member id fails with an error instead of silently updating nothing.
            throw new BaseI18nException(UserErrorCode.ROLE_MEMBER_ID_NOT_EXISTED);
        }
        // A null start is stored as UserConstant.EMPTY_MIN_TIME rather than null.
        roleMember.setStartTime(startTime == null ? UserConstant.EMPTY_MIN_TIME : startTime);
        // A null end is stored as UserConstant.EMPTY_MAX_TIME rather than null.
        roleMember.setEndTime(endTime == null ? UserConstant.EMPTY_MAX_TIME : endTime);
        roleMemberRepository.updateById(roleMember, roleMember.getId());
        // Returns the updated entity so the caller can show the stored bounds.
        return roleMember;
    }

    /**
     * 修改角色成员信息
     *
     * @param roleMember 角色成员信息
     */
    public void modifyRoleMember(RoleMember roleMember) {
        // Updates by the member's own id with whatever fields it carries.
        roleMemberRepository.updateById(roleMember, roleMember.getId());
    }

    /**
     * @param tenantId       租户id
     * @param memberType     成员类型
     * @param memberEntityId 成员实体标识
     * @return 角色成员关系列表
     */
    public List<RoleMember> listMembersByMemberEntityIds(long tenantId, RoleMemberType memberType, List<Long> memberEntityId) {
        // Scoped to one tenant, unlike listMembersByMemberEntityIdsAndType, which searches across
        // tenants.
        return roleMemberRepository.findByTenantIdAndMemberTypeAndMemberEntityIdIn(tenantId, memberType, memberEntityId);
    }

    /**
     * 根据成员类型，查询其列表
     *
     * @param memberType     成员类型
     * @param memberEntityId 成员实体标识
     * @return 角色成员关系列表
     */
    public List<RoleMember> listMembersByMemberEntityIdsAndType(RoleMemberType memberType, List<Long> memberEntityId) {
        // No tenant is passed, so matches from every tenant are returned.
        return roleMemberRepository.findByMemberTypeAndMemberEntityIdIn(memberType, memberEntityId);
    }

    /**
     * 按成员标识移除成员
     *
     * @param roleMemberId 角色成员标识
     */
    public void removeRoleMember(long roleMemberId) {
        // The existence check makes a stale id raise ROLE_MEMBER_ID_NOT_EXISTED instead of
        // deleting nothing.
        RoleMember roleMember = roleMemberRepository.findOne(roleMemberId);
        if (roleMember == null) {
            throw new BaseI18nException(UserErrorCode.ROLE_MEMBER_ID_NOT_EXISTED);
        }
        roleMemberRepository.delete(roleMemberId);
    }

    /**
     * 批量移除角色成员
     *
     * @param roleMemberIds 移除角色成员
     */
    public void batchRemoveRoleMember(List<Long> roleMemberIds) {
        // A null or empty list returns early without a delete call.
        if (CollectionUtils.isEmpty(roleMemberIds)) {
            return;
        }
        roleMemberRepository.deleteByIdIn(roleMemberIds);
    }

    /**
     * @param user     用户
     * @param roleType 角色类型
     * @return 判断用户是否拥有角色类型
     */
    public boolean isUserHasRoleType(User user, String roleType) {
        // Delegates using only the user's id.
        return isUserHasRoleType(user.getId(), roleType);
    }

    /**
     * @param userId   用户标识
     * @param roleType 角色类型
     * @return 判断用户是否拥有角色类型
     */
    public boolean isUserHasRoleType(long userId, String roleType) {
        // Passes the current time to the repository check, and any positive count means the user
        // holds a role of that type.
        return 0 < roleMemberRepository.checkUserMemberHasRoleType(userId, roleType, new Date());
    }

    /**
     * @param dto 角色成员搜索条件
     * @return 成员用户的分页查询列表
     */
    public List<User> pageQueryMemberUser(RoleMemberUserPageDto dto) {
        // The dto is both converted into the query and passed as the paging argument of the
        // search.
        RoleMemberUserQuery query = RoleMemberUserQuery.fromRoleMemberUserPageDto(dto, true);
        return roleMemberRepository.searchMemberUserForRole(query, dto);
    }

    /**
     * @param query 角色成员搜索条件
     * @return 指定角色的成员用户
     */
    public List<User> pageQueryUserForRoleType(ForRoleTypeMemberUserQuery query, PageParam pageParam) {
        // Paging comes from the separate pageParam. countMemberUserForRoleType gives the total for
        // the same query.
        return roleMemberRepository.searchMemberUserForRoleType(query, pageParam);
    }

    /**
     * @param query 用户搜索条件
     * @return 获取成员用户总数
     */
    public long countMemberUser(RoleMemberUserQuery query) {
        // Pairs with pageQueryMemberUser and takes the same kind of query, built from the dto, for
        // the total.
        return roleMemberRepository.countMemberUserForRole(query);
    }

    /**
     * @param query 用户搜索条件
     * @return 根据某角色过滤出的用户总数
     */
    public long countMemberUserForRoleType(ForRoleTypeMemberUserQuery query) {
        // Total for the same query as pageQueryUserForRoleType.
        return roleMemberRepository.countMemberUserForRoleType(query);
    }

    /**
     * 清理成员的角色。
     *
     * @param memberType     成员类型
     * @param memberEntityId 成员实体标识
     */
    public void cleanRoleMemberForEntityIds(RoleMemberType memberType, Collection<Long> memberEntityId) {
        // No tenant is given, so matching memberships are deleted in every tenant.
        roleMemberRepository.deleteByMemberTypeAndMemberEntityIdIn(memberType, memberEntityId);
    }

    /**
     * Tenant-scoped variant of cleanRoleMemberForEntityIds, which deletes only memberships inside
     * tenantId.
     */
    public void cleanRoleMemberForEntityIdsInTenant(RoleMemberType memberType, List<Long> memberEntityIds, long tenantId) {
        roleMemberRepository.deleteByMemberTypeAndTenantIdAndMemberEntityIdIn(memberType, tenantId, memberEntityIds);
    }

    /**
     * 删除角色，同时删除其菜单资源配置和成员
     *
     * @param id 角色标识
     */
    public void deleteRole(long id) {
        // The role is loaded first so that a missing role fails before any related rows are
        // deleted.
        Role role = roleRepository.findOne(id);
        if (role == null) {
            throw new BaseI18nException(UserErrorCode.ROLE_ID_NOT_EXISTED);
        }
        // Boolean.TRUE.equals treats a null flag as unprotected, so only an explicit true blocks
        // deletion.
        if (Boolean.TRUE.equals(role.getSystemProtected())) {
            throw new BaseI18nException(UserErrorCode.ROLE_PROTECTED);
        }
        // Grant rows and memberships are deleted before the role row itself, so none of them is
        // left pointing at a removed role.
        roleMenuResourceRepository.deleteByRoleId(id);
        roleMemberRepository.deleteByRoleId(id);
        roleRepository.delete(id);
    }

    /**
     * 角色配置 可访问的菜单、页面和元素
     *
     * @param role        角色
     * @param appInstance 应用实例
     * @param dtoList     配置项，类型可包含 MENU、PAGE、ELEMENT_ACTION、ELEMENT_VIEW。未选中菜单则清空配置。
     */
    public void configRoleMenuResource(Role role, AppInstance appInstance, List<RoleSelectedMenuItemDto> dtoList) {
        // 获取选中的菜单
        Set<Long> menuIds = dtoList.stream().filter(dto -> RoleMenuConfigTreeNodeType.MENU.equals(dto.getType()))
                .map(RoleSelectedMenuItemDto::getId).collect(Collectors.toSet());
        // No MENU item selected means the role loses all grants in this app instance. The count
        // avoids issuing a delete when there is nothing to remove.
        if (CollectionUtils.isEmpty(menuIds)) {
            if (roleMenuResourceRepository.countByRoleIdAndAppInstanceId(role.getId(), appInstance.getId()) > 0) {
                roleMenuResourceRepository.deleteByRoleIdAndAppInstanceId(role.getId(), appInstance.getId());
            }
            // The cache is cleared on this early path too, so cached trees and API ids for the
            // role do not outlive the cleared grants.
            appInstanceCacheRepository.cleanRoleCache(appInstance.getId());
            return;
        }

        // Menu ids that no longer exist are simply absent from the map and get no row.
        List<MenuItem> menuItemList = menuItemRepository.findByIdIn(menuIds);
        // This map is consumed by calRoleMenuResources, which removes entries as their resources
        // are handled.
        Map<Long, MenuItem> menuItemMap = menuItemList.stream().collect(Collectors.toMap(Entity::getId, Function.identity()));

        // Pages and both element kinds are treated as resources and looked up in the app instance
        // resource table, while MENU items were handled above.
        Set<RoleMenuConfigTreeNodeType> resourceTypes = Set.of(RoleMenuConfigTreeNodeType.PAGE, RoleMenuConfigTreeNodeType.ELEMENT_ACTION, RoleMenuConfigTreeNodeType.ELEMENT_VIEW);
        // 获取页面和所有的元素
        List<RoleSelectedMenuItemDto> resourceDtoList = dtoList.stream().filter(dto -> resourceTypes.contains(dto.getType())).collect(Collectors.toList());
        // Duplicate ids collapse here, so each resource is loaded once even if it was selected
        // under several menus.
        Set<Long> resourceIds = resourceDtoList.stream().map(RoleSelectedMenuItemDto::getId).collect(Collectors.toSet());

        // key是menu id
        Map<Long, List<RoleSelectedMenuItemDto>> menuResourceMap = resourceDtoList.stream().collect(Collectors.groupingBy(RoleSelectedMenuItemDto::getMenuId));

        // Stays an empty map when no resource was selected, which avoids a query with an empty id
        // list.
        Map<Long, AppInstanceResource> resourceMap = Collections.emptyMap();
        if (!CollectionUtils.isEmpty(resourceIds)) {
            resourceMap = appInstanceResourceRepository.findByIdIn(resourceIds).stream().collect(Collectors.toMap(Entity::getId, Function.identity()));
        }

        // All new rows are computed before anything is deleted, so a failure while computing
        // leaves the old grants in place.
        List<RoleMenuResource> roleMenuResources = calRoleMenuResources(role, menuItemMap, resourceMap, menuResourceMap);

        // Replace semantics: every existing row for this role and app instance is removed, then
        // the freshly computed set is inserted.
        if (roleMenuResourceRepository.countByRoleIdAndAppInstanceId(role.getId(), appInstance.getId()) > 0) {
            roleMenuResourceRepository.deleteByRoleIdAndAppInstanceId(role.getId(), appInstance.getId());
        }
        // The new rows take their appInstanceId from each menu item, not from the appInstance
        // argument.
        if (!roleMenuResources.isEmpty()) {
            roleMenuResourceRepository.batchInsert(roleMenuResources);
        }
        // Cleared after the write so the next login tree or API id lookup rebuilds from the new
        // rows.
        appInstanceCacheRepository.cleanRoleCache(appInstance.getId());
    }

    /**
     * Example: menu 10 has PAGE 100, ELEMENT_VIEW 101 and ELEMENT_ACTION 101 selected, and menu 11
     * has nothing. This yields row 10/100 actionable, then row 10/101, which is first
     * non-actionable and then flipped to actionable, then row 11 with an empty resource.
     */
    private List<RoleMenuResource> calRoleMenuResources(Role role, Map<Long, MenuItem> menuItemMap, Map<Long, AppInstanceResource> resourceMap,
                                                        Map<Long, List<RoleSelectedMenuItemDto>> menuResourceMap) {
        List<RoleMenuResource> roleMenuResources = new ArrayList<>();
        // 计算可点击操作的页面和元素
        menuResourceMap.forEach((k, v) -> {
            // Removing the menu marks it as handled, so the final loop below adds only menus with
            // no resource selections. A menu whose resource selections all fail lookup ends up
            // with no row at all.
            MenuItem menu = menuItemMap.remove(k);
            if (menu == null) {
                return;
            }
            // Deduplication is per menu, so the same element chosen under two menus yields one row
            // under each.
            Map<Long, RoleMenuResource> createdRoleMenuResource = MapUtil.newHashMap(v.size());
            for (RoleSelectedMenuItemDto dto : v) {
                calRoleMenuResources(role, resourceMap, roleMenuResources, menu, createdRoleMenuResource, dto);
            }
        });
        // 剩余的菜单没有选中资源，仅生成无资源的记录
        for (MenuItem menuItem : menuItemMap.values()) {
            // Menu-only grant: the row has no resource and is actionable.
            roleMenuResources.add(buildRoleMenuResource(role, menuItem, null, true));
        }
        return roleMenuResources;
    }

    private void calRoleMenuResources(Role role, Map<Long, AppInstanceResource> resourceMap, List<RoleMenuResource> roleMenuResources, MenuItem menu,
                                      Map<Long, RoleMenuResource> createdRoleMenuResource, RoleSelectedMenuItemDto dto) {
        // A repeated element id upgrades the existing row to actionable when the repeat is an
        // ACTION, so action wins over view in either order.
        if (createdRoleMenuResource.containsKey(dto.getId()) && RoleMenuConfigTreeNodeType.ELEMENT_ACTION.equals(dto.getType())) {
            createdRoleMenuResource.get(dto.getId()).setActionable(true);
            return;
        } else if (createdRoleMenuResource.containsKey(dto.getId()) && RoleMenuConfigTreeNodeType.ELEMENT_VIEW.equals(dto.getType())) {
            // A VIEW repeat after an existing row leaves that row unchanged.
            return;
        }
        AppInstanceResource appInstanceResource = resourceMap.get(dto.getId());
        if (appInstanceResource == null) {
            // Resource ids unknown to the repository produce no row.
            return;
        }
        // PAGE and ELEMENT_ACTION rows are actionable, and ELEMENT_VIEW rows are not.
        RoleMenuResource roleMenuResource = buildRoleMenuResource(role, menu, appInstanceResource, !RoleMenuConfigTreeNodeType.ELEMENT_VIEW.equals(dto.getType()));
        roleMenuResources.add(roleMenuResource);
        // 缓存一下，防止重复的元素id
        if (RoleMenuConfigTreeNodeType.ELEMENT_ACTION.equals(dto.getType()) || RoleMenuConfigTreeNodeType.ELEMENT_VIEW.equals(dto.getType())) {
            // Only elements are remembered. PAGE selections are not tracked in this map.
            createdRoleMenuResource.put(dto.getId(), roleMenuResource);
        }
    }

    /**
     * Copies the role name, menu name and resource name into the row alongside the ids, and takes
     * the app instance, business zone and tenant from the menu item.
     */
    private RoleMenuResource buildRoleMenuResource(Role role, MenuItem menuItem, AppInstanceResource appInstanceResource, boolean actionable) {
        RoleMenuResource roleMenuResource = new RoleMenuResource();
        roleMenuResource.setRoleId(role.getId());
        roleMenuResource.setRoleName(role.getName());

        roleMenuResource.setAppInstanceId(menuItem.getAppInstanceId());
        roleMenuResource.setBusinessZoneId(menuItem.getBusinessZoneId());
        roleMenuResource.setTenantId(menuItem.getTenantId());
        roleMenuResource.setMenuItemId(menuItem.getId());
        roleMenuResource.setMenuItemName(menuItem.getName());

        if (appInstanceResource != null) {
            roleMenuResource.setResourceId(appInstanceResource.getId());
            roleMenuResource.setResourceName(appInstanceResource.getName());
        } else {
            // Without a resource, the row gets UserConstant.EMPTY_ID_VALUE and an empty name,
            // marking it as a menu-only grant.
            roleMenuResource.setResourceId(UserConstant.EMPTY_ID_VALUE);
            roleMenuResource.setResourceName("");
        }
        roleMenuResource.setActionable(actionable);
        return roleMenuResource;
    }

    /**
     * 分页查询角色用户列表
     *
     * @param dto  条件DTO
     * @param now  当前时间
     * @return List<User>
     */
    public List<User> pageQueryRoleUser(RoleUserPageDto dto, Date now) {
        // The caller supplies the time so that this page and countRoleUser can be evaluated at the
        // same instant.
        return roleMemberRepository.pageQueryRoleUser(dto.getRoleId(), dto.getLoginName(), dto.getMobile(), now, dto.getPageSize(), dto.getOffset());
    }

    /**
     * 计算角色用户总数
     *
     * @param dto 条件DTO
     * @param now 当前时间
     * @return Long
     */
    public long countRoleUser(RoleUserPageDto dto, Date now) {
        // Uses the same filters and time as pageQueryRoleUser, without offset or page size.
        return roleMemberRepository.countRoleUser(dto.getRoleId(), dto.getLoginName(), dto.getMobile(), now);
    }

    /**
     * 查询成员对应的生效角色
     *
     * @param tenantId       tenantId
     * @param memberType     type
     * @param memberEntityIds memberEntityId
     * @return List<Role>
     */
    public List<Role> listEnabledRoleForMember(Long tenantId, RoleMemberType memberType, List<Long> memberEntityIds) {
        // Evaluated against the current time.
        return roleMemberRepository.listEnabledRoleForMember(tenantId, memberType, memberEntityIds, new Date());
    }

    /**
     * 获取多个角色的登录菜单资源
     *
     * @param appInstanceId 应用实例标识
     * @param roleIds       角色ids
     * @return List<LoginMenuResourceTreeVo>
     */
    public List<LoginMenuResourceTreeVo> getMenuResourceTreeForRoles(long appInstanceId, Collection<Long> roleIds) {
        // An empty role set returns an empty tree without consulting the cache.
        if (roleIds.isEmpty()) {
            return Collections.emptyList();
        }
        // A null result means a cache miss. A cached empty list is returned as is.
        List<LoginMenuResourceTreeVo> cacheTree = appInstanceCacheRepository.getMenuResourceTreeForRoles(appInstanceId, roleIds);
        if (cacheTree != null) {
            return cacheTree;
        }

        // Role id to id and name, attached later to each page resource to show which roles grant
        // it.
        Map<Long, IdNameVo> roleMap = roleRepository.findByIdIn(roleIds).stream()
                .collect(Collectors.toMap(Entity::getId, r -> new IdNameVo(r.getId(), r.getName())));
        List<RoleMenuResource> roleMenuResources = roleMenuResourceRepository.findByRoleIdInAndAppInstanceId(roleIds, appInstanceId);
        if (roleMenuResources.isEmpty()) {
            // Returned without caching, so a role set with no grants queries the database again on
            // every call.
            return Collections.emptyList();
        }
        List<LoginMenuResourceTreeVo> tree = buildMenuTree(appInstanceId, roleMenuResources, roleMap);
        // Cached under the app instance and the role id set. configRoleMenuResource and
        // batchCreateRoleMenuResources clear it through cleanRoleCache.
        appInstanceCacheRepository.saveMenuResourceTreeForRoles(appInstanceId, roleIds, tree);
        return tree;
    }

    /**
     * Builds the menu hierarchy first, filters out mutually exclusive resources, then hangs each
     * surviving page or element row under its menu. The result holds only top-level menus, in
     * sortNo order.
     */
    private List<LoginMenuResourceTreeVo> buildMenuTree(long appInstanceId, List<RoleMenuResource> roleMenuResources, Map<Long, IdNameVo> roleMap) {
        List<LoginMenuResourceTreeVo> result = new ArrayList<>();
        Set<Long> menuIds = new HashSet<>();
        Set<Long> resourceIds = new HashSet<>();
        for (RoleMenuResource roleMenuResource : roleMenuResources) {
            menuIds.add(roleMenuResource.getMenuItemId());
            // Menu-only rows contribute their menu id but no resource id.
            if (!CodeUtils.isEmptyId(roleMenuResource.getResourceId())) {
                resourceIds.add(roleMenuResource.getResourceId());
            }
        }
        // Only enabled menus are loaded, and ascending sortNo gives the order of top-level menus
        // and children. Rows whose menu is disabled or missing are skipped later.
        List<MenuItem> menuItems = menuItemRepository.findByStatusAndIdInOrderBySortNoAsc(MenuStatus.ENABLED, menuIds);
        Map<Long, LoginMenuResourceTreeVo> menuVoMap = new HashMap<>();
        for (MenuItem menuItem : menuItems) {
            addMenuVo(menuItem, menuVoMap, result);
        }
        List<MutexLevel> levels = new ArrayList<>();
        levels.add(MutexLevel.PAGE);
        levels.add(MutexLevel.PAGE_ELEMENT);
        // 过滤互斥的资源
        List<Set<Long>> mutexEntityIdSets = mutexGroupService.getMutexEntityIdSets(appInstanceId, levels);
        Set<Long> mutexResourceIds = mutexGroupService.findAllMutex(resourceIds, mutexEntityIdSets);
        // Every resource reported as mutually exclusive is dropped before loading, so it never
        // reaches the tree.
        resourceIds.removeAll(mutexResourceIds);
        // An empty id set skips the query.
        List<AppInstanceResource> resources = resourceIds.isEmpty() ? Collections.emptyList() : appInstanceResourceRepository.findByIdIn(resourceIds);
        Map<Long, AppInstanceResource> resourceMap = resources.stream().collect(Collectors.toMap(Entity::getId, a -> a));
        for (RoleMenuResource roleMenuResource : roleMenuResources) {
            // 互斥的过滤掉了
            AppInstanceResource resource = resourceMap.get(roleMenuResource.getResourceId());
            LoginMenuResourceTreeVo menuVo = menuVoMap.get(roleMenuResource.getMenuItemId());
            // Skips menu-only rows, resources removed as mutex or missing, and rows whose menu is
            // not in the tree.
            if (resource == null || menuVo == null) {
                continue;
            }
            // 页面
            if (ResourceType.PAGE.equals(resource.getType()) || ResourceType.CUSTOM.equals(resource.getType())) {
                addMenuTreeResourceVo(resource, menuVo, resourceMap, roleMap.get(roleMenuResource.getRoleId()));
            } else {
                // 元素 和 元素视图
                addMenuTreeElementVo(resource, roleMenuResource, menuVo, resourceMap);
            }
        }
        return result;
    }

    /**
     * Menus that appear before their parent are parked on a placeholder parent node, which is
     * replaced once the real parent arrives.
     */
    private void addMenuVo(MenuItem menuItem, Map<Long, LoginMenuResourceTreeVo> menuVoMap, List<LoginMenuResourceTreeVo> result) {
        LoginMenuResourceTreeVo vo = new LoginMenuResourceTreeVo();
        vo.setId(menuItem.getId());
        vo.setCodeName(menuItem.getCodeName());
        vo.setName(menuItem.getName());
        vo.setIcon(menuItem.getIcon());
        vo.setRemark(menuItem.getRemark());
        vo.setThumbnail(menuItem.getThumbnail());
        vo.setVisibleFlag(menuItem.getVisibleFlag());

        if (StringUtils.isNotBlank(menuItem.getMenuTags())) {
            // menuTags holds a JSON array of strings, and a blank value leaves the tags unset.
            vo.setMenuTags(JSON.parseArray(menuItem.getMenuTags(), String.class));
        }
        // Example: child 20 with parent 10 and sortNo 1 comes before menu 10 with sortNo 2. A
        // placeholder for 10 holds child 20, and when menu 10 arrives, its node takes over the
        // placeholder's children.
        if (menuVoMap.containsKey(menuItem.getId())) {
            LoginMenuResourceTreeVo tempVo = menuVoMap.get(menuItem.getId());
            vo.setChildren(tempVo.getChildren());
            vo.setResources(tempVo.getResources());
        } else {
            vo.setChildren(new ArrayList<>());
            vo.setResources(new ArrayList<>());
        }
        menuVoMap.put(menuItem.getId(), vo);
        // Menus with an empty parent id are top level and are added in the repository's sortNo
        // order.
        if (CodeUtils.isEmptyId(menuItem.getParentId())) {
            // 头部菜单已按排序号排好序
            result.add(vo);
        } else {
            if (menuVoMap.containsKey(menuItem.getParentId())) {
                // The parent is already in the map, so the child is appended in arrival order,
                // which is ascending sortNo.
                menuVoMap.get(menuItem.getParentId()).getChildren().add(vo);
            } else {
                // The parent has not been seen yet. If it never arrives, because it is disabled or
                // not granted, this branch never reaches the result.
                LoginMenuResourceTreeVo parentVo = new LoginMenuResourceTreeVo();
                parentVo.setChildren(new ArrayList<>());
                parentVo.setResources(new ArrayList<>());
                parentVo.getChildren().add(vo);
                menuVoMap.put(menuItem.getParentId(), parentVo);
            }
        }
    }

    /**
     * Finds or creates the page entry for this resource in the menu's resource list. The search is
     * linear, keyed by resource id.
     */
    private LoginMenuTreeResourceVo addMenuTreeResourceVo(AppInstanceResource resource, LoginMenuResourceTreeVo menuVo, Map<Long, AppInstanceResource> resourceMap, IdNameVo role) {
        Optional<LoginMenuTreeResourceVo> resourceVoOptional = menuVo.getResources().stream().filter(v -> resource.getId().equals(v.getId())).findFirst();
        LoginMenuTreeResourceVo resourceVo;
        if (resourceVoOptional.isPresent()) {
            resourceVo = resourceVoOptional.get();
        } else {
            resourceVo = new LoginMenuTreeResourceVo();
            resourceVo.setId(resource.getId());
            resourceVo.setCodeName(resource.getCodeName());
            resourceVo.setName(resource.getName());
            resourceVo.setPageType(resource.getPageType());
            // The form page id goes through CodeUtils.formatNullableId, while the report page id
            // is copied unchanged.
            resourceVo.setFormPageId(CodeUtils.formatNullableId(resource.getFormPageId()));
            resourceVo.setReportPageId(resource.getReportPageId());
            resourceVo.setAccessPath(resource.getAccessPath());
            resourceVo.setResourcePath(resource.getResourcePath());

            resourceVo.setElements(new ArrayList<>());
            resourceVo.setRoles(new ArrayList<>());

            // 按排序号插入到对应位置
            int insertIndex = 0;
            // Example: existing sortNos 1, 3 and 5 with a new page of sortNo 3 stops at index 2,
            // because only a strictly greater sortNo breaks, so ties go after the existing
            // entries.
            for (int size = menuVo.getResources().size(); insertIndex < size; insertIndex++) {
                // Every entry already in the list came from resourceMap, so this lookup finds the
                // resource.
                if (resourceMap.get(menuVo.getResources().get(insertIndex).getId()).getSortNo() > resource.getSortNo()) {
                    break;
                }
            }
            menuVo.getResources().add(insertIndex, resourceVo);
        }
        // A page reached twice through rows of different roles collects every granting role on the
        // same entry.
        if (role != null) {
            // 由元素补充添加父页面时不带角色
            resourceVo.getRoles().add(role);
        }
        return resourceVo;
    }

    /**
     * Builds an element entry whose actionable flag comes from the grant row, then attaches it to
     * its parent page in this menu.
     */
    private void addMenuTreeElementVo(AppInstanceResource resource, RoleMenuResource roleMenuResource, LoginMenuResourceTreeVo menuVo, Map<Long, AppInstanceResource> resourceMap) {
        MenuTreeElementVo elementVo = new MenuTreeElementVo();
        elementVo.setId(resource.getId());
        elementVo.setCodeName(resource.getCodeName());
        elementVo.setName(resource.getName());
        elementVo.setActionable(roleMenuResource.getActionable());

        // 查找元素所属的页面
        Optional<LoginMenuTreeResourceVo> pageVo = menuVo.getResources().stream().filter(v -> resource.getParentId().equals(v.getId())).findFirst();
        if (pageVo.isPresent()) {
            pageVo.get().getElements().add(elementVo);
        } else {
            // 但父页面权限没有时，要为其添加
            AppInstanceResource pageResource = resourceMap.get(resource.getParentId());
            if (pageResource != null) {
                // The page is added without a role. If that page's own row comes later, it finds
                // this entry and adds its role then.
                addMenuTreeResourceVo(pageResource, menuVo, resourceMap, null).getElements().add(elementVo);
            }
        }
    }

    /**
     * 获取多个角色可访问的接口标识
     *
     * @param appInstanceId 应用实例标识
     * @param roleIds       角色ids
     * @return Set<Long>
     */
    public Set<Long> getApiIdsForRoles(long appInstanceId, Collection<Long> roleIds) {
        // An empty role set returns an empty set without touching the cache.
        if (roleIds.isEmpty()) {
            return Collections.emptySet();
        }
        // A null result means a cache miss, and a cached empty set is returned as is.
        Set<Long> cacheIds = appInstanceCacheRepository.getApiIdsForRoles(appInstanceId, roleIds);
        if (cacheIds != null) {
            return cacheIds;
        }

        Set<Long> result = new HashSet<>();
        // 可操作和可查看的接口都要加入
        result.addAll(roleMenuResourceRepository.queryActionApiIds(roleIds));
        result.addAll(roleMenuResourceRepository.queryViewApiIds(roleIds));
        // Unlike the menu tree, an empty result is cached as well.
        appInstanceCacheRepository.saveApiIdsForRoles(appInstanceId, roleIds, result);
        return result;
    }

    /**
     * 清理关联某些资源的角色成员菜单权限
     *
     * @param resourceIds 资源ids
     */
    public void cleanResourceByResourceIds(Collection<Long> resourceIds) {
        // Deletes grant rows for these resources through CodeUtils.pageDoAction and clears no
        // cache.
        CodeUtils.pageDoAction(resourceIds, roleMenuResourceRepository::deleteByResourceIdIn);
    }

    /**
     * 清理关联某些菜单的角色成员菜单权限
     *
     * @param menuItemIds 菜单条目ids
     */
    public void cleanResourceByMenuItemIds(Collection<Long> menuItemIds) {
        // Deletes grant rows for these menu items through CodeUtils.pageDoAction and clears no
        // cache.
        CodeUtils.pageDoAction(menuItemIds, roleMenuResourceRepository::deleteByMenuItemIdIn);
    }

    /**
     * 将关联某些资源的菜单权限重置为空资源
     *
     * @param resourceIds 资源ids
     */
    public void markResourceEmptyByResourceIds(Collection<Long> resourceIds) {
        // Computed once outside the lambda and passed to every replaceResources call, so affected
        // rows keep their menu but point at this id instead of the resource.
        Long nullId = CodeUtils.nullableIdValue(null);
        CodeUtils.pageDoAction(resourceIds, ids -> roleMenuResourceRepository.replaceResources(ids, nullId));
    }

    /**
     * 查询用户多个角色的成员关系
     *
     * @param memberType     成员类型
     * @param memberEntityIds 成员标识
     * @param tenantId       租户标识
     * @return List<RoleMemberWithRoleInfo>
     */
    public List<RoleMemberWithRoleInfo> listRoleMemberWithRole(RoleMemberType memberType, Collection<Long> memberEntityIds, Long tenantId) {
        return roleMemberRepository.listRoleMemberWithRole(memberType, memberEntityIds, tenantId);
    }

    /**
     * 查询一批成员(用户、部门、群组)关联的角色成员
     *
     * @param memberType     成员类型
     * @param memberEntityIds 成员标识
     * @param tenantId       租户标识
     * @return List<RoleMember>
     */
    public List<RoleMember> listEnabledRoleMember(RoleMemberType memberType, Collection<Long> memberEntityIds, Long tenantId) {
        // Passes the member type, member ids and tenant straight to the repository.
        return roleMemberRepository.listEnabledRoleMember(memberType, memberEntityIds, tenantId);
    }

    /**
     * 角色成员总条数
     *
     * @param query 查询参数
     * @return long 总条数
     */
    public long countRoleMember(RoleMemberQuery query) {
        return roleMemberRepository.countRoleMember(query);
    }

    /**
     * 查询角色成员列表
     *
     * @param query     查询参数
     * @param pageParam 分页参数
     * @return List<RoleMember>
     */
    public List<RoleMember> pageQueryRoleMember(RoleMemberQuery query, PageParam pageParam) {
        return roleMemberRepository.searchRoleMember(query, pageParam);
    }

    /**
     * 按成员类型查询全部成员标识
     *
     * @param memberType 成员类型
     * @return memberEntityIds
     */
    public List<Long> listAllMemberEntityIds(long roleId, RoleMemberType memberType) {
        // Returns the entity ids of one role's members of the given type.
        return roleMemberRepository.listSelectedEntityIds(roleId, memberType);
    }

    /**
     * 查询成员对应的角色关联关系
     *
     * @param memberEntityId 成员标识
     * @param memberType     成员类型
     * @return List<RoleMember>
     */
    public List<RoleMember> listMembersByMemberEntity(long memberEntityId, RoleMemberType memberType) {
        return roleMemberRepository.findByMemberEntityIdAndMemberType(memberEntityId, memberType);
    }

    /**
     * 获取多个角色配置的菜单资源
     *
     * @param roleIds 角色皆标识
     * @return List<RoleMenuResource>
     */
    public List<RoleMenuResource> listMenuResourcesForRoles(Collection<Long> roleIds) {
        if (roleIds.isEmpty()) {
            return Collections.emptyList();
        }
        // Loads grants across all app instances for these roles. An empty role set returns early.
        return roleMenuResourceRepository.findByRoleIdIn(roleIds);
    }

    /**
     * 角色在某个应用实例中配置的菜单资源
     *
     * @param roleId        角色id
     * @param appInstanceId 应用实例id
     * @return RoleMenuResource
     */
    public List<RoleMenuResource> listMenuResourcesForRoleInAppInst(long roleId, long appInstanceId) {
        // Reads one role's grant rows in one app instance, without using the cache.
        return roleMenuResourceRepository.findByRoleIdAndAppInstanceId(roleId, appInstanceId);
    }

    /**
     * 某个应用实例中各角色配置的菜单资源
     *
     * @param appInstanceId 应用实例id
     * @return RoleMenuResource
     */
    public List<RoleMenuResource> listMenuResourcesInAppInst(long appInstanceId) {
        return roleMenuResourceRepository.findByAppInstanceId(appInstanceId);
    }

    /**
     * 查询生效角色的成员列表
     *
     * @param roleIds 角色标识
     * @return RoleMember 角色成员
     */
    public List<RoleMember> listMembersByEnabledRoleIds(Collection<Long> roleIds) {
        // Passes the role ids straight to the repository.
        return roleMemberRepository.listMembersByEnabledRoleIds(roleIds);
    }

    /**
     * 批量创建角色菜单资源
     *
     * @param appInstanceId 应用实例标识
     * @param resources     菜单资源
     */
    public void batchCreateRoleMenuResources(long appInstanceId, Collection<RoleMenuResource> resources) {
        // Inserts the rows as given, with no deduplication or replacement of existing grants.
        roleMenuResourceRepository.batchInsert(resources);
        // Cleared after the insert so cached trees and API ids rebuild with the new rows.
        appInstanceCacheRepository.cleanRoleCache(appInstanceId);
    }

    /**
     * 清理关联某些指定资源和指定菜单条目对应的角色成员菜单权限
     *
     * @param menuItemId 菜单条目ids
     * @param resources  资源ids
     */
    public void cleanResourceByMenuItemAndResources(Long menuItemId, Collection<Long> resources) {
        // The menu item stays fixed while the resource ids are handed to CodeUtils.pageDoAction,
        // deleting only rows that match both.
        CodeUtils.pageDoAction(resources, needRemovePartition -> roleMenuResourceRepository.deleteByMenuItemIdAndResourceIdIn(menuItemId, needRemovePartition));
    }

    /**
     * 角色与应用实例的关联是否存在
     *
     * @param roleId        角色id
     * @param appInstanceId 实例id
     * @return boolean (true=存在)
     */
    public boolean checkRoleAppInstanceExisted(long roleId, long appInstanceId) {
        // Any positive count means the association exists.
        return roleAppInstanceRepository.countByRoleIdAndAppInstanceId(roleId, appInstanceId) > 0;
    }

    public void createRoleAppInstance(RoleAppInstance roleAppInstance) {
        // Saves without checking checkRoleAppInstanceExisted, so callers wanting one link per pair
        // must check first.
        roleAppInstanceRepository.save(roleAppInstance);
    }

    public void batchCreateRoleAppInstance(Collection<RoleAppInstance> roleAppInstances) {
        roleAppInstanceRepository.batchInsert(roleAppInstances);
    }

    public RoleAppInstance getRoleAppInstance(long id) {
        return roleAppInstanceRepository.findOne(id);
    }

    public void deleteRoleAppInstance(long id) {
        roleAppInstanceRepository.delete(id);
    }

    public List<RoleAppInstance> listRoleAppInstance(long roleId) {
        return roleAppInstanceRepository.findByRoleId(roleId);
    }

    public List<RoleAppInstance> listRoleAppInstanceInTenant(long tenantId) {
        return roleAppInstanceRepository.findByTenantId(tenantId);
    }

    public RoleAppInstance getRoleAppInstance(long roleId, long appInstanceId) {
        List<RoleAppInstance> list = roleAppInstanceRepository.findByRoleIdAndAppInstanceId(roleId, appInstanceId);
        // Returns the first match, or null when the role has no link to this app instance.
        return list.isEmpty() ? null : list.get(0);
    }

    public void updateEmptyHierarchicalOrg(long tenantId, long orgId) {
        // Passes tenant and org ids straight to the role repository.
        roleRepository.updateEmptyHierarchicalOrg(tenantId, orgId);
    }
}
