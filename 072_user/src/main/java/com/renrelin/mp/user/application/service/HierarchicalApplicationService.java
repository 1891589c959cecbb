/*
 * Manages multi-level delegated administration inside the login tenant: it creates, edits, deletes
 * and pages hierarchical admins, stores the orgs each one governs, binds app instances to them and
 * stores the menu resources each may use. Tenant and user ids come from the login context supplied
 * by the superclass. A tenant admin, detected through CodeUtils.isAdminLogin, bypasses the checks.
 * Any other caller is bounded by their own HierarchicalAdmin record, so they can only hand out
 * orgs and app instances they already hold. Each admin stores a "|id|id|" chain of its creators,
 * and paging matches on that chain to show only subordinates. Menu selections from the config tree
 * are split into menus and resources, turned into HierarchicalMenuResource rows, and those rows
 * replace any earlier rows for the same admin and app instance.
 */
package com.renrelin.mp.user.application.service;

import cn.hutool.core.map.MapUtil;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.org.api.organization.OrgUnitApi;
import com.renrelin.mp.org.api.organization.vo.OrgUnitVo;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.hierarchical.HierarchicalApi;
import com.renrelin.mp.user.api.hierarchical.dto.HierarchicalAdminAppInstanceBindDto;
import com.renrelin.mp.user.api.hierarchical.dto.HierarchicalAdminAppInstanceModifyDto;
import com.renrelin.mp.user.api.hierarchical.dto.HierarchicalAdminCreateDto;
import com.renrelin.mp.user.api.hierarchical.dto.HierarchicalAdminModifyDto;
import com.renrelin.mp.user.api.hierarchical.dto.HierarchicalAdminPageDto;
import com.renrelin.mp.user.api.hierarchical.vo.HierarchicalAdminAppInstanceListVo;
import com.renrelin.mp.user.api.hierarchical.vo.HierarchicalAdminInfoVo;
import com.renrelin.mp.user.api.hierarchical.vo.HierarchicalAdminPageVo;
import com.renrelin.mp.user.api.role.dto.RoleSelectedMenuItemDto;
import com.renrelin.mp.user.api.role.enums.RoleMenuConfigTreeNodeType;
import com.renrelin.mp.user.api.role.vo.RoleMenuConfigTreeVo;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstance;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstanceResource;
import com.renrelin.mp.user.domain.appinstance.service.AppInstanceService;
import com.renrelin.mp.user.domain.hierarchical.entity.HierarchicalAdmin;
import com.renrelin.mp.user.domain.hierarchical.entity.HierarchicalAppInstance;
import com.renrelin.mp.user.domain.hierarchical.entity.HierarchicalMenuResource;
import com.renrelin.mp.user.domain.hierarchical.entity.HierarchicalOrg;
import com.renrelin.mp.user.domain.hierarchical.repository.query.HierarchicalAdminWithUserQuery;
import com.renrelin.mp.user.domain.hierarchical.repository.result.HierarchicalAdminWithUser;
import com.renrelin.mp.user.domain.hierarchical.service.HierarchicalService;
import com.renrelin.mp.user.domain.menu.entity.MenuItem;
import com.renrelin.mp.user.domain.menu.service.MenuItemService;
import com.renrelin.mp.user.domain.tenant.entity.Tenant;
import com.renrelin.mp.user.domain.tenant.service.TenantService;
import com.renrelin.mp.user.infra.constant.UserConstant;
import com.renrelin.mp.user.infra.support.AbstractLoginInfoSupportService;
import com.renrelin.mp.user.infra.util.CodeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * <pre>
 * 多级管理权限相关接口
 * </pre>
 */
public class HierarchicalApplicationService extends AbstractLoginInfoSupportService implements HierarchicalApi {

    /**
     * Collaborators are injected through the constructor and never reassigned; user and org
     * lookups go through the remote UserApi and OrgUnitApi rather than local repositories.
     */
    private final HierarchicalService hierarchicalService;
    private final MenuItemService menuItemService;
    private final AppInstanceService appInstanceService;
    private final TenantService tenantService;
    private final UserApi userApi;
    private final OrgUnitApi orgUnitApi;

    public HierarchicalApplicationService(HierarchicalService hierarchicalService,
                                          MenuItemService menuItemService,
                                          AppInstanceService appInstanceService,
                                          TenantService tenantService,
                                          UserApi userApi,
                                          OrgUnitApi orgUnitApi) {
        this.hierarchicalService = hierarchicalService;
        this.menuItemService = menuItemService;
        this.appInstanceService = appInstanceService;
        this.tenantService = tenantService;
        this.userApi = userApi;
        this.orgUnitApi = orgUnitApi;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public long createHierarchicalAdmin(HierarchicalAdminCreateDto hierarchicalAdminCreateDto) {
        // The tenant always comes from the login context, so an admin can only be created in the
        // caller's own tenant.
        long tenantId = getLoginTenantId();
        // One hierarchical admin per user per tenant; a second create for the same user fails
        // before anything is written.
        if (hierarchicalService.checkAdminExisted(hierarchicalAdminCreateDto.getUserId(), tenantId)) {
            throw new BaseI18nException(UserErrorCode.HIERARCHICAL_ADMIN_EXISTED);
        }
        // A null org list and an empty org list are treated the same: the admin is created with no
        // org scope and an empty name string.
        boolean hasOrg = hierarchicalAdminCreateDto.getManagerOrgList() != null && !hierarchicalAdminCreateDto.getManagerOrgList().isEmpty();
        // 创建hierarchicalAdmin
        HierarchicalAdmin hierarchicalAdmin = new HierarchicalAdmin();
        hierarchicalAdmin.setTenantId(tenantId);
        hierarchicalAdmin.setUserId(hierarchicalAdminCreateDto.getUserId());
        if (hasOrg) {
            // The display names are joined with "、", so orgs named A and B are stored as "A、B";
            // this string is only a label, and the HierarchicalOrg rows below are the real scope.
            hierarchicalAdmin.setManagerOrgNames(hierarchicalAdminCreateDto.getManagerOrgList()
                    .stream().map(IdNameVo::getName).collect(Collectors.joining("、")));
        } else {
            hierarchicalAdmin.setManagerOrgNames("");
        }
        // 设置allCreatedUserIds
        long loginUserId = getLoginUserId();
        // The creator chain extends the login user's own chain. Example: login user 7 whose record
        // holds "|1|" gives the new admin "|1|7|". A login user with no admin record, such as
        // tenant admin 1, gives "|1|". The pipes on both sides let queryHierarchicalAdmin match
        // "|7|" without also hitting 17 or 71.
        HierarchicalAdmin loginHierarchicalAdmin = hierarchicalService.getHierarchicalAdmin(loginUserId, getLoginTenantId());
        if (loginHierarchicalAdmin != null) {
            hierarchicalAdmin.setAllCreatedUserIds(loginHierarchicalAdmin.getAllCreatedUserIds() + loginUserId + "|");
        } else {
            hierarchicalAdmin.setAllCreatedUserIds("|" + loginUserId + "|");
        }
        // The admin is inserted before the org permission check, so a failed check depends on the
        // transaction's rollbackFor = Exception to undo this insert.
        hierarchicalService.createHierarchicalAdmin(hierarchicalAdmin);
        // 创建hierarchicalOrg
        if (hasOrg) {
            // Permission is checked against the org ids the caller submitted, not the names; the
            // names are stored unchecked.
            if (checkNoOrgPermission(hierarchicalAdminCreateDto.getManagerOrgList().stream().map(IdNameVo::getId).collect(Collectors.toList()))) {
                throw new BaseI18nException(UserErrorCode.HIERARCHICAL_ORG_NO_PERMISSION);
            }
            hierarchicalService.batchCreateHierarchicalOrg(hierarchicalAdminCreateDto.getManagerOrgList().stream()
                            .map(org -> {
                                HierarchicalOrg hierarchicalOrg = new HierarchicalOrg();
                                hierarchicalOrg.setOrgId(org.getId());
                                // This relies on createHierarchicalAdmin having filled in the
                                // generated id on the same object.
                                hierarchicalOrg.setAdminId(hierarchicalAdmin.getId());
                                hierarchicalOrg.setTenantId(tenantId);
                                return hierarchicalOrg;
                            })
                            .collect(Collectors.toList())
            );
        }
        return hierarchicalAdmin.getId();
    }

    /**
     * Returns true when access is denied, so callers throw on true. A tenant admin is never
     * denied. A caller who holds no orgs, including one with no admin record, is always denied.
     * Otherwise each org passes if it, or any org in its allParentId path, is in the caller's
     * scope.
     */
    private boolean checkNoOrgPermission(Collection<Long> orgIds) {
        // 验证前端传入的机构id是否符合当前登录的管理员的权限
        if (CodeUtils.isAdminLogin(userApi)) {
            return false;
        }
        // This read skips the tenant hierarchicalAuth flag, so the check applies whether or not
        // the tenant has hierarchical auth switched on.
        List<Long> hierarchicalOrgIds = getHierarchicalOrgIdsNoCheckAdmin();
        if (hierarchicalOrgIds.isEmpty()) {
            return true;
        }
        // 查询关联的机构有无权限（包括上游有权限的机构）
        List<OrgUnitVo> orgUnitVoList = orgUnitApi.listVoByUnitIds(orgIds);
        // Example: caller scope {10}; org 25 with allParentId "|1|10|" splits into "", "1" and
        // "10", the blank is filtered out, and 10 matches, so it is allowed. Org 30 with "|1|20|"
        // matches nothing, so it is denied. An org whose allParentId is blank is not denied by
        // this condition.
        for (OrgUnitVo orgUnitVo : orgUnitVoList) {
            // 如果当前机构和上级机构都不在当前可操作机构中，直接返回没有权限
            if (!hierarchicalOrgIds.contains(orgUnitVo.getId())
                    && !StringUtils.isBlank(orgUnitVo.getAllParentId())
                    && Arrays.stream(orgUnitVo.getAllParentId().split("\\|"))
                    .filter(StringUtils::isNotBlank).noneMatch(pid -> hierarchicalOrgIds.contains(Long.parseLong(pid)))) {
                return true;
            }
        }
        return false;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void modifyHierarchicalAdmin(HierarchicalAdminModifyDto hierarchicalAdminModifyDto) {
        // The admin is loaded by its own id; tenant and creator chain stay as stored, and only the
        // org scope and org names change.
        HierarchicalAdmin hierarchicalAdmin = hierarchicalService.getHierarchicalAdmin(hierarchicalAdminModifyDto.getId());
        if (hierarchicalAdmin == null) {
            throw new BaseI18nException(UserErrorCode.HIERARCHICAL_ADMIN_ID_NOT_EXISTED);
        }
        // 清除原授权机构
        if (hierarchicalService.hasHierarchicalOrg(hierarchicalAdmin.getId())) {
            // The old org links are deleted before the new list is validated; if validation
            // throws, the transaction rollback brings them back.
            hierarchicalService.cleanHierarchicalOrg(hierarchicalAdmin.getId());
        }
        if (hierarchicalAdminModifyDto.getManagerOrgList() != null && !hierarchicalAdminModifyDto.getManagerOrgList().isEmpty()) {
            if (checkNoOrgPermission(hierarchicalAdminModifyDto.getManagerOrgList().stream().map(IdNameVo::getId).collect(Collectors.toList()))) {
                throw new BaseI18nException(UserErrorCode.HIERARCHICAL_ORG_NO_PERMISSION);
            }
            // 创建新的授权机构-管理员关联
            hierarchicalService.batchCreateHierarchicalOrg(hierarchicalAdminModifyDto.getManagerOrgList().stream()
                            .map(org -> {
                                HierarchicalOrg hierarchicalOrg = new HierarchicalOrg();
                                hierarchicalOrg.setOrgId(org.getId());
                                hierarchicalOrg.setAdminId(hierarchicalAdmin.getId());
                                // New links take the stored admin's tenant, not the login tenant.
                                hierarchicalOrg.setTenantId(hierarchicalAdmin.getTenantId());
                                return hierarchicalOrg;
                            })
                            .collect(Collectors.toList())
            );
            // 更新授权机构名字
            hierarchicalAdmin.setManagerOrgNames(hierarchicalAdminModifyDto.getManagerOrgList()
                    .stream().map(IdNameVo::getName).collect(Collectors.joining("、")));
        } else {
            // Sending no orgs clears both the org links (deleted above) and the display names.
            hierarchicalAdmin.setManagerOrgNames("");
        }
        hierarchicalService.modifyHierarchicalAdmin(hierarchicalAdmin);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void deleteHierarchicalAdmin(long id) {
        // Only the delete is delegated; any cascade to org, app instance or menu resource rows
        // happens inside HierarchicalService.
        hierarchicalService.deleteHierarchicalAdmin(id);
    }

    @Override
    public Page<HierarchicalAdminPageVo> queryHierarchicalAdmin(HierarchicalAdminPageDto hierarchicalAdminPageDto) {
        // Filters from the page dto are copied into the query, and the tenant is then forced to
        // the login tenant.
        HierarchicalAdminWithUserQuery query = HierarchicalAdminWithUserQuery.fromHierarchicalAdminPageDto(hierarchicalAdminPageDto);
        query.setTenantId(getLoginTenantId());
        if (!CodeUtils.isAdminLogin(userApi)) {
            // 指定当前用户的下级用户
            query.setAllCreatedUserIdsLike("|" + getLoginUserId() + "|");
        }
        // Counting first lets an empty result return without running the page query; the returned
        // page echoes the requested current page and page size.
        long countResult = hierarchicalService.countHierarchicalAdmin(query);
        if (countResult < 1) {
            return new Page<>(hierarchicalAdminPageDto.getCurrent(), hierarchicalAdminPageDto.getPageSize(), 0L, Collections.emptyList());
        }
        List<HierarchicalAdminWithUser> list = hierarchicalService.pageQueryHierarchicalAdmin(query, hierarchicalAdminPageDto);
        // Each joined admin-and-user row becomes one page entry; the total comes from the count
        // query above.
        return new Page<>(hierarchicalAdminPageDto.getCurrent(), hierarchicalAdminPageDto.getPageSize(), countResult, list.stream().map(HierarchicalAdminWithUser::toHierarchicalAdminPageVo).collect(Collectors.toList()));
    }

    @Override
    public HierarchicalAdminInfoVo getHierarchicalAdminInfo(long id) {
        // 获取权限信息
        HierarchicalAdminWithUser admin = hierarchicalService.getHierarchicalAdminWithUser(id);
        // A missing admin gives null rather than an exception, unlike the modify and bind paths.
        if (admin == null) {
            return null;
        }
        // Collecting into a set removes duplicate org links before the remote org lookup.
        Set<Long> orgIdSet = hierarchicalService.listHierarchicalOrg(admin.getId()).stream().map(HierarchicalOrg::getOrgId)
                .collect(Collectors.toSet());
        if (orgIdSet.isEmpty()) {
            // With no linked orgs the remote org service is not called.
            return admin.toHierarchicalAdminInfoVo(Collections.emptyList());
        }
        // Only orgs the org service still returns appear, each mapped to its id and current name.
        List<IdNameVo> managerOrgList = orgUnitApi.listVoByUnitIds(orgIdSet)
                .stream().map(org -> new IdNameVo(org.getId(), org.getName())).collect(Collectors.toList());
        return admin.toHierarchicalAdminInfoVo(managerOrgList);
    }

    @Override
    public List<Long> getHierarchicalOrgIds() {
        // null means unrestricted, for a tenant admin or for a tenant with hierarchical auth off.
        // It differs from the empty list that getHierarchicalOrgIdsNoCheckAdmin returns when the
        // login user holds no orgs.
        if (CodeUtils.isAdminLogin(userApi)) {
            return null;
        }
        Tenant tenant = tenantService.getTenant(getLoginTenantId());
        // Boolean.TRUE.equals treats a null hierarchicalAuth flag the same as false.
        if (!Boolean.TRUE.equals(tenant.getHierarchicalAuth())) {
            return null;
        }
        return getHierarchicalOrgIdsNoCheckAdmin();
    }

    private List<Long> getHierarchicalOrgIdsNoCheckAdmin() {
        // Reads the login user's scope with no tenant-admin or tenant-flag check; both public and
        // permission paths build on it.
        HierarchicalAdmin hierarchicalAdmin = hierarchicalService.getHierarchicalAdmin(getLoginUserId(), getLoginTenantId());
        if (hierarchicalAdmin == null) {
            return Collections.emptyList();
        }
        return hierarchicalService.listHierarchicalOrg(hierarchicalAdmin.getId()).stream()
                .map(HierarchicalOrg::getOrgId).collect(Collectors.toList());
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public long bindAppInstance(HierarchicalAdminAppInstanceBindDto hierarchicalAdminAppInstanceBindDto) {
        // The duplicate-binding check runs before the admin lookup, so a repeated bind reports
        // HIERARCHICAL_APP_INSTANCE_EXISTED even for an id that does not exist.
        if (hierarchicalService.checkHierarchicalAppInstanceExisted(hierarchicalAdminAppInstanceBindDto.getAdminId(),
                hierarchicalAdminAppInstanceBindDto.getAppInstanceId())) {
            throw new BaseI18nException(UserErrorCode.HIERARCHICAL_APP_INSTANCE_EXISTED);
        }
        HierarchicalAdmin hierarchicalAdmin = hierarchicalService.getHierarchicalAdmin(hierarchicalAdminAppInstanceBindDto.getAdminId());
        if (hierarchicalAdmin == null) {
            throw new BaseI18nException(UserErrorCode.HIERARCHICAL_ADMIN_ID_NOT_EXISTED);
        }
        // 验证该应用实例是否可以给管理员分配
        if (!CodeUtils.isAdminLogin(userApi)) {
            HierarchicalAdmin loginHierarchicalAdmin = hierarchicalService.getHierarchicalAdmin(getLoginUserId(), getLoginTenantId());
            if (loginHierarchicalAdmin == null) {
                throw new BaseI18nException(UserErrorCode.HIERARCHICAL_APP_INSTANCE_NO_PERMISSION);
            }
            Set<Long> hasPermissionAppInstanceId = hierarchicalService.listHierarchicalAppInstance(loginHierarchicalAdmin.getId())
                    .stream().map(HierarchicalAppInstance::getAppInstanceId).collect(Collectors.toSet());
            if (!hasPermissionAppInstanceId.contains(hierarchicalAdminAppInstanceBindDto.getAppInstanceId())) {
                throw new BaseI18nException(UserErrorCode.HIERARCHICAL_APP_INSTANCE_NO_PERMISSION);
            }
        }
        HierarchicalAppInstance hierarchicalAppInstance = new HierarchicalAppInstance();
        hierarchicalAppInstance.setAdminId(hierarchicalAdminAppInstanceBindDto.getAdminId());
        hierarchicalAppInstance.setAppInstanceId(hierarchicalAdminAppInstanceBindDto.getAppInstanceId());
        // The binding takes the target admin's tenant.
        hierarchicalAppInstance.setTenantId(hierarchicalAdmin.getTenantId());
        hierarchicalService.createHierarchicalAppInstance(hierarchicalAppInstance);
        // 此处可选配置资源
        if (hierarchicalAdminAppInstanceBindDto.getSelectedMenuItems() != null
                && !hierarchicalAdminAppInstanceBindDto.getSelectedMenuItems().isEmpty()) {
            // The menu resource config is optional at bind time and runs in the same transaction
            // as the binding insert, so a failure there also removes the binding.
            configAdminMenuResource(hierarchicalAdmin, hierarchicalAdminAppInstanceBindDto.getAppInstanceId(), hierarchicalAdminAppInstanceBindDto.getSelectedMenuItems());
        }
        return hierarchicalAppInstance.getId();
    }

    /**
     * Replaces all menu resource rows of one admin for one app instance with rows built from the
     * tree selection in dtoList. Menus are identified by type MENU, and resources by PAGE,
     * ELEMENT_ACTION and ELEMENT_VIEW tagged with their owning menuId.
     */
    private void configAdminMenuResource(HierarchicalAdmin hierarchicalAdmin, long appInstanceId, List<RoleSelectedMenuItemDto> dtoList) {
        // 过滤出菜单id
        Set<Long> menuIds = dtoList.stream().filter(dto -> RoleMenuConfigTreeNodeType.MENU.equals(dto.getType()))
                .map(RoleSelectedMenuItemDto::getId).collect(Collectors.toSet());
        // A selection with no MENU items clears the admin's resources for this app instance, even
        // if pages or buttons were ticked.
        if (CollectionUtils.isEmpty(menuIds)) {
            if (hierarchicalService.hasHierarchicalMenuResource(hierarchicalAdmin.getId(), appInstanceId)) {
                hierarchicalService.cleanHierarchicalMenuResource(hierarchicalAdmin.getId(), appInstanceId);
            }
            return;
        }
        // 获取所有菜单并转为map
        List<MenuItem> menuItemList = menuItemService.batchGetMenuItem(menuIds);
        // Menu ids come from a set, so the map keys are distinct; menus the service does not
        // return are simply missing from the map.
        Map<Long, MenuItem> menuItemMap = menuItemList.stream().collect(Collectors.toMap(Entity::getId, Function.identity()));

        // 过滤出页面和按钮及页面视图
        Set<RoleMenuConfigTreeNodeType> resourceTypes = Set.of(RoleMenuConfigTreeNodeType.PAGE, RoleMenuConfigTreeNodeType.ELEMENT_ACTION, RoleMenuConfigTreeNodeType.ELEMENT_VIEW);
        List<RoleSelectedMenuItemDto> resourceDtoList = dtoList.stream().filter(dto -> resourceTypes.contains(dto.getType())).collect(Collectors.toList());
        Set<Long> resourceIds = resourceDtoList.stream().map(RoleSelectedMenuItemDto::getId).collect(Collectors.toSet());
        // 按照所属菜单分组
        Map<Long, List<RoleSelectedMenuItemDto>> menuResourceMap = resourceDtoList.stream().collect(Collectors.groupingBy(RoleSelectedMenuItemDto::getMenuId));
        Map<Long, AppInstanceResource> resourceMap = Collections.emptyMap();
        if (!CollectionUtils.isEmpty(resourceIds)) {
            // The map stays empty when no resources were selected, so every selected menu then
            // gets a single resource-less row.
            resourceMap = appInstanceService.batchGetResources(resourceIds).stream().collect(Collectors.toMap(Entity::getId, Function.identity()));
        }
        // 计算管理员菜单资源
        List<HierarchicalMenuResource> adminMenuResources = calAdminMenuResources(hierarchicalAdmin, menuItemMap, resourceMap, menuResourceMap);

        // The new rows are computed before the old ones are cleared, so nothing is deleted if
        // lookups or building fail first.
        if (hierarchicalService.hasHierarchicalMenuResource(hierarchicalAdmin.getId(), appInstanceId)) {
            hierarchicalService.cleanHierarchicalMenuResource(hierarchicalAdmin.getId(), appInstanceId);
        }
        if (!adminMenuResources.isEmpty()) {
            hierarchicalService.batchCreateHierarchicalMenuResource(adminMenuResources);
        }
    }

    /**
     * Builds the rows in two passes. Menus that have selected resources get one row per resource,
     * and every other selected menu gets one row with no resource. menuItemMap is consumed in the
     * process, because a menu taken out in the first pass must not get a resource-less row in the
     * second.
     */
    private List<HierarchicalMenuResource> calAdminMenuResources(HierarchicalAdmin hierarchicalAdmin,
                                                                 Map<Long, MenuItem> menuItemMap,
                                                                 Map<Long, AppInstanceResource> resourceMap,
                                                                 Map<Long, List<RoleSelectedMenuItemDto>> menuResourceMap) {
        List<HierarchicalMenuResource> adminMenuResources = new ArrayList<>();
        // 针对每个选中了菜单内资源的菜单，给管理员分配资源
        menuResourceMap.forEach((k, v) -> {
            // remove both fetches the menu and marks it handled. Resources whose menu was not
            // itself selected, or was not found, are dropped here.
            MenuItem menu = menuItemMap.remove(k);
            if (menu == null) {
                return;
            }
            // 先记录存入数据库的按钮的资源数据，当前菜单内可能有多个按钮选中了同一个命令
            Map<Long, HierarchicalMenuResource> createdAdminMenuResource = MapUtil.newHashMap(v.size());
            // 选中了该菜单的某些资源（页面、按钮、视图等）
            for (RoleSelectedMenuItemDto dto : v) {
                calAdminMenuResources(hierarchicalAdmin, resourceMap, adminMenuResources, menu, createdAdminMenuResource, dto);
            }
        });

        // 为其他没有配置资源的菜单进行资源配置 (无资源）
        for (MenuItem menuItem : menuItemMap.values()) {
            // Menus without selected resources get resourceId EMPTY_ID_VALUE and actionable true.
            adminMenuResources.add(buildAdminMenuResource(hierarchicalAdmin, menuItem, null, true));
        }
        return adminMenuResources;
    }

    /**
     * Adds at most one row for a selected resource and merges repeats. Example: in one menu, a
     * view and then a button both on resource 5 give one row; the view creates it with actionable
     * false and the button flips it to true. In the reverse order the button creates it as true
     * and the view is skipped, so the result is the same.
     */
    private void calAdminMenuResources(HierarchicalAdmin hierarchicalAdmin, Map<Long, AppInstanceResource> resourceMap, List<HierarchicalMenuResource> adminMenuResources, MenuItem menu, Map<Long, HierarchicalMenuResource> createdAdminMenuResource, RoleSelectedMenuItemDto dto) {
        if (createdAdminMenuResource.containsKey(dto.getId()) && RoleMenuConfigTreeNodeType.ELEMENT_ACTION.equals(dto.getType())) {
            // 说明已经创建过管理员菜单资源，当前为该资源的按钮，将可操作设置为true，不需要创建新的权限
            createdAdminMenuResource.get(dto.getId()).setActionable(true);
            return;
        }
        // 如果已经创建过管理员菜单资源，且本次是页面下的清单，则跳过
        if (createdAdminMenuResource.containsKey(dto.getId()) && RoleMenuConfigTreeNodeType.ELEMENT_VIEW.equals(dto.getType())) {
            return;
        }
        AppInstanceResource appInstanceResource = resourceMap.get(dto.getId());
        if (appInstanceResource == null) {
            // Ids the app instance resource service did not return are skipped silently.
            return;
        }
        // Only views are read-only; pages and buttons start as actionable.
        HierarchicalMenuResource hierarchicalMenuResource = buildAdminMenuResource(hierarchicalAdmin, menu, appInstanceResource, !RoleMenuConfigTreeNodeType.ELEMENT_VIEW.equals(dto.getType()));
        adminMenuResources.add(hierarchicalMenuResource);
        // 将已经创建的资源记录
        if (RoleMenuConfigTreeNodeType.ELEMENT_ACTION.equals(dto.getType())
                || RoleMenuConfigTreeNodeType.ELEMENT_VIEW.equals(dto.getType())) {
            createdAdminMenuResource.put(dto.getId(), hierarchicalMenuResource);
        }
    }

    /**
     * App instance, business zone and tenant are copied from the menu item rather than from the
     * admin; a null resource means a whole-menu grant stored with EMPTY_ID_VALUE.
     */
    private HierarchicalMenuResource buildAdminMenuResource(HierarchicalAdmin hierarchicalAdmin, MenuItem menuItem, AppInstanceResource appInstanceResource, boolean actionable) {
        HierarchicalMenuResource hierarchicalMenuResource = new HierarchicalMenuResource();
        hierarchicalMenuResource.setAdminId(hierarchicalAdmin.getId());
        hierarchicalMenuResource.setAppInstanceId(menuItem.getAppInstanceId());
        hierarchicalMenuResource.setBusinessZoneId(menuItem.getBusinessZoneId());
        hierarchicalMenuResource.setTenantId(menuItem.getTenantId());
        hierarchicalMenuResource.setMenuItemId(menuItem.getId());
        if (appInstanceResource != null) {
            hierarchicalMenuResource.setResourceId(appInstanceResource.getId());
        } else {
            hierarchicalMenuResource.setResourceId(UserConstant.EMPTY_ID_VALUE);
        }
        hierarchicalMenuResource.setActionable(actionable);
        return hierarchicalMenuResource;
    }

    @Override
    public void bindAppInstanceModify(HierarchicalAdminAppInstanceModifyDto hierarchicalAdminAppInstanceModifyDto) {
        // Edits the menu resources of an existing binding by binding id; the app instance and
        // admin are taken from the stored binding, not from the dto.
        HierarchicalAppInstance hierarchicalAppInstance = hierarchicalService.getHierarchicalAppInstance(hierarchicalAdminAppInstanceModifyDto.getId());
        if (hierarchicalAppInstance == null) {
            throw new BaseI18nException(UserErrorCode.HIERARCHICAL_APP_INSTANCE_ID_NOT_EXISTED);
        }
        HierarchicalAdmin hierarchicalAdmin = hierarchicalService.getHierarchicalAdmin(hierarchicalAppInstance.getAdminId());
        // Unlike bindAppInstance, this runs on every call, so an empty selection clears the
        // admin's resources for that app instance.
        configAdminMenuResource(hierarchicalAdmin, hierarchicalAppInstance.getAppInstanceId(), hierarchicalAdminAppInstanceModifyDto.getSelectedMenuItems());
    }

    @Override
    public void bindAppInstanceDelete(long id) {
        // Deletes the binding by its own id through the domain service.
        hierarchicalService.deleteHierarchicalAppInstance(id);
    }

    @Override
    public List<HierarchicalAdminAppInstanceListVo> bindAppInstanceList(long adminId) {
        // An admin with no bindings returns early without calling the app instance service.
        List<HierarchicalAppInstance> hierarchicalAppInstances = hierarchicalService.listHierarchicalAppInstance(adminId);
        if (hierarchicalAppInstances.isEmpty()) {
            return Collections.emptyList();
        }
        Set<Long> appInstanceIdSet = hierarchicalAppInstances.stream().map(HierarchicalAppInstance::getAppInstanceId).collect(Collectors.toSet());
        // Maps app instance id to name so each binding view can show the name; which name a
        // binding gets for an instance the service no longer returns is decided in
        // toHierarchicalAdminAppInstanceListVo.
        Map<Long, String> appInstanceNameMap = appInstanceService.listByIds(appInstanceIdSet).stream().collect(Collectors.toMap(Entity::getId, AppInstance::getName));
        return hierarchicalAppInstances.stream().map(i -> i.toHierarchicalAdminAppInstanceListVo(appInstanceNameMap)).collect(Collectors.toList());
    }

    @Override
    public List<RoleMenuConfigTreeVo> getAdminMenuConfigTree(long appInstanceId) {
        // 租户管理员查看，所选中的资源为该应用实例的所有权限，且无法操作
        return getAdminMenuConfigTree(appInstanceId, Collections.emptyMap());
    }

    @Override
    public List<RoleMenuConfigTreeVo> getAdminMenuConfigTreeForAdmin(long adminId, long appInstanceId) {
        HierarchicalAdmin hierarchicalAdmin = hierarchicalService.getHierarchicalAdmin(adminId);
        if (hierarchicalAdmin == null) {
            throw new BaseI18nException(UserErrorCode.HIERARCHICAL_ADMIN_ID_NOT_EXISTED);
        }
        // The target admin's saved rows, grouped by menu item id, mark what is ticked in the tree.
        Map<Long, List<HierarchicalMenuResource>> selectedMenuResourceMap = hierarchicalService.listHierarchicalMenuResource(
                hierarchicalAdmin.getId(), appInstanceId)
                .stream()
                // 按照菜单分组
                .collect(Collectors.groupingBy(HierarchicalMenuResource::getMenuItemId));
        return getAdminMenuConfigTree(appInstanceId, selectedMenuResourceMap);
    }

    /**
     * Marks the tree's selected and editable nodes. For a tenant admin, editable is null, so nodes
     * can be viewed but not edited. For another admin, editable is limited to their own resources
     * for this app instance, which bounds what they can grant further down. Without a login admin
     * record it throws HIERARCHICAL_NO_PERMISSION.
     */
    private List<RoleMenuConfigTreeVo> getAdminMenuConfigTree(long appInstanceId, Map<Long, List<HierarchicalMenuResource>> selectedMenuResourceMap) {
        List<RoleMenuConfigTreeVo> roleMenuConfigTree = menuItemService.getRoleMenuConfigTree(appInstanceId);
        boolean tenantAdminLogin = CodeUtils.isAdminLogin(userApi);
        // A tenant admin with nothing selected gets the tree exactly as menuItemService built it.
        if (tenantAdminLogin && selectedMenuResourceMap.isEmpty()) {
            return roleMenuConfigTree;
        }
        /*
        租户管理员可以查看授权给管理员的资源，且只能查看不能操作，所以可操作资源传null
        管理员可以查看被授权的资源，且通过可操作标记，控制管理员给下级管理员分配资源的范围
         */
        Map<Long, List<HierarchicalMenuResource>> editableMenuResourceMap;
        if (tenantAdminLogin) {
            editableMenuResourceMap = null;
        } else {
            // 管理员登录
            HierarchicalAdmin loginHierarchicalAdmin = hierarchicalService.getHierarchicalAdmin(getLoginUserId(), getLoginTenantId());
            if (loginHierarchicalAdmin == null) {
                throw new BaseI18nException(UserErrorCode.HIERARCHICAL_NO_PERMISSION);
            }
            editableMenuResourceMap = hierarchicalService.listHierarchicalMenuResource(
                            loginHierarchicalAdmin.getId(), appInstanceId)
                    .stream()
                    // 按照菜单分组
                    .collect(Collectors.groupingBy(HierarchicalMenuResource::getMenuItemId));
        }
        // Only top-level MENU nodes are passed to handleMenuSelect; how their child pages and
        // buttons are marked is decided in RoleMenuConfigTreeVo.
        for (RoleMenuConfigTreeVo vo : roleMenuConfigTree) {
            if (RoleMenuConfigTreeNodeType.MENU.equals(vo.getType())) {
                vo.handleMenuSelect(selectedMenuResourceMap, editableMenuResourceMap);
            }
        }
        return roleMenuConfigTree;
    }

    @Override
    public List<IdNameVo> listSelectableAppInstances() {
        Tenant tenant = tenantService.getTenant(getLoginTenantId());
        // The bound instance list applies only when the tenant has hierarchical auth on and the
        // caller is not a tenant admin; in every other case the caller sees all app instances in
        // the tenant.
        if (Boolean.TRUE.equals(tenant.getHierarchicalAuth()) && !CodeUtils.isAdminLogin(userApi)) {
            // 管理员登录，查询当前登录管理员被分配的应用实例
            HierarchicalAdmin loginHierarchicalAdmin = hierarchicalService.getHierarchicalAdmin(getLoginUserId(), getLoginTenantId());
            if (loginHierarchicalAdmin == null) {
                // A caller with no admin record, or with no bindings, gets an empty list rather
                // than the whole tenant's app instances.
                return Collections.emptyList();
            }
            List<Long> appInstanceIds = hierarchicalService.listHierarchicalAppInstance(loginHierarchicalAdmin.getId()).stream()
                    .map(HierarchicalAppInstance::getAppInstanceId).collect(Collectors.toList());
            if (appInstanceIds.isEmpty()) {
                return Collections.emptyList();
            }
            return appInstanceService.listByIds(appInstanceIds).stream()
                    .map(AppInstance::toIdNameVo).collect(Collectors.toList());
        } else {
            // 租户管理员登录，查询当前租户下所有应用实例
            return appInstanceService.listAppInstanceInTenant(tenant.getId())
                    .stream().map(AppInstance::toIdNameVo).collect(Collectors.toList());
        }
    }
}
