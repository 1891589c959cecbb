/*
 * Manages a tenant's application instances and each instance's private copies of global resources
 * (pages, page elements, view and action APIs), plus the menus and role grants built from those
 * copies. The main path is initAppInstance. It maps resources cloned earlier by their global
 * source id, drops selected pages that are outside the app template, clones the chosen pages and
 * elements with their APIs, deletes the earlier global-sync rows and inserts the new set. It then
 * clears role and menu links to resources that were not cloned again, builds menus, and clears the
 * page cache. A resource cloned again from the same source keeps its earlier row id, so links to
 * it stay valid. The rest builds selection and element trees from flat lists, resolves an instance
 * by id or URL, and offers batch reads and writes on instance resources.
 */
package com.renrelin.mp.user.domain.appinstance.service;

import cn.hutool.core.map.MapUtil;

import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceBaseInfoQueryDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceInitDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstancePageDto;
import com.renrelin.mp.user.api.appinstance.enums.AppInstanceStatus;
import com.renrelin.mp.user.api.appinstance.enums.MenuInitType;
import com.renrelin.mp.user.api.appinstance.vo.AppInstanceBaseInfoVo;
import com.renrelin.mp.user.api.appinstance.vo.AppInstanceElementResourceVo;
import com.renrelin.mp.user.api.appinstance.vo.AppInstancePageResourceVo;
import com.renrelin.mp.user.api.common.vo.SelectTreeNodeVo;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.menu.enums.MenuStatus;
import com.renrelin.mp.user.api.resource.enums.PageType;
import com.renrelin.mp.user.api.resource.enums.ResourceStatus;
import com.renrelin.mp.user.api.resource.enums.ResourceType;
import com.renrelin.mp.user.api.tenant.dto.TenantAppInstancePageDto;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstance;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstanceResource;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstanceWithTemplateName;
import com.renrelin.mp.user.domain.appinstance.repository.AppInstanceCacheRepository;
import com.renrelin.mp.user.domain.appinstance.repository.AppInstanceRepository;
import com.renrelin.mp.user.domain.appinstance.repository.AppInstanceResourceRepository;
import com.renrelin.mp.user.domain.appinstance.repository.query.AppInstanceWithTemplateNameQuery;
import com.renrelin.mp.user.domain.appinstance.repository.query.ResourceIdAndSourceIdQuery;
import com.renrelin.mp.user.domain.appinstance.repository.result.AppInstanceResourceIdAndSourceId;
import com.renrelin.mp.user.domain.apptemplate.service.AppTemplateService;
import com.renrelin.mp.user.domain.menu.entity.MenuItem;
import com.renrelin.mp.user.domain.menu.entity.MenuItemResource;
import com.renrelin.mp.user.domain.menu.repository.result.ExistedMenuItem;
import com.renrelin.mp.user.domain.menu.service.MenuItemService;
import com.renrelin.mp.user.domain.resource.entity.Resource;
import com.renrelin.mp.user.domain.resource.entity.ResourceWithChildren;
import com.renrelin.mp.user.domain.resource.repository.query.ResourceQuery;
import com.renrelin.mp.user.domain.resource.service.ResourceService;
import com.renrelin.mp.user.domain.role.entity.Role;
import com.renrelin.mp.user.domain.role.entity.RoleAppInstance;
import com.renrelin.mp.user.domain.role.entity.RoleMenuResource;
import com.renrelin.mp.user.domain.role.service.RoleService;
import com.renrelin.mp.user.infra.config.UserContextProperties;
import com.renrelin.mp.user.infra.constant.UserConstant;
import com.renrelin.mp.user.infra.util.CodeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

import static com.renrelin.mp.user.api.appinstance.enums.MenuInitType.FULL_INIT;
import static com.renrelin.mp.user.api.resource.enums.ResourceType.ACTION_API;
import static com.renrelin.mp.user.api.resource.enums.ResourceType.PAGE_ELEMENT;
import static com.renrelin.mp.user.api.resource.enums.ResourceType.VIEW_API;
import static java.util.stream.Collectors.toMap;
import static java.util.stream.Collectors.toSet;

/**
 * 应用实例领域服务.
 *
 */
public class AppInstanceService {

    /**
     * getAppBaseInfo strips these two prefixes from an incoming URL and then adds them back, so a
     * stored access URL matches with or without a scheme and trailing slash.
     */
    private static final String HTTP_PREFIX = "http://";

    private static final String HTTPS_PREFIX = "https://";

    private final AppInstanceRepository appInstanceRepository;

    private final AppInstanceResourceRepository appInstanceResourceRepository;

    private final AppInstanceCacheRepository appInstanceCacheRepository;

    private final ResourceService resourceService;

    private final MenuItemService menuItemService;

    private final RoleService roleService;

    /**
     * Supplies fresh ids for newly cloned resources, menu items, menu-item resource links and role
     * grants. A re-cloned resource reuses its old id instead.
     */
    private final IdWorker idWorker;

    /**
     * Only the batch size for inserting resources during initialization is read from here.
     */
    private final UserContextProperties userContextProperties;

    private final AppTemplateService appTemplateService;

    public AppInstanceService(AppInstanceRepository appInstanceRepository,
                              AppInstanceResourceRepository appInstanceResourceRepository,
                              AppInstanceCacheRepository appInstanceCacheRepository,
                              ResourceService resourceService,
                              MenuItemService menuItemService,
                              RoleService roleService,
                              IdWorker idWorker,
                              UserContextProperties userContextProperties, AppTemplateService appTemplateService) {
        this.appInstanceRepository = appInstanceRepository;
        this.appInstanceResourceRepository = appInstanceResourceRepository;
        this.appInstanceCacheRepository = appInstanceCacheRepository;
        this.resourceService = resourceService;
        this.menuItemService = menuItemService;
        this.roleService = roleService;
        this.idWorker = idWorker;
        this.userContextProperties = userContextProperties;
        this.appTemplateService = appTemplateService;
    }

    /**
     * 创建应用实例. <br/>校验应用实例编号是否已经存在
     *
     * @param appInstance 应用实例信息
     */
    public void createAppInstance(AppInstance appInstance) {
        // Codes need to be unique only within a tenant, so the same code under a different tenant
        // passes this check.
        if (appInstanceRepository.countByCodeNameAndTenantId(appInstance.getCodeName(), appInstance.getTenantId())
                > 0) {
            throw new BaseI18nException(UserErrorCode.APP_INSTANCE_CODE_ALREADY_EXISTED);
        }
        appInstanceRepository.save(appInstance);
    }

    /**
     * 修改应用实例. <br/>修改基础信息，应用模板不能修改，编号不能修改
     *
     * @param appInstance 应用实例信息
     */
    public void modifyAppInstance(AppInstance appInstance) {
        // Uses the id carried by the entity as the row key, so the caller must set it.
        appInstanceRepository.updateById(appInstance, appInstance.getId());
    }

    /**
     * 获取应用实例信息.
     *
     * @param id 应用实例id
     * @return 应用实例信息
     */
    public AppInstance getAppInstance(long id) {
        return appInstanceRepository.findOne(id);
    }

    /**
     * 获取应用实例信息.
     *
     * @param id 应用实例id
     * @return 应用实例信息
     */
    public AppInstanceWithTemplateName getAppInstanceWithTemplateName(long id) {
        // The query is built from the id alone. The first row returned is taken, and null is
        // returned when nothing matches.
        final List<AppInstanceWithTemplateName> list = appInstanceRepository
                .searchWithTemplateNameNoPage(new AppInstanceWithTemplateNameQuery(id));
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 启用应用实例.
     *
     * @param id 应用实例id
     */
    public void enableAppInstance(long id) {
        // Status changes go straight to the repository. No existence check is made here, unlike
        // initAppInstance.
        appInstanceRepository.updateAppInstanceStatus(id, AppInstanceStatus.ENABLED);
    }

    /**
     * 禁用应用实例.
     *
     * @param id 应用实例id
     */
    public void disableAppInstance(long id) {
        appInstanceRepository.updateAppInstanceStatus(id, AppInstanceStatus.DISABLED);
    }

    /**
     * 获取租户下的全部应用实例.
     *
     * @param tenantId      租户id
     * @return 租户下的全部应用实例
     */
    public List<AppInstance> listAppInstanceInTenant(long tenantId) {
        return appInstanceRepository.findByTenantId(tenantId);
    }
    /**
     * 分页查询租户下的应用实例.
     *
     * @param dto             查询条件
     * @param tenantId        租户id
     * @return 应用实例
     */
    public List<AppInstanceWithTemplateName> pageQueryAppInstance(AppInstancePageDto dto, Long tenantId) {
        // The same dto serves twice: as the source of the filter fields and as the paging
        // argument.
        return appInstanceRepository
                .searchWithTemplateName(AppInstanceWithTemplateNameQuery.fromAppInstancePageDto(dto, tenantId),
                        dto);
    }

    /**
     * 分页查询平台下的应用实例.
     *
     * @param dto 查询条件
     * @return 应用实例
     */
    public List<AppInstanceWithTemplateName> pageQueryAppInstance(TenantAppInstancePageDto dto) {
        return appInstanceRepository
                .searchWithTemplateName(AppInstanceWithTemplateNameQuery.fromTenantAppInstancePageDto(dto), dto);

    }

    /**
     * 统计应用实例数量.
     *
     * @param appInstanceWithTemplateNameQuery 查询条件
     * @return 应用实例数量
     */
    public long countAppInstance(AppInstanceWithTemplateNameQuery appInstanceWithTemplateNameQuery) {
        return appInstanceRepository.countAppInstance(appInstanceWithTemplateNameQuery);
    }

    /**
     * 应用实例初始化.
     *
     * @param dto 应用实例初始化参数
     */
    public void initAppInstance(AppInstanceInitDto dto) {
        // Unknown ids fail here, before any resource or menu work starts.
        AppInstance appInstance = appInstanceRepository.findOne(dto.getAppInstanceId());
        if (appInstance == null) {
            throw new BaseI18nException(UserErrorCode.APP_INSTANCE_ID_NOT_EXISTED);
        }
        // Passing null roles means initMenu creates no role grants or visibility rows.
        // dto.getSelectResources() must be non-null, because the overload iterates and mutates it.
        initAppInstance(appInstance, dto.getInitType(), dto.getSelectResources(), null);
    }

    /**
     * 应用实例初始化, 并将初始化的菜单分配给租户管理员角色.
     *
     * @param dto 应用实例初始化参数
     * @param isSelectAllElement 是否勾选所选页面下的全部功能元素和接口
     */
    public void initAppInstanceWithTenantAdminRole(AppInstanceInitDto dto, boolean isSelectAllElement) {
        // Same lookup and failure as the plain init, but the menus built later are also granted to
        // the tenant's admin roles.
        AppInstance appInstance = appInstanceRepository.findOne(dto.getAppInstanceId());
        if (appInstance == null) {
            throw new BaseI18nException(UserErrorCode.APP_INSTANCE_ID_NOT_EXISTED);
        }
        //通过租户id获取租户管理员角色
        List<Role> tenantAdminRoles = roleService.findByRoleType("tenant_admin", appInstance.getTenantId());
        // The selection map is widened in place, so the caller's dto sees the added ids
        // afterwards. Nothing is widened when the flag is false or the map is null.
        if (null != dto.getSelectResources() && isSelectAllElement) {
            //如果勾选了菜单分配到租户管理员,则勾选全部功能元素
            ResourceQuery resourceQuery = new ResourceQuery();
            // The keys are global page ids, so the query finds the global elements and APIs whose
            // parent is one of those pages.
            Set<Long> pageIds = dto.getSelectResources().keySet();
            resourceQuery.setParentIdIn(pageIds);
            List<ResourceType> resourceTypeList = Arrays.asList(PAGE_ELEMENT, VIEW_API, ACTION_API);
            resourceQuery.setTypeIn(resourceTypeList);
            List<Resource> queryResult = resourceService.queryResource(resourceQuery);
            // Groups the global children by their global parent page. A page with no such children
            // is absent from this map and keeps only its original selection.
            Map<Long, List<Resource>> elementMap = queryResult.stream().collect(Collectors.groupingBy(Resource::getParentId));
            for (Long pageId : dto.getSelectResources().keySet()) {
                // Union of the given selection and every child, with duplicates dropped. For
                // example, page 10 with [21] selected and children 21, 22, 23 ends up with 21, 22
                // and 23.
                Set<Long> selectSet = new HashSet<>();
                // A page key mapped to null is treated as having no prior selection.
                final List<Long> alreadySelect = dto.getSelectResources().get(pageId);
                if (null != alreadySelect) {
                    selectSet.addAll(alreadySelect);
                }
                List<Resource> allElementAndApi = elementMap.get(pageId);
                if (null != allElementAndApi) {
                    selectSet.addAll(allElementAndApi.stream().map(Resource::getId).collect(Collectors.toSet()));
                }
                // Replaces the value for an existing key. The new list follows HashSet order, not
                // the order the caller gave, and it also holds API ids, which initElementResources
                // treats separately.
                dto.getSelectResources().put(pageId, new ArrayList<>(selectSet));
            }
        }
        // The widened map and the admin roles go into the shared initialization.
        initAppInstance(appInstance, dto.getInitType(), dto.getSelectResources(), tenantAdminRoles);
    }

    /**
     * 初始化应用实例.
     *
     * @param appInstance     要初始化的应用实例
     * @param initType        应用实例初始化类型
     * @param selectResources key 为顶层资源id, value 为选中的资源id
     * @param menuInitToRoles 需初始化分配的角色
     */
    public void initAppInstance(AppInstance appInstance, MenuInitType initType,
                                Map<Long, List<Long>> selectResources, List<Role> menuInitToRoles) {
        // 获取旧的已经克隆的应用资源, 页面的 sourceId => id 的映射, 菜单初始化需要使用
        List<AppInstanceResourceIdAndSourceId> oldResources = appInstanceResourceRepository
                .searchResourceIdAndSourceId(new ResourceIdAndSourceIdQuery(appInstance.getId()));
        // These three maps go from global source id to the id of the row cloned earlier. Each
        // later clone removes its entry when it reuses that id, so the leftovers name resources
        // that were not cloned again.
        Map<Long, Long> oldPageIdMap = new HashMap<>();
        Map<Long, Long> oldElementIdMap = new HashMap<>();
        Map<Long, Long> oldApiIdMap = new HashMap<>();
        // Rows of any other type go into none of the maps, so their ids are never reused or
        // cleaned here.
        for (AppInstanceResourceIdAndSourceId oldResource : oldResources) {
            // For example, an earlier page row with source 10 and id 500 puts 10→500 here. If page
            // 10 is selected again, its new row reuses 500.
            if (ResourceType.PAGE.equals(oldResource.getType())) {
                oldPageIdMap.put(oldResource.getSourceId(), oldResource.getId());
            } else if (ResourceType.PAGE_ELEMENT.equals(oldResource.getType())) {
                oldElementIdMap.put(oldResource.getSourceId(), oldResource.getId());
            } else if (ResourceType.ACTION_API.equals(oldResource.getType()) || ResourceType.VIEW_API.equals(oldResource.getType())) {
                oldApiIdMap.put(oldResource.getSourceId(), oldResource.getId());
            }
        }
        // 剔除不在应用模板的资源
        Set<Long> resourceIds = new HashSet<>(appTemplateService.listResourceIds(appInstance.getAppTemplateId()));
        // Iterates over a copy of the keys because entries are removed from selectResources inside
        // the loop. Removing from a live keySet view while iterating it would fail. This also
        // mutates the caller's map.
        Set<Long> selectParentIds = new HashSet<>(selectResources.keySet());
        for (Long parentId : selectParentIds) {
            // Element ids in the values are not checked against the template. initElementResources
            // instead drops elements whose parent page was not cloned.
            if (!resourceIds.contains(parentId)) {
                selectResources.remove(parentId);
            }
        }
        // 获取当前应用实例下已存在的菜单项
        List<ExistedMenuItem> existedMenus = MenuInitType.NOT_INIT.equals(initType) ?
                Collections.emptyList() :
                menuItemService.listExisted(appInstance.getId());
        // Existing menus keyed by code name. Collectors.toMap throws if two existing menus share a
        // code name. With NOT_INIT the map is empty, but no menus are built in that mode anyway.
        Map<String, ExistedMenuItem> existedMenuMap = existedMenus.stream()
                .collect(toMap(ExistedMenuItem::getCodeName, m -> m));

        // newResources collects every row to insert (pages, elements, APIs). newMenuResources
        // holds only the cloned pages that need a new menu.
        List<AppInstanceResource> newResources = new ArrayList<>();
        List<AppInstanceResource> newMenuResources = new ArrayList<>();
        // Returns the global page id → cloned page map, which is also used to attach elements and
        // to resolve menu parents.
        Map<Long, AppInstanceResource> pageResourceMap = initPageResources(
                appInstance, newResources, selectResources.keySet(), oldPageIdMap, oldApiIdMap,
                newMenuResources, initType, existedMenuMap.keySet());
        // Flattens the selected ids of all pages into one list. Pages whose key was removed above
        // no longer contribute their element ids.
        final List<Long> selectedElementResourceIds = selectResources.values().stream()
                .flatMap(Collection::stream).collect(Collectors.toList());
        // Must run after the pages are cloned, because each element looks up its parent in
        // pageResourceMap.
        initElementResources(appInstance, newResources, selectedElementResourceIds, pageResourceMap,
                oldElementIdMap, oldApiIdMap);

        //如果应用实例已经初始化过资源, 先删除原先从全局同步过来的资源
        if (!oldResources.isEmpty()) {
            // Runs after the new rows are built in memory but before the insert, so rows whose ids
            // were reused are gone before the same ids are inserted again. A first-time
            // initialization has nothing to delete.
            appInstanceResourceRepository.deleteAppInstanceResourceSyncFromGlobal(appInstance.getId());
        }
        // Passes newResources to batchInsert through CodeUtils.pageDoAction, with the configured
        // init page size as the batch size.
        CodeUtils.pageDoAction(
                newResources,
                userContextProperties.getAppInstanceResourceInitPageSize(),
                appInstanceResourceRepository::batchInsert
        );
        // 新的资源持久化完成再清理原来被删除的资源对应关联关系
        cleanOldResourceData(appInstance.getId(), oldPageIdMap.values(), oldElementIdMap.values());

        // Menus are built only after the resource rows exist, since menu items and grants
        // reference those resource ids.
        initMenu(newMenuResources, newResources, existedMenuMap, pageResourceMap, menuInitToRoles, appInstance);

        // 清理缓存
        appInstanceCacheRepository.cleanPageResourceLevelCache(appInstance.getId());

        // NOT_INIT leaves the init-menu flag untouched. Both other modes set it, even if no menu
        // was created.
        if (!MenuInitType.NOT_INIT.equals(initType)) {
            appInstanceRepository.updateInitMenuFlag(appInstance.getId(), true);
        }
    }

    /**
     * 初始化当前页面的根菜单和所有子菜单.
     *
     * @param newMenuResources 全部需要初始化菜单的页面
     * @param newAllResources  本次初始化的全部新资源
     * @param existedMenuMap   已存在的菜单
     * @param pageResourceMap  当前初始化的所有新增页面资源
     * @param menuInitToRoles  需初始化分配的角色
     * @param appInstance      应用实例
     */
    private void initMenu(List<AppInstanceResource> newMenuResources,
                          List<AppInstanceResource> newAllResources,
                          Map<String, ExistedMenuItem> existedMenuMap,
                          Map<Long, AppInstanceResource> pageResourceMap,
                          List<Role> menuInitToRoles,
                          AppInstance appInstance) {
        // With no page needing a menu, role grants and visibility rows are skipped too, even when
        // roles were given.
        if (newMenuResources.isEmpty()) {
            return;
        }
        final List<MenuItem> newMenus = new ArrayList<>();
        final List<MenuItemResource> newResources = new ArrayList<>();
        final List<RoleMenuResource> roleMenuResourceList = new ArrayList<>();
        // The order of newMenuResources comes from a depth-first tree walk, parents before
        // children. Each parent's menu is therefore already registered in existedMenuMap when its
        // children are built.
        for (AppInstanceResource resource : newMenuResources) {
            MenuItem menuItem = buildMenuItem(resource, existedMenuMap, pageResourceMap);
            newMenus.add(menuItem);
            newResources.add(buildMenuItemResource(menuItem, resource));
            //如果当前有勾选了菜单需要分配给租户管理员角色
            if (!CollectionUtils.isEmpty(menuInitToRoles)) {
                //构建需要分配角色的非 API 资源
                // key:parentId value:资源列表
                Map<Long, List<AppInstanceResource>> newElementResourcesGroupByParentId = newAllResources.stream()
                        .filter(r -> ACTION_API != r.getType() && VIEW_API != r.getType())
                        .collect(Collectors.groupingBy(AppInstanceResource::getParentId));
                //需要插入roleMenuResource的列表
                List<AppInstanceResource> needCreateRoleMenuResourceList = new ArrayList<>();
                // The page itself is always granted. Its direct non-API children under the same
                // instance parent id are added, which covers elements and also child pages.
                needCreateRoleMenuResourceList.add(resource);
                if (newElementResourcesGroupByParentId.get(resource.getId()) != null) {
                    needCreateRoleMenuResourceList.addAll(newElementResourcesGroupByParentId.get(resource.getId()));
                }
                for (AppInstanceResource needCreateRoleMenuResource : needCreateRoleMenuResourceList) {
                    for (Role menuInitToRole : menuInitToRoles) {
                        RoleMenuResource roleResource = new RoleMenuResource();
                        roleResource.setId(idWorker.nextId());
                        roleResource.setAppInstanceId(menuItem.getAppInstanceId());
                        roleResource.setTenantId(menuInitToRole.getTenantId());
                        // Only page elements are marked actionable. Pages and child pages get
                        // false.
                        roleResource.setActionable(needCreateRoleMenuResource.getType() == PAGE_ELEMENT);
                        // Every grant in this batch, including those for child elements, hangs off
                        // the menu item just built for this page.
                        roleResource.setMenuItemId(menuItem.getId());
                        roleResource.setMenuItemName(menuItem.getName());
                        roleResource.setRoleId(menuInitToRole.getId());
                        roleResource.setRoleName(menuInitToRole.getName());
                        roleResource.setResourceId(needCreateRoleMenuResource.getId());
                        roleResource.setResourceName(needCreateRoleMenuResource.getName());
                        roleMenuResourceList.add(roleResource);
                    }
                }
            }
        }

        // Menus and their default resource links are persisted before any role data is written.
        menuItemService.batchInitMenu(newMenus, newResources);

        // The list is empty whenever no roles were given, so this block then does nothing.
        if (!roleMenuResourceList.isEmpty()) {
            //首先需要判断角色可见性数据是否存在，如果不存在则新增可见性
            for (Role role : menuInitToRoles) {
                // Visibility of the instance is added once per role and only when missing, so
                // repeated initializations do not duplicate it.
                if (!roleService.checkRoleAppInstanceExisted(role.getId(), appInstance.getId())) {
                    RoleAppInstance roleAppInstance = new RoleAppInstance();
                    roleAppInstance.setAppInstanceId(appInstance.getId());
                    roleAppInstance.setAppInstanceName(appInstance.getName());
                    roleAppInstance.setRoleId(role.getId());
                    roleAppInstance.setRoleName(role.getName());
                    roleService.createRoleAppInstance(roleAppInstance);
                }
            }
            //修改角色菜单资源分配
            roleService.batchCreateRoleMenuResources(appInstance.getId(), roleMenuResourceList);
        }
    }

    /**
     * 构建菜单项.
     */
    private MenuItem buildMenuItem(AppInstanceResource resource,
                                   Map<String, ExistedMenuItem> existedMenuMap,
                                   Map<Long, AppInstanceResource> pageResourceMap) {
        // A view keyed by instance-resource id, rebuilt on every call. handleMenuParent resolves
        // ancestor ids parsed from allParentId against this map.
        Map<Long, AppInstanceResource> pageResourceMapById = pageResourceMap.values().stream()
                .collect(toMap(AppInstanceResource::getId, a -> a));
        MenuItem menuItem = new MenuItem();
        menuItem.setStatus(MenuStatus.ENABLED);
        menuItem.setAppInstanceId(resource.getAppInstanceId());
        menuItem.setTenantId(resource.getTenantId());
        menuItem.setBusinessZoneId(resource.getBusinessZoneId());
        // The menu gets a fresh id even when its page reused an old one. Re-running a full init
        // therefore creates new menu items unless a menu with the same code name already exists.
        menuItem.setId(idWorker.nextId());
        menuItem.setCodeName(resource.getCodeName());
        menuItem.setName(resource.getName());
        menuItem.setSortNo(resource.getSortNo());
        // Icon and remark start empty and are not taken from the page resource.
        menuItem.setIcon("");
        menuItem.setRemark("");
        // A page with no parent becomes a root menu, with the empty-id marker and a blank path.
        if (resource.getParentId() == null) {
            menuItem.setParentId(UserConstant.EMPTY_ID_VALUE);
            menuItem.setAllParentId("");
        } else {
            handleMenuParent(menuItem, resource, existedMenuMap, pageResourceMapById);

        }

        // Registers the new menu under its code name, overwriting any earlier entry with that
        // name. Later children can then find it as their parent through existedMenuMap.
        ExistedMenuItem existedMenuItem = new ExistedMenuItem();
        existedMenuItem.setId(menuItem.getId());
        existedMenuItem.setCodeName(menuItem.getCodeName());
        existedMenuItem.setSortNo(menuItem.getSortNo());
        existedMenuItem.setParentId(menuItem.getParentId());
        existedMenuItem.setAllParentId(menuItem.getAllParentId());
        existedMenuMap.put(existedMenuItem.getCodeName(), existedMenuItem);
        return menuItem;
    }

    /**
     * 构建菜单项资源.
     */
    private MenuItemResource buildMenuItemResource(MenuItem menuItem, AppInstanceResource resource) {
        // Links the menu to its page and marks the link as the menu's default resource.
        MenuItemResource menuItemResource = new MenuItemResource();
        menuItemResource.setId(idWorker.nextId());
        menuItemResource.setTenantId(menuItem.getTenantId());
        menuItemResource.setBusinessZoneId(menuItem.getBusinessZoneId());
        menuItemResource.setAppInstanceId(menuItem.getAppInstanceId());
        menuItemResource.setMenuItemId(menuItem.getId());
        menuItemResource.setResourceId(resource.getId());
        menuItemResource.setDefaultResource(true);
        return menuItemResource;
    }

    /**
     * 菜单处理关联关系.
     *
     * @param menuItem        菜单信息
     * @param resource        页面信息
     * @param existedMenuMap  已存在的菜单
     * @param pageResourceMap 页面资源
     */
    private void handleMenuParent(MenuItem menuItem, AppInstanceResource resource,
                                  Map<String, ExistedMenuItem> existedMenuMap,
                                  Map<Long, AppInstanceResource> pageResourceMap) {
        // The ancestor path is bar-separated. For example "|5|9|" splits into "", "5", "9",
        // because Java drops trailing empty strings but keeps the leading one.
        String[] parentIds = resource.getAllParentId().split("\\|");
        boolean handled = false;
        //由底向上检查上级的ID
        for (int i = parentIds.length - 1; i >= 0; i--) {
            if (StringUtils.isNotBlank(parentIds[i])) {
                long parentId = Long.parseLong(parentIds[i]);
                // An ancestor not cloned in this run is absent from the map and skipped, so the
                // menu hangs under the nearest ancestor that was cloned and has a menu.
                AppInstanceResource parentResource = pageResourceMap.get(parentId);
                if (parentResource != null) {
                    ExistedMenuItem existedMenuItem = existedMenuMap.get(parentResource.getCodeName());
                    if (existedMenuItem != null) {
                        //如果上级存在并且上级有菜单
                        menuItem.setParentId(existedMenuItem.getId());
                        // Builds the parent's path plus the parent id. A parent menu 7 with path
                        // "|3|" gives "|3|7|", and one with a blank path gives "|7|".
                        menuItem.setAllParentId(StringUtils.defaultIfBlank(existedMenuItem.getAllParentId(), "|")
                                + existedMenuItem.getId() + "|");
                        handled = true;
                        break;
                    }

                }
            }
        }
        // With no ancestor menu found, the menu becomes a root, just like a page without a parent.
        if (!handled) {
            menuItem.setParentId(UserConstant.EMPTY_ID_VALUE);
            menuItem.setAllParentId("");
        }
    }

    /**
     * 初始化应用实例页面资源.
     *
     * @param appInstance             要初始化的应用实例
     * @param newResources            要初始化向应用实例插入的新资源
     * @param selectedPageResourceIds 选中的页面id
     * @param oldPageIdMap            原来已存在的资源 key 为全局 id, value 为应用实例资源 id
     * @param oldApiIdMap             原来已存在的资源 key 为全局 id, value 为应用实例资源 id
     * @param newMenuResources        新初始化的页面资源
     * @param menuInitType            菜单初始化类型
     * @param existedMenuKeys         初始化前已经存在的原来的菜单
     * @return 初始化的所有页面的应用实例资源
     */
    private Map<Long, AppInstanceResource> initPageResources(AppInstance appInstance, List<AppInstanceResource> newResources,
                                                             Set<Long> selectedPageResourceIds,
                                                             Map<Long, Long> oldPageIdMap, Map<Long, Long> oldApiIdMap,
                                                             List<AppInstanceResource> newMenuResources,
                                                             MenuInitType menuInitType,
                                                             Set<String> existedMenuKeys) {
        // With no pages selected, there are no page rows, page APIs or menus. Elements are then
        // dropped too, since none can find a parent page.
        if (selectedPageResourceIds.isEmpty()) {
            return Collections.emptyMap();
        }
        // 页面 id => 应用实例页面资源
        Map<Long, AppInstanceResource> pageResourceMap = MapUtil.newHashMap(selectedPageResourceIds.size());
        // Walks the whole global page tree from each root. Selection is decided node by node
        // during the walk.
        List<ResourceWithChildren> tree = resourceService.getPageResourceTree();
        for (ResourceWithChildren node : tree) {
            initPageResourcesByTreeNode(appInstance, null, node, selectedPageResourceIds, pageResourceMap,
                    oldPageIdMap, newMenuResources, menuInitType, existedMenuKeys);
        }
        // Pages enter the insert list before their APIs.
        newResources.addAll(pageResourceMap.values());

        // Each returned API is attached under the clone found by its global parent id. If that
        // lookup misses, the API gets a null parent.
        List<Resource> apis = resourceService.listApi(pageResourceMap.keySet());
        for (Resource api : apis) {
            // Removing the entry both reuses the old row id and keeps that id out of the leftovers
            // later treated as no longer cloned.
            Long oldId = oldApiIdMap.remove(api.getId());
            newResources.add(AppInstanceResource.fromResource(
                    oldId == null ? idWorker.nextId() : oldId,
                    appInstance, api, pageResourceMap.get(api.getParentId())));
        }
        return pageResourceMap;
    }


    /**
     * 遍历树处理选中的页面资源.
     *
     * @param appInstance             要初始化的应用实例
     * @param parent                  父节点
     * @param node                    当前节点
     * @param selectedPageResourceIds 选中的页面id
     * @param pageResourceMap         页面资源 Map
     * @param oldPageIdMap            原来已存在的资源 key 为全局 id, value 为应用实例资源 id
     * @param newMenuResources        新初始化的页面菜单资源
     * @param menuInitType            菜单初始化类型
     * @param existedMenuKeys         初始化前已经存在的原来的菜单
     */
    private void initPageResourcesByTreeNode(AppInstance appInstance, AppInstanceResource parent,
                                             ResourceWithChildren node, Set<Long> selectedPageResourceIds,
                                             Map<Long, AppInstanceResource> pageResourceMap,
                                             Map<Long, Long> oldPageIdMap,
                                             List<AppInstanceResource> newMenuResources,
                                             MenuInitType menuInitType,
                                             Set<String> existedMenuKeys) {
        // A node is cloned only if it is enabled and selected. Otherwise parent stays the nearest
        // cloned ancestor, so a selected page under an unselected or disabled page attaches to
        // that ancestor, or to none.
        if (ResourceStatus.ENABLED.equals(node.getStatus()) && selectedPageResourceIds.contains(node.getId())) {
            // Reuses the old row id for this source, if one exists, and removes it from the
            // leftover map.
            Long oldId = oldPageIdMap.remove(node.getId());
            parent = AppInstanceResource.fromResource(
                    oldId == null ? idWorker.nextId() : oldId, appInstance, node, parent);
            pageResourceMap.put(node.getId(), parent);
            // FULL_INIT needs a menu for every cloned page and INCREMENTAL_INIT only for pages
            // with no earlier row. In both cases a menu with the same code name must not already
            // exist. NOT_INIT never builds menus.
            final boolean needInitMenu = ((FULL_INIT.equals(menuInitType))
                    || (MenuInitType.INCREMENTAL_INIT.equals(menuInitType) && oldId == null))
                    && !existedMenuKeys.contains(parent.getCodeName());
            if (needInitMenu) {
                newMenuResources.add(parent);
            }
        }
        // Children are visited even when this node was not cloned, so a selected descendant is
        // still found. getChildren must not return null.
        for (ResourceWithChildren child : node.getChildren()) {
            initPageResourcesByTreeNode(appInstance, parent, child, selectedPageResourceIds, pageResourceMap,
                    oldPageIdMap, newMenuResources, menuInitType, existedMenuKeys);
        }
    }

    /**
     * 处理选取的页面元素.
     *
     * @param appInstance                 要初始化的应用实例
     * @param newResources                应用实例资源
     * @param selectedElementResourceIds  选中的要初始化的功能元素
     * @param pageResourceMap             页面资源 Map
     * @param oldElementIdMap             原有的元素 Id 信息
     * @param oldApiIdMap                 原有的 Api 信息
     */
    private void initElementResources(AppInstance appInstance, List<AppInstanceResource> newResources,
                                      List<Long> selectedElementResourceIds,
                                      Map<Long, AppInstanceResource> pageResourceMap,
                                      Map<Long, Long> oldElementIdMap, Map<Long, Long> oldApiIdMap) {
        // Without element ids, neither elements nor their APIs are cloned.
        if (selectedElementResourceIds.isEmpty()) {
            return;
        }

        // Loads the global resources for every selected id. These may include API ids added by the
        // tenant-admin widening.
        List<Resource> resources = resourceService.getResources(selectedElementResourceIds);
        Map<Long, AppInstanceResource> elementResourceMap = new HashMap<>();
        for (Resource resource : resources) {
            // Keeps only enabled page elements whose parent page was cloned in this run. Other
            // selected ids, such as API ids, are skipped here.
            if (ResourceStatus.ENABLED.equals(resource.getStatus()) &&
                    PAGE_ELEMENT.equals(resource.getType()) &&
                    pageResourceMap.containsKey(resource.getParentId())) {
                // Reuses the element's earlier row id when there is one, and removes it from the
                // leftovers passed to cleanOldResourceData.
                Long oldId = oldElementIdMap.remove(resource.getId());
                AppInstanceResource elementResource = AppInstanceResource.fromResource(oldId == null ? idWorker.nextId() : oldId,
                        appInstance, resource, pageResourceMap.get(resource.getParentId()));
                newResources.add(elementResource);
                // Keyed by the element's global id, so APIs can find their parent element by their
                // global parent id.
                elementResourceMap.put(elementResource.getSourceId(), elementResource);


            }
        }
        // Asks for APIs under every selected id, not only the kept elements. An API whose parent
        // element was not cloned gets a null parent from the map lookup.
        List<Resource> apis = resourceService.listApi(selectedElementResourceIds);
        for (Resource api : apis) {
            Long oldId = oldApiIdMap.remove(api.getId());
            newResources.add(AppInstanceResource.fromResource(
                    oldId == null ? idWorker.nextId() : oldId, appInstance, api, elementResourceMap.get(api.getParentId())));
        }
    }

    //清理已经失效的权限
    private void cleanOldResourceData(long appInstanceId, Collection<Long> deletedPageIds,
                                      Collection<Long> deletedElementIds) {
        //清理授权信息
        if (!deletedElementIds.isEmpty()) {
            // Grants on elements that were not cloned again are handed to
            // cleanResourceByResourceIds.
            roleService.cleanResourceByResourceIds(deletedElementIds);
        }
        if (!deletedPageIds.isEmpty()) {
            // Pages take a different call, markResourceEmptyByResourceIds, rather than the element
            // cleanup.
            roleService.markResourceEmptyByResourceIds(deletedPageIds);
        }
        // Menu-item links are cleared for both kinds in one call, and only when at least one id is
        // left over.
        final List<Long> allIds = new ArrayList<>(deletedPageIds);
        allIds.addAll(deletedElementIds);
        if (!allIds.isEmpty()) {
            menuItemService.cleanMenuItemResourceByResourceIds(appInstanceId, allIds);
        }
    }

    /**
     * 获取应用实例资源树.
     *
     * @param appInstanceId         应用实例id
     * @param resourceTypes         要获取的资源类型
     * @param selectableResourceTypes         所有可选资源类型, 如果可选资源类型为空, 表示全部资源都可选
     * @return 资源树
     */
    public List<SelectTreeNodeVo> getSelectResourceTree(long appInstanceId,
                                                        List<ResourceType> resourceTypes,
                                                        List<ResourceType> selectableResourceTypes) {
        List<AppInstanceResource> resources;
        // A null or empty type list loads every resource of the instance. Otherwise only the given
        // types are loaded, ordered by sort number.
        if (resourceTypes == null || resourceTypes.isEmpty()) {
            resources = appInstanceResourceRepository.getAllResourcesSorted(appInstanceId);
        } else {
            resources = appInstanceResourceRepository
                    .findByAppInstanceIdAndTypeInOrderBySortNoAsc(appInstanceId, resourceTypes);
        }
        // 资源id => 树节点
        Map<Long, SelectTreeNodeVo> nodes = MapUtil.newHashMap(resources.size());
        List<SelectTreeNodeVo> rootNodes = new ArrayList<>();
        for (AppInstanceResource resource : resources) {
            // The placeholder already sits in its parent's or children's lists, so it is filled in
            // place rather than replaced.
            if (nodes.containsKey(resource.getId())) {
                SelectTreeNodeVo vo = nodes.get(resource.getId());
                initSelectTreeNodeVo(vo, resource, selectableResourceTypes);
                // A resource whose parent id is empty per CodeUtils becomes a root. A parent that
                // never arrives stays an unattached placeholder, and its subtree is left out of
                // the result.
                if (CodeUtils.isEmptyId(resource.getParentId())) {
                    rootNodes.add(vo);
                } else {
                    putNodeToParent(vo, resource.getParentId(), nodes);
                }
            } else {
                SelectTreeNodeVo vo = new SelectTreeNodeVo();
                initSelectTreeNodeVo(vo, resource, selectableResourceTypes);
                nodes.put(resource.getId(), vo);
                if (CodeUtils.isEmptyId(resource.getParentId())) {
                    rootNodes.add(vo);
                } else {
                    putNodeToParent(vo, resource.getParentId(), nodes);
                }
            }
        }
        // Children keep the order in which their rows were read.
        return rootNodes;
    }

    /**
     * Creates the parent placeholder and its children list on first use, so the child can be
     * attached before the parent's own row is processed.
     */
    private void putNodeToParent(SelectTreeNodeVo vo, Long parentId, Map<Long, SelectTreeNodeVo> nodes) {
        SelectTreeNodeVo parent;
        if (nodes.containsKey(parentId)) {
            parent = nodes.get(parentId);
        } else {
            parent = new SelectTreeNodeVo();
            nodes.put(parentId, parent);
        }
        if (parent.getChildren() == null) {
            parent.setChildren(new ArrayList<>());
        }
        parent.getChildren().add(vo);
    }

    private void initSelectTreeNodeVo(SelectTreeNodeVo vo, AppInstanceResource resource,
                                      List<ResourceType> selectableResourceTypes) {
        // A node is selectable only if the resource is enabled and, unless the list is null, its
        // type is in the list.
        vo.setSelectable((selectableResourceTypes == null
                || selectableResourceTypes.contains(resource.getType()))
                && ResourceStatus.ENABLED.equals(resource.getStatus()));
        vo.setId(resource.getId());
        vo.setName(resource.getName());
        vo.setType(resource.getType());
        vo.setPageType(resource.getPageType());
        vo.setCodeName(resource.getCodeName());
    }

    /**
     * 获取页面树的功能元素树.
     *
     * @param appInstanceId 应用实例id
     * @return 资源树
     */
    public List<AppInstancePageResourceVo> getElementResourceTree(long appInstanceId) {
        // A cached tree, even an empty list, is returned without touching the database.
        List<AppInstancePageResourceVo> tree =
                appInstanceCacheRepository.getElementResourceTree(appInstanceId);
        if (tree != null) {
            return tree;
        }
        final List<AppInstanceResource> resources = appInstanceResourceRepository
                .listElementTreeResources(appInstanceId);
        Map<Long, AppInstancePageResourceVo> nodes = MapUtil.newHashMap(resources.size());
        List<AppInstancePageResourceVo> rootNodes = new ArrayList<>();

        for (AppInstanceResource resource : resources) {
            // This branch fills a placeholder created earlier for a child or element, setting only
            // id and name.
            if (nodes.containsKey(resource.getId())) {
                // 已经创建完了节点
                AppInstancePageResourceVo vo = nodes.get(resource.getId());
                vo.setId(resource.getId());
                vo.setName(resource.getName());
                if (CodeUtils.isEmptyId(resource.getParentId())) {
                    rootNodes.add(vo);
                } else {
                    putPageVoToParent(vo, resource.getParentId(), nodes);
                }
            } else {
                // 功能元素单独处理
                if (ResourceType.PAGE_ELEMENT.equals(resource.getType())) {
                    addElementResourceVo(nodes, resource);
                } else {
                    // 页面资源树
                    AppInstancePageResourceVo vo = new AppInstancePageResourceVo();
                    vo.setId(resource.getId());
                    vo.setName(resource.getName());
                    nodes.put(resource.getId(), vo);
                    if (CodeUtils.isEmptyId(resource.getParentId())) {
                        rootNodes.add(vo);
                    } else {
                        putPageVoToParent(vo, resource.getParentId(), nodes);
                    }
                }

            }
        }
        // The freshly built tree is stored so later calls are served from the cache.
        appInstanceCacheRepository.saveElementResourceTree(appInstanceId, rootNodes);
        return rootNodes;
    }

    /**
     * Element entries carry code name and description, which page nodes do not.
     */
    private void addElementResourceVo(Map<Long, AppInstancePageResourceVo> nodes, AppInstanceResource resource) {
        AppInstanceElementResourceVo vo = new AppInstanceElementResourceVo();
        vo.setId(resource.getId());
        vo.setCodeName(resource.getCodeName());
        vo.setName(resource.getName());
        vo.setDescription(resource.getDescription());
        AppInstancePageResourceVo pageVo;
        // An element read before its page creates the page placeholder, which is filled later in
        // the main loop.
        if (nodes.containsKey(resource.getParentId())) {
            pageVo = nodes.get(resource.getParentId());
        } else {
            pageVo = new AppInstancePageResourceVo();
            nodes.put(resource.getParentId(), pageVo);
        }
        if (pageVo.getElements() == null) {
            pageVo.setElements(new ArrayList<>());
        }
        pageVo.getElements().add(vo);
    }

    /**
     * Same placeholder logic as putNodeToParent, applied to page nodes.
     */
    private void putPageVoToParent(AppInstancePageResourceVo vo, Long parentId,
                                   Map<Long, AppInstancePageResourceVo> nodes) {
        AppInstancePageResourceVo parent;
        if (nodes.containsKey(parentId)) {
            parent = nodes.get(parentId);
        } else {
            parent = new AppInstancePageResourceVo();
            nodes.put(parentId, parent);
        }
        if (parent.getChildren() == null) {
            parent.setChildren(new ArrayList<>());
        }
        parent.getChildren().add(vo);
    }

    /**
     * 根据角色列表获取已启用的应用实例.
     *
     * @param roleIds 角色id列表
     * @return 已启用的应用实例
     */
    public List<AppInstance> listEnabledByRoleIds(Collection<Long> roleIds) {
        // Filtering to enabled instances is left to the repository query.
        return appInstanceRepository.listEnabledByRoleIds(roleIds);
    }

    /**
     * 根据角色列表获取应用实例.
     *
     * @param roleIds 角色id列表
     * @return 全部应用实例
     */
    public List<AppInstance> listByRoleIds(Collection<Long> roleIds) {
        return appInstanceRepository.listByRoleIds(roleIds);
    }

    /**
     * 批量获取应用实例资源.
     *
     * @param resourceIds 应用实例资源id列表
     * @return 获取应用实例资源列表
     */
    /**
     * 删除应用实例(含其资源与菜单)及其应用模板
     */
    public void deleteAppInstanceAndTemplate(AppInstance appInstance) {
        // Menus are found through the instance and deleted first. Then the instance's resources,
        // the instance row and finally its template are removed.
        List<Long> menuItemIds = menuItemService.listExisted(appInstance.getId()).stream()
                .map(ExistedMenuItem::getId).collect(Collectors.toList());
        menuItemService.batchDeleteMenuItem(appInstance.getId(), menuItemIds);
        appInstanceResourceRepository.deleteByAppInstanceId(appInstance.getId());
        appInstanceRepository.delete(appInstance.getId());
        appTemplateService.deleteAppTemplate(appInstance.getAppTemplateId());
    }

    public List<AppInstanceResource> batchGetResources(Collection<Long> resourceIds) {
        // Ids that do not match any row simply yield fewer results.
        return appInstanceResourceRepository.findByIdIn(resourceIds);
    }

    /**
     * 根据应用实例id获取资源.
     *
     * @param appInstanceId 应用实例ID
     * @return 获取应用实例资源列表
     */
    public List<AppInstanceResource> listResourceByAppInstanceId(long appInstanceId) {
        return appInstanceResourceRepository.findByAppInstanceId(appInstanceId);
    }

    /**
     * 获取应用实例已选的资源.
     *
     * @param id 应用实例id
     * @return 已经选择初始化的页面和对应的已初始化的功能元素信息, key 为页 id, 值为 已选的功能元素信息
     */
    public Map<Long, List<Long>> getAppInstanceSelectedResources(long id) {
        // Loads pages and elements of the instance in one list, ordered by sort number.
        List<AppInstanceResource> resources =
                appInstanceResourceRepository.findByAppInstanceIdAndTypeInOrderBySortNoAsc(id,
                        Arrays.asList(ResourceType.PAGE, ResourceType.PAGE_ELEMENT));
        Map<Long, List<Long>> result = new HashMap<>();
        Map<Long, List<Long>> elementMap = new HashMap<>();
        for (AppInstanceResource resource : resources) {
            if (ResourceType.PAGE_ELEMENT.equals(resource.getType())) {
                // Element global ids are grouped by their parent's instance id. If the element
                // comes before its page, the list is created here and picked up when the page
                // arrives.
                elementMap.computeIfAbsent(resource.getParentId(), k -> new ArrayList<>())
                        .add(resource.getSourceId());
            } else {
                // If the page comes first, it registers an empty list that later elements append
                // to. Either way, page instance 100 with source 10 and element source 20 yields
                // {10: [20]}.
                if (elementMap.containsKey(resource.getId())) {
                    result.put(resource.getSourceId(), elementMap.get(resource.getId()));
                } else {
                    List<Long> elements = new ArrayList<>();
                    result.put(resource.getSourceId(), elements);
                    elementMap.put(resource.getId(), elements);
                }
            }
        }
        // Keys are global page ids and values are global element ids, the same shape
        // initAppInstance accepts as its selection. Elements whose parent page is not in the list
        // are left out.
        return result;
    }

    /**
     * 根据id列表批量获取应用实例.
     *
     * @param ids 应用实例id列表
     * @return 应用实例列表
     */
    public List<AppInstance> listByIds(Collection<Long> ids) {
        // Null or empty input returns an empty list without a query.
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        return appInstanceRepository.findByIdIn(ids);
    }

    /**
     * 根据编号列表批量获取应用实例.
     *
     * @param codes 应用实例编号列表
     * @return 应用实例列表
     */
    public List<AppInstance> listByCodes(Collection<String> codes) {
        if (CollectionUtils.isEmpty(codes)) {
            return Collections.emptyList();
        }
        return appInstanceRepository.findByCodeNameIn(codes);
    }

    /**
     * 获取所有应用实例.
     *
     * @return 全部应用实例
     */
    public List<AppInstance> listAll() {
        return appInstanceRepository.findAll();
    }

    /**
     * 通过编号获取页面资源.
     *
     * @param appInstanceId 应用实例id
     * @param codes         编号列表
     * @return 页面
     */
    public List<AppInstanceResource> batchGetPageResourceByCodes(long appInstanceId, Collection<String> codes) {
        // codes must be non-null. Only PAGE-type resources of the instance are matched.
        if (codes.isEmpty()) {
            return Collections.emptyList();
        }
        return appInstanceResourceRepository.findByAppInstanceIdAndCodeNameInAndTypeIn(appInstanceId, codes,
                Collections.singletonList(ResourceType.PAGE));
    }

    /**
     * 根据应用源资源查询所在应用实例资源.
     *
     * @param appInstanceId  应用实例id
     * @param sourceId       源资源id
     * @return 应用实例资源
     */
    public AppInstanceResource getResourceBySourceId(long appInstanceId, long sourceId) {
        final List<AppInstanceResource> list = appInstanceResourceRepository
                .findByAppInstanceIdAndSourceId(appInstanceId, sourceId);
        // The first match is returned, or null when the source was never cloned into this
        // instance.
        return list.isEmpty() ? null : list.get(0);
    }
    /**
     * 根据父节点获取所有功能元素.
     * @param parentIds 父节点列表
     * @return 功能元素
     */
    /**
     * 资源下的接口资源(可查看、可操作)
     */
    public List<AppInstanceResource> batchGetApiResourceByParents(Collection<Long> parentIds) {
        // An empty parent list short-circuits. Otherwise both view and action APIs under the given
        // parents are returned.
        if (parentIds.isEmpty()) {
            return Collections.emptyList();
        }
        return appInstanceResourceRepository.findByParentIdInAndTypeIn(parentIds,
                Arrays.asList(ResourceType.VIEW_API, ResourceType.ACTION_API));
    }

    public List<AppInstanceResource> batchGetElementResourceByParents(Collection<Long> parentIds) {
        if (parentIds.isEmpty()) {
            return Collections.emptyList();
        }
        // Returns only page elements directly under the given parents.
        return appInstanceResourceRepository.findByParentIdInAndType(parentIds, ResourceType.PAGE_ELEMENT);
    }

    /**
     * 查询应用的基本信息.
     *
     * @param dto 查询参数
     * @return 应用的基本信息
     */
    public AppInstanceBaseInfoVo getAppBaseInfo(AppInstanceBaseInfoQueryDto dto) {
        AppInstance instance;
        // An explicit instance id takes precedence over the URL.
        if (null != dto.getAppInstanceId()) {
            instance = getAppInstance(dto.getAppInstanceId());
        } else {
            String url = StringUtils.defaultIfBlank(dto.getAppUrl(), "")
                    .replace(HTTP_PREFIX, "").replace(HTTPS_PREFIX, "");
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
            final List<String> urls = List.of(url, url + "/", HTTP_PREFIX + url, HTTP_PREFIX + url + "/",
                    HTTPS_PREFIX + url, HTTPS_PREFIX + url + "/");
            final List<AppInstance> appInstances = appInstanceRepository.findByAccessUrlIn(urls);
            instance = appInstances.isEmpty() ? null : appInstances.get(0);
        }

        // A missing instance and a disabled one fail with different error codes.
        if (null == instance) {
            throw new BaseI18nException(UserErrorCode.APP_INSTANCE_NOT_EXISTED);
        } else if (AppInstanceStatus.DISABLED.equals(instance.getStatus())) {
            throw new BaseI18nException(UserErrorCode.APP_INSTANCE_DISABLED);
        }
        // Only the base view of the instance is returned.
        return instance.toBaseVo();
    }

    /**
     * 批量新增资源.
     * @param resources 资源信息
     */
    public void batchCreateResources(Collection<AppInstanceResource> resources) {
        // An empty or null collection does nothing.
        if (!CollectionUtils.isEmpty(resources)) {
            appInstanceResourceRepository.batchInsert(resources);
        }
    }

    /**
     * 带检查批量新增.
     * @param appInstanceId 应用实例id
     * @param resources 资源信息
     */
    public void batchCreateResourcesWithCheck(long appInstanceId, Collection<AppInstanceResource> resources) {
        if (!CollectionUtils.isEmpty(resources)) {
            // The codes are checked only against rows already stored for this instance. Two
            // resources with the same code inside the same batch are not compared with each other.
            final Set<String> codes = resources.stream().map(AppInstanceResource::getCodeName)
                    .collect(toSet());
            final Map<String, AppInstanceResource> exsitMap = appInstanceResourceRepository
                    .findByAppInstanceIdAndCodeNameIn(appInstanceId, codes).stream()
                    .collect(toMap(AppInstanceResource::getCodeName, Function.identity()));
            for (AppInstanceResource resource : resources) {
                // The first clash throws before anything is inserted, so the batch is all or
                // nothing at this check.
                AssertUtil.isFalse(exsitMap.containsKey(resource.getCodeName()),
                        UserErrorCode.CODE_REPEAT, resource.getCodeName());
            }
            appInstanceResourceRepository.batchInsert(resources);
        }
    }

    /**
     * 批量更新实例资源.
     *
     * @param resources 实例资源
     */
    public void batchUpdateResources(Collection<AppInstanceResource> resources) {
        if (!CollectionUtils.isEmpty(resources)) {
            // Issues one update per resource, each keyed by that resource's own id.
            resources.forEach(resource -> appInstanceResourceRepository.updateById(resource, resource.getId()));
        }
    }

    /**
     * 获取源资源不在给定集合中的实例资源.
     *  @param sourceIds 源资源id列表
     * @param ignoreTypes 忽略的资源类型
     * @return 应用实例资源集合
     */
    public List<AppInstanceResource> batchGetResourcesBySourceIdNotIn(Set<Long> sourceIds,
                                                                      Set<ResourceType> ignoreTypes) {
        // An empty or null source set returns nothing, rather than every resource.
        if (CollectionUtils.isEmpty(sourceIds)) {
            return Collections.emptyList();
        }
        // Built without an instance id, unlike the query in initAppInstance, which names one.
        final List<AppInstanceResourceIdAndSourceId> allList =
                appInstanceResourceRepository.searchResourceIdAndSourceId(new ResourceIdAndSourceIdQuery());
        // A null ignoreTypes rejects every row, so the result is then empty.
        final Set<Long> notInSource = allList.stream().filter(item -> !sourceIds.contains(item.getSourceId()))
                .filter(item -> null != ignoreTypes && !ignoreTypes.contains(item.getType()))
                .map(AppInstanceResourceIdAndSourceId::getId).collect(toSet());
        final List<AppInstanceResource> appInstanceResourceList = new ArrayList<>(sourceIds.size());
        // Hands the matched ids to findByIdIn through CodeUtils.pageDoAction with 200 as the batch
        // size, appending each batch's rows.
        CodeUtils.pageDoAction(notInSource, 200,
                s -> appInstanceResourceList.addAll(appInstanceResourceRepository.findByIdIn(s)));
        return appInstanceResourceList;
    }

    /**
     * 获取标识不在给定集合中的实例资源.
     *  @param codes 应用实例资源标识集合
     * @param ignoreTypes 忽略的资源类型
     * @return 应用实例资源集合
     */
    public List<AppInstanceResource> batchGetResourcesByCodeNotIn(Collection<String> codes,
                                                                  Set<ResourceType> ignoreTypes) {
        if (CollectionUtils.isEmpty(codes)) {
            return Collections.emptyList();
        }
        final List<AppInstanceResourceIdAndSourceId> allList =
                appInstanceResourceRepository.searchResourceIdAndSourceId(new ResourceIdAndSourceIdQuery());
        // Same as the source-id variant, but compares code names. A null ignoreTypes again yields
        // an empty result.
        final Set<Long> notInSource = allList.stream().filter(item -> !codes.contains(item.getCodeName()))
                .filter(item -> null != ignoreTypes && !ignoreTypes.contains(item.getType()))
                .map(AppInstanceResourceIdAndSourceId::getId).collect(toSet());
        final List<AppInstanceResource> appInstanceResourceList = new ArrayList<>(codes.size());
        CodeUtils.pageDoAction(notInSource, 200,
                s -> appInstanceResourceList.addAll(appInstanceResourceRepository.findByIdIn(s)));
        return appInstanceResourceList;
    }

    /**
     * 根据实例资源id列表删除实例资源.
     *
     * @param appInstanceResourceIds 实例资源id列表
     */
    public void deleteAppInstanceResourceByAppInstanceResourceIds(Collection<Long> appInstanceResourceIds) {
        if (!CollectionUtils.isEmpty(appInstanceResourceIds)) {
            // Uses the CodeUtils.pageDoAction overload without an explicit size.
            CodeUtils.pageDoAction(appInstanceResourceIds, appInstanceResourceRepository::deleteByIdIn);
        }
    }

    /**
     * 清除所有的Api资源
     * @param appInstanceId 应用id
     */
    public void deleteAllApiResource(long appInstanceId) {
        // Removes view and action APIs of one instance and leaves pages and elements in place.
        appInstanceResourceRepository.deleteByAppInstanceIdAndTypeIn(appInstanceId,
                Arrays.asList(ResourceType.VIEW_API, ResourceType.ACTION_API));
    }

    /**
     * 获取资源根据code.
     * @param appInstanceId 应用id
     * @param codeName code
     * @return 应用实例资源
     */
    public AppInstanceResource getResourceByCode(long appInstanceId, String codeName) {
        final List<AppInstanceResource> resourceList =
                appInstanceResourceRepository.findByAppInstanceIdAndCodeName(appInstanceId, codeName);
        // The first resource with that code is returned, or null.
        return resourceList.isEmpty() ? null : resourceList.get(0);
    }

    /**
     * 更新资源的访问路径.
     * @param appInstanceResourceId 实例资源id
     * @param accessPath 访问路径
     */
    public void updateResourceAccessPath(Long appInstanceResourceId, String accessPath) {
        appInstanceResourceRepository.updateResourceAccessPath(appInstanceResourceId, accessPath);
    }

    /**
     * 根据应用实例列表和资源标识查询资源列表.
     * @param appInstanceIds 应用列表
     * @param codeName 资源标识
     * @return 应用实例资源列表
     */
    public List<AppInstanceResource> listResourceByAppInstanceIdsAndCode(Collection<Long> appInstanceIds, String codeName) {
        // Null or empty instance ids, or a blank code, return an empty list without a query.
        if (appInstanceIds != null && !appInstanceIds.isEmpty() && !StringUtils.isBlank(codeName)) {
            return appInstanceResourceRepository.findByAppInstanceIdInAndCodeName(appInstanceIds, codeName);
        }
        return Collections.emptyList();
    }
    /**
     * 根据应用实例列表和报表id查询所有报表页面.
     * @param appInstanceIds 应用列表
     * @param reportPageId 报表id
     * @return 报表页面资源列表
     */
    public List<AppInstanceResource> listCustomReportPageResource(Collection<Long> appInstanceIds, String reportPageId) {
        if (appInstanceIds != null && !appInstanceIds.isEmpty() && !StringUtils.isBlank(reportPageId)) {
            // Matches only CUSTOM resources with report page type and the given report page id.
            return appInstanceResourceRepository.findByAppInstanceIdInAndTypeAndPageTypeAndReportPageId(
                    appInstanceIds, ResourceType.CUSTOM, PageType.REPORT, reportPageId);
        }
        return Collections.emptyList();
    }
    /**
     * 获取表单页面.
     * @param appInstanceId 应用id
     * @param formPageId 表单页面id
     * @return 应用实例资源
     */
    public AppInstanceResource getCustomFormPageResource(Long appInstanceId, Long formPageId) {
        // A null instance id, or a form page id that CodeUtils treats as empty, returns null
        // without a query.
        if (appInstanceId == null || CodeUtils.isEmptyId(formPageId)) {
            return null;
        }
        // Looks up a CUSTOM resource with form page type, unlike getPageResourceByFormPageId,
        // which looks up PAGE type.
        final List<AppInstanceResource> list = appInstanceResourceRepository.findByAppInstanceIdAndTypeAndPageTypeAndFormPageIdIn(
                appInstanceId, ResourceType.CUSTOM, PageType.FORM, Collections.singletonList(formPageId));
        return list.isEmpty() ? null : list.get(0);
    }
    /**
     * 根据表单页面组id查询资源.
     * @param appInstanceId 应用实例id
     * @param formPageGroupId 表单页面组id
     * @return 应用实例资源
     */
    public AppInstanceResource getPageResourceByFormPageGroupId(long appInstanceId, Long formPageGroupId) {
        // Matches PAGE resources of form-group type. The first match is returned, or null.
        final List<AppInstanceResource> list = appInstanceResourceRepository.findByAppInstanceIdAndTypeAndPageTypeAndFormPageGroupId(
                appInstanceId, ResourceType.PAGE, PageType.FORM_GROUP, formPageGroupId);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 查询该资源树所有资源.
     * @param parentId 父id
     * @return 应用实例资源
     */
    public List<AppInstanceResource> getAllResourceByParentId(Long parentId) {
        // Passes the id wrapped in bars and wildcards. For 42 the pattern is "%|42|%", which in a
        // bar-separated path matches the whole segment 42 but not 142.
        return appInstanceResourceRepository.findAllResourceByParentId("%|"+parentId+"|%");
    }

    public void deleteResourceByFormPageGroupId(long appInstanceId, long formPageGroupId) {
        // Nothing is deleted when no form-group page exists. Otherwise only that one resource row
        // goes, not its children.
        AppInstanceResource resource = getPageResourceByFormPageGroupId(appInstanceId, formPageGroupId);
        if (null != resource) {
            appInstanceResourceRepository.delete(resource.getId());
        }
    }

    /**
     * 通过表单页面获取页面资源.
     *
     * @param appInstanceId 应用id
     * @param formPageId 表单页面id
     * @return 应用实例资源
     */
    public AppInstanceResource getPageResourceByFormPageId(Long appInstanceId, Long formPageId) {
        // Delegates to the list version and returns its first entry, or null when the list is
        // empty.
        List<AppInstanceResource> resources = getPageResourceByFormPageIds(appInstanceId, Collections.singletonList(formPageId));
        return org.apache.commons.collections4.CollectionUtils.isNotEmpty(resources) ? resources.get(0) : null;
    }

    /**
     * 通过表单页面Id列表获取页面资源.
     *
     * @param appInstanceId 应用实例Id
     * @param formPageIds 表单页面Id
     * @return 应用实例资源
     */
    public List<AppInstanceResource> getPageResourceByFormPageIds(Long appInstanceId, Collection<Long> formPageIds) {
        // A null or empty list returns an empty result. Only PAGE resources of form page type are
        // matched.
        if (org.apache.commons.collections4.CollectionUtils.isEmpty(formPageIds)) {
            return Collections.emptyList();
        }
        return appInstanceResourceRepository.findByAppInstanceIdAndTypeAndPageTypeAndFormPageIdIn(
                appInstanceId, ResourceType.PAGE, PageType.FORM, formPageIds);
    }

}
