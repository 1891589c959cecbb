/*
 * Exports and imports a snapshot of the global resource definitions (pages, page elements and
 * their API links) together with each app instance's menu tree and its page bindings. Export reads
 * resources ordered by sort_no, builds the page tree, hangs elements and APIs under their parents,
 * and rebuilds each instance's menus from flat rows. Import first syncs global resources through
 * doResourceHandler, then removes instance resources, menu bindings and role grants that no longer
 * match, then walks each listed instance's menu tree to collect creates, updates and unbinds
 * before writing them in batches. It ends by evicting per-instance page-resource caches and
 * rewriting the resource links of each touched app template. New IDs are drawn from idWorker while
 * walking, so children and bindings can reference rows that are written only later in the same
 * transaction.
 */
package com.renrelin.mp.user.application.service;

import java.util.LinkedHashSet;
import com.renrelin.mp.user.api.resource.enums.ResourceStatus;
import com.renrelin.mp.user.api.launch.dto.PageResourceImportDto;
import cn.hutool.core.map.MapUtil;

import com.renrelin.mp.bbc.api.api.ApiDatasourceApi;
import com.renrelin.mp.bbc.api.api.dto.ApiDatasourcePageDto;
import com.renrelin.mp.bbc.api.api.vo.ApiDatasourceListVo;
import com.renrelin.mp.bc.cache.annotation.MultiLevelEvict;
import com.renrelin.mp.bc.cache.annotation.PosType;
import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.launch.ApiWrap;
import com.renrelin.mp.user.api.launch.AppInstanceNode;
import com.renrelin.mp.user.api.launch.BaseResource;
import com.renrelin.mp.user.api.launch.MenuTreeNode;
import com.renrelin.mp.user.api.launch.PageElement;
import com.renrelin.mp.user.api.launch.ResourceMenuContent;
import com.renrelin.mp.user.api.launch.ResourceMenuLaunchApi;
import com.renrelin.mp.user.api.launch.ResourceTreeNode;
import com.renrelin.mp.user.api.resource.enums.ResourceType;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstance;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstanceResource;
import com.renrelin.mp.user.domain.appinstance.repository.AppInstanceCacheRepository;
import com.renrelin.mp.user.domain.appinstance.service.AppInstanceService;
import com.renrelin.mp.user.domain.apptemplate.entity.AppTemplateResource;
import com.renrelin.mp.user.domain.apptemplate.service.AppTemplateService;
import com.renrelin.mp.user.domain.menu.entity.MenuItem;
import com.renrelin.mp.user.domain.menu.entity.MenuItemResource;
import com.renrelin.mp.user.domain.menu.repository.result.ExistedMenuItem;
import com.renrelin.mp.user.domain.menu.service.MenuItemService;
import com.renrelin.mp.user.domain.resource.entity.Resource;
import com.renrelin.mp.user.domain.resource.repository.query.ResourceQuery;
import com.renrelin.mp.user.domain.resource.service.ResourceService;
import com.renrelin.mp.user.domain.role.service.RoleService;
import com.renrelin.mp.user.domain.tenant.entity.Tenant;
import com.renrelin.mp.user.domain.tenant.service.TenantService;
import com.renrelin.mp.user.infra.util.CodeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import jakarta.validation.Valid;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;
import org.springframework.validation.annotation.Validated;

@Validated
public class ResourceMenuLaunchApplicationService implements ResourceMenuLaunchApi {

    /**
     * Used only to log the create, update and delete counts in doResourceHandler.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final ResourceService resourceService;
    /**
     * API datasource catalog: matched by group, path and method when importing, and queried by ID
     * in chunks when exporting.
     */
    private final ApiDatasourceApi api;
    private final MenuItemService menuItemService;
    private final AppInstanceService appInstanceService;
    private final TenantService tenantService;
    /**
     * Supplies IDs for new resources, menus and instance resources at the moment they are built,
     * before any batch insert.
     */
    private final IdWorker idWorker;
    private final AppTemplateService appTemplateService;
    private final RoleService roleService;
    /**
     * Holds the per-instance page-resource cache that is evicted at the end of an import.
     */
    private final AppInstanceCacheRepository appInstanceCacheRepository;

    /**
     * All nine collaborators are injected through the constructor and kept in final fields.
     */
    public ResourceMenuLaunchApplicationService(ResourceService resourceService, ApiDatasourceApi api,
                                                MenuItemService menuItemService, AppInstanceService appInstanceService,
                                                TenantService tenantService, IdWorker idWorker, AppTemplateService appTemplateService,
                                                RoleService roleService, AppInstanceCacheRepository appInstanceCacheRepository) {

        this.resourceService = resourceService;
        this.api = api;
        this.menuItemService = menuItemService;
        this.appInstanceService = appInstanceService;
        this.tenantService = tenantService;
        this.idWorker = idWorker;
        this.appTemplateService = appTemplateService;
        this.roleService = roleService;
        this.appInstanceCacheRepository = appInstanceCacheRepository;
    }


    /**
     * 生成模板内容：生成所有资源定义、菜单内容
     */
    @Override
    public ResourceMenuContent generateCurrentContent(List<String> appInstanceCodes) {

        ResourceMenuContent content = new ResourceMenuContent();
        // The resource tree is global and always exported in full; appInstanceCodes only limits
        // which instances' menus are exported.
        List<ResourceTreeNode> treeNodes = generateResourceContent();
        content.setResourceTree(treeNodes);
        List<AppInstanceNode> appInstanceNodeList = generateAppInstanceContent(appInstanceCodes);
        content.setAppInstanceNodeList(appInstanceNodeList);
        return content;
    }


    /**
     * 根据模板内容更新：运行资源定义、菜单内容
     *
     * @param content                  参数不能为 null
     */
    @Transactional(rollbackFor = Exception.class)
    @MultiLevelEvict(
            value = {"USER_PAGE_RESOURCE_SELECT_TREE"
                    , "USER_ENABLED_RESOURCE_TREE"
                    , "USER_PAGE_RESOURCE_FULL_TREE"},
            allEntries = true,
            posType = PosType.REMOTE)
    @Override
    public void updateByResourceMenuContent(@Valid ResourceMenuContent content, boolean deleteResourceNotInConfig, boolean deleteMenuNotInConfig, boolean skipMissingAppInstance) {


        /*
         ~ 资源定义处理
         */
        List<Resource> allResources = doResourceHandler(content, deleteResourceNotInConfig);
        // 非接口类型的资源，按编码索引
        Map<String, Resource> alreadyExistedResourcesByCode = allResources.stream().filter(ResourceMenuLaunchApplicationService::isNotApiType).collect(Collectors.toMap(Resource::getCodeName, r -> r));


        /*
          ~ 应用实例资源更新前的检查及关联
         */
        // ①、收集需要删除的应用实例资源
        List<AppInstanceResource> needDeleteAppInstanceResource = appInstanceService.batchGetResourcesBySourceIdNotIn(allResources.stream().map(Resource::getId).collect(Collectors.toSet()), Collections.singleton(ResourceType.CUSTOM));
        // Step ① runs two lookups: instance resources whose source ID is not among the synced
        // resource IDs, and those whose code is not among their codes, both given the CUSTOM type
        // set. Their IDs and owning instance IDs are merged into these two sets, so a row found by
        // both lookups counts once. The ID set drives the deletions of step ②; the instance IDs
        // are kept for the cache eviction at the end.
        Set<Long> needDeleteAppInstanceResourceIds = needDeleteAppInstanceResource.stream().map(AppInstanceResource::getId).collect(Collectors.toSet());
        Set<Long> needCleanCacheAppInstanceIds = needDeleteAppInstanceResource.stream().map(AppInstanceResource::getAppInstanceId).collect(Collectors.toSet());

        // needDeleteAppInstanceResource is reassigned; the first result has already been reduced
        // to the two sets, and this second result is added into them.
        needDeleteAppInstanceResource = appInstanceService.batchGetResourcesByCodeNotIn(allResources.stream().map(Resource::getCodeName).collect(Collectors.toSet()), Collections.singleton(ResourceType.CUSTOM));
        needCleanCacheAppInstanceIds.addAll(needDeleteAppInstanceResource.stream().map(AppInstanceResource::getAppInstanceId).collect(Collectors.toSet()));
        // When any ID was found, instance resources, the menu bindings to them and role grants on
        // them are removed, all keyed by the same instance-resource IDs, before any instance's
        // menus, bindings or resources are loaded below.
        needDeleteAppInstanceResourceIds.addAll(needDeleteAppInstanceResource.stream().map(AppInstanceResource::getId).collect(Collectors.toSet()));

        // ②、移除已移除的资源绑定的菜单
        if (CollectionUtils.isNotEmpty(needDeleteAppInstanceResourceIds)) {
            // 清除应用实例资源
            appInstanceService.deleteAppInstanceResourceByAppInstanceResourceIds(needDeleteAppInstanceResourceIds);
            // 移除配置不存在的资源绑定的菜单
            menuItemService.deleteMenuItemResourceByAppInstanceResourceIds(needDeleteAppInstanceResourceIds);
            // 移除配置不存在的角色资源
            roleService.cleanResourceByResourceIds(needDeleteAppInstanceResourceIds);
        }


        /*
         ~ 各个实例配置信息处理
         */
        List<AppInstanceNode> appInstanceNodeList = content.getAppInstanceNodeList();
        // With no instance nodes the method ends after the resource sync and step ②; the cache
        // eviction and template rebinding further down do not run on this path, which is the one
        // importByFrontendScan takes.
        if (CollectionUtils.isEmpty(appInstanceNodeList)) {
            return;
        }
        // Instances are fetched by code only; tenant codes are compared when each node is matched,
        // so an instance code used by two tenants resolves to the one whose tenant code matches
        // the node.
        List<AppInstance> appInstanceList = appInstanceService.listByCodes(appInstanceNodeList.stream().map(AppInstanceNode::getInstanceCode).collect(Collectors.toList()));
        // Tenants are indexed by ID so each candidate instance's tenant code can be read without
        // another query.
        Map<Long, Tenant> tenantMap = tenantService.listByIds(appInstanceList.stream().map(AppInstance::getTenantId).collect(Collectors.toSet())).stream().collect(Collectors.toMap(Tenant::getId, t -> t));
        // value：应用模板绑定的资源
        Map<Long, List<AppTemplateResource>> needBindAppTemplateResourcesByAppTemplateId = MapUtil.newHashMap();

        // Each node is handled fully before the next: its API instance resources are dropped, its
        // current menus, bindings and instance resources are loaded, the menu tree is walked, then
        // everything is written. The collections declared inside the loop are per instance; only
        // the template map and the cache set span all nodes.
        for (AppInstanceNode appInstanceNode : appInstanceNodeList) {
            // Linear scan over the fetched instances; the first one whose own code and tenant code
            // both equal the node's is used.
            AppInstance appInstance = appInstanceList.stream().filter(a -> {
                Tenant tenant = tenantMap.get(a.getTenantId());
                return a.getCodeName().equals(appInstanceNode.getInstanceCode()) && tenant.getCodeName().equals(appInstanceNode.getTenantCode());
            }).findFirst().orElse(null);

            if (null == appInstance) {
                // With skipMissingAppInstance an unknown instance contributes nothing; otherwise
                // the IllegalArgumentException rolls back the whole import, including the resource
                // sync already done.
                if (skipMissingAppInstance) {
                    continue;
                }
                throw new IllegalArgumentException("appInstance is not exist,instanceCode:" + appInstanceNode.getInstanceCode() + ",tenantCode:" + appInstanceNode.getTenantCode());
            }

            // 移除接口资源
            appInstanceService.deleteAllApiResource(appInstance.getId());

            // 所有菜单
            Map<String, ExistedMenuItem> existedMenusByCode = menuItemService.listExisted(appInstance.getId()).stream().collect(Collectors.toMap(ExistedMenuItem::getCodeName, e -> e));
            // 所有菜单资源绑定关系 直接关联的资源资源
            Map<Long, List<MenuItemResource>> menuItemResourcesByMenuItemId = menuItemService.listMenuItemResourceForAppInstance(appInstance.getId()).stream().collect(Collectors.groupingBy(MenuItemResource::getMenuItemId));
            // 所有应用实例绑定的资源
            Map<String, AppInstanceResource> existedAppInstanceResourcesByCode = appInstanceService.listResourceByAppInstanceId(appInstance.getId()).stream().collect(Collectors.toMap(AppInstanceResource::getCodeName, e -> e));
            // 以处理的菜单，key:code value:menu item
            Map<String, MenuItem> alreadyHandlerMenuItemMapByCode = MapUtil.newHashMap(existedMenusByCode.size());

            // 需要创建的菜单
            List<MenuItem> needCreateMenuItems = new ArrayList<>();
            // 需要更新的菜单
            List<MenuItem> needUpdateMenuItems = new ArrayList<>();
            // 需要删除的菜单
            Map<Long, ExistedMenuItem> needDeleteMenuItemById = MapUtil.newHashMap();
            // 需要创建的应用实例资源
            List<AppInstanceResource> needCreateCollectionOrPageAppInstanceResources = new ArrayList<>();
            // 需要更新的应用实例资源
            List<AppInstanceResource> needUpdateCollectionOrPageAppInstanceResources = new ArrayList<>();
            // 已处理的应用实例资源， key:ID
            Map<Long, AppInstanceResource> alreadyHandlerAppInstanceResourceMapById = MapUtil.newHashMap();
            // 需要解绑的菜单、资源，key:menuId, value:resourceIDs
            Map<Long, Set<Long>> needUnBindMenuResource = MapUtil.newHashMap();
            // 菜单资源绑定关系，需要新绑的
            List<MenuItemResource> needBindMenuResource = new ArrayList<>();
            // 需要更新默认页面原始的菜单、资源绑定关系
            List<MenuItemResource> changeDefaultPageMenuItemResource = new ArrayList<>();

            // Root menus get 1, 2, 3 in list order. sortNo is passed by value, so numbering inside
            // a subtree continues from its root's number without moving the next root: roots A and
            // B, with A having children A1 and A2, give A=1, A1=2, A2=3 and B=2.
            int sortNo = 0;
            // 处理每一个菜单
            for (MenuTreeNode menuTreeNode : appInstanceNode.getMenuList()) {
                sortNo++;
                // handleMenuNode only fills the collections declared above; nothing is written
                // until every root menu has been walked. A null parent marks a root menu.
                handleMenuNode(appInstance
                        , alreadyExistedResourcesByCode
                        , existedMenusByCode
                        , menuItemResourcesByMenuItemId
                        , existedAppInstanceResourcesByCode
                        , alreadyHandlerMenuItemMapByCode
                        , needCreateMenuItems
                        , needUpdateMenuItems
                        , needCreateCollectionOrPageAppInstanceResources
                        , needUpdateCollectionOrPageAppInstanceResources
                        , alreadyHandlerAppInstanceResourceMapById
                        , needUnBindMenuResource
                        , needBindMenuResource
                        , changeDefaultPageMenuItemResource
                        , menuTreeNode, null, sortNo);
            }
            // 应删除未在配置中配置的菜单资源
            if (deleteMenuNotInConfig) {
                // Menus stored before the import whose code was not visited during the walk are
                // queued for deletion; without deleteMenuNotInConfig they are kept with their
                // bindings as they are.
                existedMenusByCode.forEach((code, menu) -> {
                    if (!alreadyHandlerMenuItemMapByCode.containsKey(code)) {
                        needDeleteMenuItemById.put(menu.getId(), menu);
                    }
                });
            }

            // 对处理后的菜单、资源进行生效
            appInstanceService.batchCreateResources(needCreateCollectionOrPageAppInstanceResources);
            // Writes follow a fixed order: instance resources are created and then updated, menus
            // are created with new bindings, existing menus updated, removed menus deleted,
            // default flags changed, and stale bindings removed last. Creating comes before
            // updating because handleAppInstanceResource can queue a resource created in this run
            // for update as well.
            appInstanceService.batchUpdateResources(needUpdateCollectionOrPageAppInstanceResources);
            // needBindMenuResource also holds new bindings for menus that already existed, not
            // only for the menus created here.
            menuItemService.batchInitMenu(needCreateMenuItems, needBindMenuResource);
            menuItemService.batchUpdateMenu(needUpdateMenuItems);
            if (MapUtils.isNotEmpty(needDeleteMenuItemById)) {
                // For each menu to delete, its descendants are listed and the menu's own ID
                // appended, so role grants and menu rows go for the whole subtree; role grants are
                // cleaned before the menus are deleted.
                needDeleteMenuItemById.forEach((id, menu) -> {
                    List<Long> toDeleteIds = menuItemService.listAllChildrenId(menu);
                    // Appending requires listAllChildrenId to return a modifiable list.
                    toDeleteIds.add(id);
                    // 移除配置不存在的角色资源
                    roleService.cleanResourceByMenuItemIds(toDeleteIds);
                    menuItemService.batchDeleteMenuItem(appInstance.getId(), toDeleteIds);
                });
            }
            // Carries both kinds of flag change made in handleMenuNode: a previous default binding
            // switched off and an existing binding switched on as the new default.
            menuItemService.batchModifyMenuItemResource(changeDefaultPageMenuItemResource);

            if (MapUtils.isNotEmpty(needUnBindMenuResource)) {
                // Each queued menu's resource set is widened before cleaning with every instance
                // resource whose parent ID is in the set. Example: unbinding page resource 10 from
                // menu 5 also unbinds element 11 whose parentId is 10. Only one level is added,
                // since the filter reads the set as it was before the addAll.
                needUnBindMenuResource.forEach((menuId, needUnBindResourceIds) -> {
                    // 自动解绑子的
                    List<Long> needUnBindChildrenResourceIds = existedAppInstanceResourcesByCode.values().stream().filter(resource1 -> {

                        return needUnBindResourceIds.contains(resource1.getParentId()) || needUnBindResourceIds.contains(resource1.getId());
                    }).map(AppInstanceResource::getId).collect(Collectors.toList());
                    needUnBindResourceIds.addAll(needUnBindChildrenResourceIds);

                    // Bindings and role grants are both removed for the same menu and the same
                    // widened ID set.
                    menuItemService.cleanMenuItemResourceByMenuIdAndResourceIds(menuId, needUnBindResourceIds);
                    roleService.cleanResourceByMenuItemAndResources(menuId, needUnBindResourceIds);
                });
            }


            // 调整应用实例资源绑定关系

            // 需要初始化的应用资源
            Map<Long, Resource> allResourcesById = allResources.stream().collect(Collectors.toMap(Resource::getId, r -> r));
            // Every instance resource with a source ID is mapped back to its global resource.
            // existedAppInstanceResourcesByCode now also holds the instance resources added during
            // the menu walk, so their sources are included.
            List<Resource> needInitToAppInstanceResourceList = existedAppInstanceResourcesByCode.values().stream().filter(appInstanceResource -> !CodeUtils.isEmptyId(appInstanceResource.getSourceId()))
                    .map(appInstanceResource -> {
                        Long sourceId = appInstanceResource.getSourceId();
                        return allResourcesById.get(sourceId);
                    })
                    .collect(Collectors.toList());
            // toMap throws IllegalStateException if two instance resources point at the same
            // global resource. Page elements whose parent is in this map are added next, then the
            // ancestors of each mapped resource, so the template set covers elements and the
            // parent chain.
            Map<Long, Resource> finalNeedInitToAppInstanceResourceById = needInitToAppInstanceResourceList.stream().collect(Collectors.toMap(Resource::getId, r -> r));
            // 补充这些资源下的页面元素
            allResources.stream().filter(r -> ResourceType.PAGE_ELEMENT == r.getType()).filter(r -> finalNeedInitToAppInstanceResourceById.containsKey(r.getParentId())).forEach(r -> finalNeedInitToAppInstanceResourceById.put(r.getId(), r));

            // 补齐父资源
            for (Resource resource : needInitToAppInstanceResourceList) {
                // Each ID returned by parseParentIds is looked up among the synced resources and
                // put into the map under that ID.
                List<Long> parentIds = resource.parseParentIds();
                for (Long parentId : parentIds) {
                    finalNeedInitToAppInstanceResourceById.put(parentId,allResourcesById.get(parentId));
                }
            }
            // 去除API类型
            List<AppTemplateResource> needBindAppTemplateResources = finalNeedInitToAppInstanceResourceById.values().stream().filter(ResourceMenuLaunchApplicationService::isNotApiType).map(r -> {
                // API resources were filtered out just before; each remaining resource becomes one
                // AppTemplateResource for this instance's template.
                AppTemplateResource appTemplateResource = new AppTemplateResource();
                appTemplateResource.setAppTemplateId(appInstance.getAppTemplateId());
                appTemplateResource.setResourceId(r.getId());
                return appTemplateResource;
            }).collect(Collectors.toList());
            // Entries accumulate per template across all nodes: two instances of template 7 that
            // both contribute resource 5 produce two entries here, merged only at the final
            // rebind.
            List<AppTemplateResource> allAppTemplateResourceList = needBindAppTemplateResourcesByAppTemplateId.computeIfAbsent(appInstance.getAppTemplateId(), (k) -> new ArrayList<>());
            allAppTemplateResourceList.addAll(needBindAppTemplateResources);

            // 补全已有应用实例资源下缺失的页面元素和接口资源
            Map<Long, AppInstanceResource> existedAppInstanceResourcesBySourceId = existedAppInstanceResourcesByCode.values().stream().filter(appInstanceResource -> !CodeUtils.isEmptyId(appInstanceResource.getSourceId())).collect(Collectors.toMap(AppInstanceResource::getSourceId, e -> e));

            // This instance's API instance resources were deleted before
            // existedAppInstanceResourcesByCode was loaded, so every API and page-element resource
            // not present by code is created again when its parent resource is already mapped by
            // an instance resource. Parents come from existedAppInstanceResourcesBySourceId, built
            // just before from the current map (toMap throws on a repeated source ID), so an API
            // whose parent element is inserted in this same batch is not included.
            List<AppInstanceResource> needInsertElementAndApiResourceList = allResources.stream().filter(r -> ResourceType.PAGE_ELEMENT == r.getType() || !isNotApiType(r))
                    .filter(r -> !existedAppInstanceResourcesByCode.containsKey(r.getCodeName()))
                    .filter(r -> {
                        Long parentResourceId = r.getParentId();
                        return existedAppInstanceResourcesBySourceId.containsKey(parentResourceId);
                    })
                    .map(r -> {
                        Long parentResourceId = r.getParentId();
                        AppInstanceResource parentAppInstanceResource = existedAppInstanceResourcesBySourceId.get(parentResourceId);
                        // These instance resources are built with a null ID, unlike
                        // handleAppInstanceResource which draws one from idWorker; the parent link
                        // comes from the matched instance resource.
                        return AppInstanceResource.fromResource(null, appInstance, r, parentAppInstanceResource);
                    })
                    .collect(Collectors.toList());
            appInstanceService.batchCreateResources(needInsertElementAndApiResourceList);

            // Every processed instance joins the eviction set alongside those found in step ①;
            // skipped instances do not.
            needCleanCacheAppInstanceIds.add(appInstance.getId());
        }


        if (CollectionUtils.isNotEmpty(needCleanCacheAppInstanceIds)) {
            for (Long appInstanceId : needCleanCacheAppInstanceIds) {
                // Eviction runs once per distinct instance ID, after every instance has been
                // written.
                appInstanceCacheRepository.cleanPageResourceLevelCache(appInstanceId);
            }
        }

        // Each touched template has its links cleared and rewritten from the pooled list, so a
        // resource not reachable from any of this call's instances of that template drops off it.
        needBindAppTemplateResourcesByAppTemplateId.forEach((appTemplateId, needBindAppTemplateResources) -> {

            // 移除旧的关联资源
            appTemplateService.cleanResourcesForAppTemplate(appTemplateId);
            // 绑定应用实例资源
            Map<Long, AppTemplateResource> needBindAppTemplateResourcesByResourceId = needBindAppTemplateResources.stream().collect(Collectors.toMap(AppTemplateResource::getResourceId, r -> r, (r1, r2) -> r1));
            // Merging by resource ID keeps the first entry, so resource 5 contributed twice to
            // template 7 yields a single link.
            appTemplateService.batchAddAppTemplateResource(needBindAppTemplateResourcesByResourceId.values());
        });
    }


    /**
     * 处理单个菜单节点及其子节点
     *
     * @param sortNo 当前节点的排序号
     */
    private void handleMenuNode(AppInstance appInstance,
                                Map<String, Resource> alreadyExistedResourcesByCode,
                                Map<String, ExistedMenuItem> existedMenusByCode,
                                Map<Long, List<MenuItemResource>> menuItemResourcesByMenuItemId,
                                Map<String, AppInstanceResource> existedAppInstanceResourcesByCode,
                                Map<String, MenuItem> alreadyHandlerMenuItemMapByCode,
                                List<MenuItem> needCreateMenuItems,
                                List<MenuItem> needUpdateMenuItems,
                                List<AppInstanceResource> needCreateCollectionOrPageAppInstanceResources,
                                List<AppInstanceResource> needUpdateCollectionOrPageAppInstanceResources,
                                Map<Long, AppInstanceResource> alreadyHandlerAppInstanceResourceMapById,
                                Map<Long, Set<Long>> needUnBindMenuResource,
                                List<MenuItemResource> needBindMenuResource,
                                List<MenuItemResource> changeDefaultPageMenuItemResource,
                                MenuTreeNode menuTreeNode,
                                MenuItem parentMenuItem,
                                int sortNo) {

        // alreadyHandlerMenuItemMapByCode spans the whole instance, so a menu code repeated
        // anywhere in the tree raises CODE_REPEAT and rolls back the import.
        String menuCode = menuTreeNode.getCode();

        // 编码重复
        if (alreadyHandlerMenuItemMapByCode.containsKey(menuCode)) {
            throw new BaseI18nException(UserErrorCode.CODE_REPEAT, new Object[]{menuCode});
        }


        // 当前处理过程中的菜单项
        MenuItem menuItem;

        // 待更新菜单
        if (existedMenusByCode.containsKey(menuCode)) {
            // A menu that exists by code keeps its stored ID; updateFromMenuTreeNode builds the
            // updated menu from the node, the parent menu and that ID.
            ExistedMenuItem existedMenuItem = existedMenusByCode.get(menuCode);
            menuItem = MenuItem.updateFromMenuTreeNode(menuTreeNode
                    , parentMenuItem
                    , existedMenuItem.getId(), sortNo);
            needUpdateMenuItems.add(menuItem);
        }

        // 待创建菜单
        else {
            // A new menu gets its idWorker ID now, so its child menus and bindings can refer to it
            // before the batch insert.
            menuItem = MenuItem.createFromMenuTreeNode(appInstance, menuTreeNode, parentMenuItem, idWorker.nextId(), sortNo);
            needCreateMenuItems.add(menuItem);
        }
        // Registered before the children are walked, so a child that repeats its parent's code
        // also fails the duplicate check.
        alreadyHandlerMenuItemMapByCode.put(menuCode, menuItem);

        // 默认页面处理
        List<String> currentPageResourceCodes = menuTreeNode.getPageResources();
        // For a new menu nothing is found, as its fresh ID has no stored bindings, so every listed
        // page becomes a new binding.
        List<MenuItemResource> existedMenuItemResources = menuItemResourcesByMenuItemId.getOrDefault(menuItem.getId(), Collections.emptyList());
        // Stays null when the node lists no page codes; the page loop is then skipped and every
        // stored binding of the menu is queued for unbinding.
        Long defaultPageResourceId = null;

        // 对默认页面设置
        for (String currentPageResourceCode : currentPageResourceCodes) {
            // 获取到应用实例对于页面
            AppInstanceResource appInstanceResource = handleAppInstanceResource(appInstance
                    , alreadyExistedResourcesByCode
                    , existedAppInstanceResourcesByCode
                    , needCreateCollectionOrPageAppInstanceResources
                    , needUpdateCollectionOrPageAppInstanceResources
                    , alreadyHandlerAppInstanceResourceMapById
                    , currentPageResourceCode);

            // 第一个页面资源作为默认资源
            if (null == defaultPageResourceId) {
                // The first listed page sets the default. A stored default binding that points at
                // another resource is switched off and queued. Example: codes [p2, p1] on a menu
                // whose default binding was p1 make p2 the default and switch p1 off.
                defaultPageResourceId = appInstanceResource.getId();
                MenuItemResource defaultMenuItemResource = existedMenuItemResources.stream().filter(r -> Boolean.TRUE.equals(r.getDefaultResource())).findFirst().orElse(null);
                // 原来默认资源不是新定义的默认页面
                if (null != defaultMenuItemResource && !defaultMenuItemResource.getResourceId().equals(defaultPageResourceId)) {
                    defaultMenuItemResource.setDefaultResource(false);
                    changeDefaultPageMenuItemResource.add(defaultMenuItemResource);
                }
            }

            // 获取资源绑定关系
            MenuItemResource menuItemResource = existedMenuItemResources.stream().filter(r -> r.getResourceId().equals(appInstanceResource.getId())).findFirst().orElse(null);

            // 新的绑定关系
            if (null == menuItemResource) {
                // A missing binding is created, flagged default only when it is for the first
                // listed page.
                menuItemResource = MenuItemResource.init(appInstance, menuItem, appInstanceResource, defaultPageResourceId.equals(appInstanceResource.getId()));
                needBindMenuResource.add(menuItemResource);
            }

            // 存在绑定关系且是默认资源
            else {
                // An existing binding is queued only when it is for the default page, and its flag
                // is set even if it was already true. Existing bindings for later pages are left
                // as they are; a stale default among them was already switched off above.
                if (defaultPageResourceId.equals(menuItemResource.getResourceId())) {
                    menuItemResource.setDefaultResource(true);
                    changeDefaultPageMenuItemResource.add(menuItemResource);
                }
            }


        }


        // 解绑不需资源
        existedMenuItemResources.forEach(menuItemResource -> {
            // A stored binding is kept only if its resource was resolved in this run and its code
            // is one of this node's page codes; any other is queued for unbinding under this menu.
            // The resolved-resource map spans all menus of the instance, so it is the code check
            // that ties the decision to this node.
            AppInstanceResource appInstanceResource = alreadyHandlerAppInstanceResourceMapById.get(menuItemResource.getResourceId());

            if (null != appInstanceResource && currentPageResourceCodes.contains(appInstanceResource.getCodeName())) {
                return;
            }
            // The set is keyed by menu ID and filled across the walk; the unbind step widens it
            // with child resources before cleaning.
            Set<Long> needUnBindAppInstanceResourceIds = needUnBindMenuResource.computeIfAbsent(menuItem.getId(), menuId -> new HashSet<>());
            needUnBindAppInstanceResourceIds.add(menuItemResource.getResourceId());
        });


        // 递归构建子
        for (MenuTreeNode chileNode : menuTreeNode.getChildren()) {

            // Children are numbered on from this node's own number, one per sibling; each child's
            // subtree continues from that child's value because sortNo is passed by value.
            sortNo++;
            handleMenuNode(appInstance
                    , alreadyExistedResourcesByCode
                    , existedMenusByCode
                    , menuItemResourcesByMenuItemId
                    , existedAppInstanceResourcesByCode
                    , alreadyHandlerMenuItemMapByCode
                    , needCreateMenuItems
                    , needUpdateMenuItems
                    , needCreateCollectionOrPageAppInstanceResources
                    , needUpdateCollectionOrPageAppInstanceResources
                    , alreadyHandlerAppInstanceResourceMapById
                    , needUnBindMenuResource
                    , needBindMenuResource
                    , changeDefaultPageMenuItemResource
                    , chileNode, menuItem, sortNo);
        }
    }


    /**
     * 处理页面资源对应的应用实例资源，父资源先行处理
     *
     * @param appInstance                                    参数不能为null
     * @param appInstanceResourceMapById                     参数不能为null
     */
    private AppInstanceResource handleAppInstanceResource(AppInstance appInstance
            , Map<String, Resource> alreadyExistedResourcesByCode
            , Map<String, AppInstanceResource> existedAppInstanceResourcesByCode
            , List<AppInstanceResource> needCreateCollectionOrPageAppInstanceResources, List<AppInstanceResource> needUpdateCollectionOrPageAppInstanceResources
            , Map<Long, AppInstanceResource> appInstanceResourceMapById, String resourceCode) {
        // Resolves a page code to its instance resource, creating or updating it, and returns it
        // with an ID. Only codes in alreadyExistedResourcesByCode, which holds no API resources,
        // can be resolved; an unknown code or a non-PAGE type throws IllegalArgumentException and
        // rolls back the import.
        AppInstanceResource parentAppInstanceResource = null;
        Resource resource = alreadyExistedResourcesByCode.get(resourceCode);

        if (null == resource) {
            throw new IllegalArgumentException("resource is not exist,resourceCode:" + resourceCode);
        }
        if (!ResourceType.PAGE.equals(resource.getType())) {
            throw new IllegalArgumentException("resource is not page,resourceCode:" + resourceCode);
        }

        // The parent is found by scanning all non-API resources for its ID and is resolved first
        // by recursion, so this resource can link to the parent's instance resource. The parent
        // passes the same checks, so a page whose parent is not a PAGE, such as an element, makes
        // this throw; a parent ID matching nothing makes the page a root.
        Resource parentResource = alreadyExistedResourcesByCode.values().stream().filter(r -> r.getId().equals(resource.getParentId())).findFirst().orElse(null);
        if (null != parentResource) {
            parentAppInstanceResource = handleAppInstanceResource(appInstance
                    , alreadyExistedResourcesByCode
                    , existedAppInstanceResourcesByCode
                    , needCreateCollectionOrPageAppInstanceResources
                    , needUpdateCollectionOrPageAppInstanceResources
                    , appInstanceResourceMapById
                    , parentResource.getCodeName());
        }

        AppInstanceResource appInstanceResource;

        // Creation draws a new ID from idWorker; an existing instance resource is updated in place
        // from the global resource and the resolved parent.
        if (!existedAppInstanceResourcesByCode.containsKey(resourceCode)) {
            appInstanceResource = AppInstanceResource.fromResource(idWorker.nextId(), appInstance, resource, parentAppInstanceResource);
            needCreateCollectionOrPageAppInstanceResources.add(appInstanceResource);
        } else {
            appInstanceResource = existedAppInstanceResourcesByCode.get(resourceCode);
            appInstanceResource.updateByResource(resource, parentAppInstanceResource);
            needUpdateCollectionOrPageAppInstanceResources.add(appInstanceResource);
        }
        // Both maps are updated so later calls reuse this object. A second call for the same code,
        // as for a shared parent or a page bound to two menus, takes the update branch and queues
        // the same object for update, even if it was first queued for creation.
        appInstanceResourceMapById.put(appInstanceResource.getId(), appInstanceResource);
        existedAppInstanceResourcesByCode.put(appInstanceResource.getCodeName(), appInstanceResource);
        return appInstanceResource;
    }


    /**
     * True for any type other than VIEW_API and ACTION_API, including a null type.
     */
    private static boolean isNotApiType(Resource r) {
        return ResourceType.VIEW_API != r.getType() && ResourceType.ACTION_API != r.getType();
    }

    /**
     * 处理资源信息
     *
     * @param content                  参数不能为 null
     * @param deleteResourceNotInConfig 是否删除配置中不存在的资源
     * @return 处理后的全部资源
     */
    private List<Resource> doResourceHandler(ResourceMenuContent content, boolean deleteResourceNotInConfig) {

        // Stored PAGE and PAGE_ELEMENT resources are loaded by sort_no and keyed by code, where a
        // repeated code makes toMap throw; API resources are not loaded because handleApi always
        // creates them anew.
        List<ResourceTreeNode> treeNodes = content.getResourceTree();
        /*
         ~ 线上全部已存在
         */
        Map<String, Resource> resourceMapByCode = getAllResourceOrderBySortNo(Arrays.asList(ResourceType.PAGE, ResourceType.PAGE_ELEMENT)).stream().collect(Collectors.toMap(Resource::getCodeName, r -> r));
        // Holds the codes seen in the incoming tree; it drives both duplicate detection and the
        // choice of which stored resources count as not in config.
        Map<String, Resource> alreadyHandlerResourceMapByCode = MapUtil.newHashMap(resourceMapByCode.size());

        // 关联的新增关系
        List<Resource> needCreateResources = new ArrayList<>(resourceMapByCode.size());
        // 关联的更新关系
        List<Resource> needUpdateResources = new ArrayList<>(resourceMapByCode.size());
        // 关联的删除关系
        List<Resource> needDeleteResources = new ArrayList<>(resourceMapByCode.size());

        // The API catalog is read once with an empty query DTO and reused for every ApiWrap lookup
        // during the walk.
        List<ApiDatasourceListVo> apiRspDtoList = api.listApi(new ApiDatasourcePageDto());

        // Starting from 0 numbers the top-level nodes from 1.
        handleResource(null, treeNodes, resourceMapByCode, apiRspDtoList, alreadyHandlerResourceMapByCode, needCreateResources, needUpdateResources, 0);

        // 收集配置中不存在的资源
        if (deleteResourceNotInConfig) {
            // Only stored pages and elements can be queued here, as no API resources are in
            // resourceMapByCode.
            resourceMapByCode.forEach((code, resource) -> {
                if (!alreadyHandlerResourceMapByCode.containsKey(code)) {
                    needDeleteResources.add(resource);
                }
            });
        }

        // Old API children of updated resources are deleted before the updates and creates run,
        // because their new API children are in needCreateResources and are inserted afterwards.
        if (CollectionUtils.isNotEmpty(needUpdateResources)) {
            // 清除待更新的资源下的接口 等于 移除旧的 api，新增在子方法处理中
            resourceService.batchDeleteByParentId(needUpdateResources.stream().map(Resource::getId).collect(Collectors.toSet()), Arrays.asList(ResourceType.ACTION_API, ResourceType.VIEW_API));
            logger.info("更新资源数量:{}", needUpdateResources.size());
            resourceService.batchModifyResourceWithoutCheck(needUpdateResources);
        }
        if (CollectionUtils.isNotEmpty(needCreateResources)) {
            logger.info("新增资源数量:{}", needCreateResources.size());
            resourceService.batchCreateResourceWithoutCheck(needCreateResources);
        }
        if (CollectionUtils.isNotEmpty(needDeleteResources)) {
            logger.info("删除资源数量:{}", needDeleteResources.size());
            // IDs are de-duplicated, and template links to these resources are cleared before the
            // resources themselves are deleted.
            List<Long> needDeleteIds = needDeleteResources.stream().map(Resource::getId).distinct().collect(Collectors.toList());
            // 先解绑关联的 应用模板资源
            appTemplateService.batchCleanResource(needDeleteIds);
            resourceService.batchDelete(needDeleteIds);
        }


        // The result holds created resources, new API links included, updated ones and, when
        // nothing is deleted, stored pages and elements left out of the config; step ① compares
        // instance resources against this list.
        List<Resource> alreadyExistedResources = new ArrayList<>(needCreateResources);
        alreadyExistedResources.addAll(needUpdateResources);
        if (!deleteResourceNotInConfig) {
            resourceMapByCode.forEach((code, resource) -> {
                if (!alreadyHandlerResourceMapByCode.containsKey(code)) {
                    alreadyExistedResources.add(resource);
                }
            });
        }

        return alreadyExistedResources;
    }

    /**
     * @param sortNo 起始排序号，每个节点依次加一
     */
    private void handleResource(Resource parent, List<?> nodes, Map<String, Resource> resourceMapByCode, List<ApiDatasourceListVo> apiRspDtoList, Map<String, Resource> alreadyHandlerResourceMapByCode, List<Resource> needCreateResources, List<Resource> needUpdateResources, int sortNo) {
        for (Object node : nodes) {
            // The number is taken before the type check, so a node of none of the three types is
            // skipped yet still uses one. Each nested list restarts from its owner's number: a
            // node numbered 3 with two APIs and two elements gives the APIs 4 and 5 and the
            // elements 4 and 5.
            sortNo++;
            if (node instanceof ResourceTreeNode) {
                handleResourceTreeNode(parent, resourceMapByCode, apiRspDtoList, alreadyHandlerResourceMapByCode, needCreateResources, needUpdateResources, sortNo, (ResourceTreeNode) node);
            } else if (node instanceof PageElement) {
                handlePageElement(parent, resourceMapByCode, apiRspDtoList, alreadyHandlerResourceMapByCode, needCreateResources, needUpdateResources, sortNo, (PageElement) node);
            } else if (node instanceof ApiWrap) {
                handleApi(parent, apiRspDtoList, needCreateResources, sortNo, (ApiWrap) node);
            }
        }
    }

    private void handleApi(Resource parent, List<ApiDatasourceListVo> apiRspDtoList, List<Resource> needCreateResources, int sortNo, ApiWrap apiWrap) {

        // The catalog entry must match group, path and method, each compared null-safely so two
        // nulls count as equal; the first match wins, and no match fails the import.
        ApiDatasourceListVo apiDetail = apiRspDtoList.stream().filter(apiRspDto -> ObjectUtils.nullSafeEquals(apiWrap.getGroup(), apiRspDto.getDocGroup()) && ObjectUtils.nullSafeEquals(apiWrap.getPath(), apiRspDto.getPath()) && ObjectUtils.nullSafeEquals(apiWrap.getMethod(), apiRspDto.getMethod())).findFirst().orElse(null);
        if (null == apiDetail) {
            throw new IllegalArgumentException("api not found, group:" + apiWrap.getGroup() + ", path:" + apiWrap.getPath() + ", method:" + apiWrap.getMethod());
        }
        // API links are never matched to stored ones: each ApiWrap becomes a new resource bound to
        // the catalog entry's ID.
        Resource resource = Resource.fromApiWrap(parent, apiDetail.getId(), apiWrap, sortNo);
        needCreateResources.add(resource);
    }

    private void handlePageElement(Resource parent, Map<String, Resource> resourceMapByCode, List<ApiDatasourceListVo> apiRspDtoList, Map<String, Resource> alreadyHandlerResourceMapByCode, List<Resource> needCreateResources, List<Resource> needUpdateResources, int sortNo, PageElement pageElement) {
        Resource resource;
        String code = pageElement.getCode();
        // The handled-code map is shared with pages, so an element code equal to any page or
        // element code already seen raises CODE_REPEAT.
        if (alreadyHandlerResourceMapByCode.containsKey(code)) {
            throw new BaseI18nException(UserErrorCode.CODE_REPEAT, new Object[]{code});
        }

        // A stored element matches by its current code first and by getLastedCode second; only
        // when neither is stored is a new resource with an idWorker ID created.
        if (!resourceMapByCode.containsKey(code) && !resourceMapByCode.containsKey(pageElement.getLastedCode())) {
            resource = Resource.fromPageElement(parent, idWorker.nextId(), pageElement, sortNo);
            needCreateResources.add(resource);
        } else {
            resource = resourceMapByCode.containsKey(code) ? resourceMapByCode.get(code) : resourceMapByCode.get(pageElement.getLastedCode());
            resource.updateByPageElement(parent, pageElement, sortNo);
            needUpdateResources.add(resource);
        }
        // Registered under the incoming code; only the element's APIs are walked beneath it.
        alreadyHandlerResourceMapByCode.put(code, resource);
        handleResource(resource, pageElement.getApis(), resourceMapByCode, apiRspDtoList, alreadyHandlerResourceMapByCode, needCreateResources, needUpdateResources, sortNo);
    }

    private void handleResourceTreeNode(Resource parent, Map<String, Resource> resourceMapByCode, List<ApiDatasourceListVo> apiRspDtoList, Map<String, Resource> alreadyHandlerResourceMapByCode, List<Resource> needCreateResources, List<Resource> needUpdateResources, int sortNo, ResourceTreeNode resourceTreeNode) {

        Resource resource;
        String code = resourceTreeNode.getCode();
        if (alreadyHandlerResourceMapByCode.containsKey(code)) {
            throw new BaseI18nException(UserErrorCode.CODE_REPEAT, new Object[]{code});
        }

        if (!resourceMapByCode.containsKey(code) && !resourceMapByCode.containsKey(resourceTreeNode.getLastedCode())) {
            resource = Resource.fromResourceTreeNode(parent, idWorker.nextId(), resourceTreeNode, sortNo);
            needCreateResources.add(resource);
        } else {
            // When only the lasted code is stored, the entry is moved to the new code in
            // resourceMapByCode, so the not-in-config check in doResourceHandler finds it among
            // the handled codes and neither deletes it nor adds it a second time.
            resource = resourceMapByCode.get(code);
            if (null == resource) {
                resource = resourceMapByCode.remove(resourceTreeNode.getLastedCode());
                resourceMapByCode.put(code, resource);
            }
            resource.updateByResourceTreeNode(parent, resourceTreeNode, sortNo);
            needUpdateResources.add(resource);
        }
        alreadyHandlerResourceMapByCode.put(code, resource);
        // APIs, elements and child pages are walked in that order, each list numbered from this
        // node's sortNo.
        handleResource(resource, resourceTreeNode.getApis(), resourceMapByCode, apiRspDtoList, alreadyHandlerResourceMapByCode, needCreateResources, needUpdateResources, sortNo);
        handleResource(resource, resourceTreeNode.getElements(), resourceMapByCode, apiRspDtoList, alreadyHandlerResourceMapByCode, needCreateResources, needUpdateResources, sortNo);
        handleResource(resource, resourceTreeNode.getChildren(), resourceMapByCode, apiRspDtoList, alreadyHandlerResourceMapByCode, needCreateResources, needUpdateResources, sortNo);
    }


    /**
     * 获取所有应用实例对应的模板内容
     *
     * @param appInstanceCodes 参数可以为empty 表示全部
     */

    private List<AppInstanceNode> generateAppInstanceContent(List<String> appInstanceCodes) {
        // A null or empty code list exports every instance; tenants for all instances are then
        // loaded in one call.
        List<AppInstance> appInstanceList = CollectionUtils.isEmpty(appInstanceCodes) ? appInstanceService.listAll() : appInstanceService.listByCodes(appInstanceCodes);
        Map<Long, Tenant> tenantMap = tenantService.listByIds(appInstanceList.stream().map(AppInstance::getTenantId).collect(Collectors.toSet())).stream().collect(Collectors.toMap(Tenant::getId, t -> t));
        List<AppInstanceNode> appInstanceNodeList = new ArrayList<>(appInstanceList.size());
        for (AppInstance appInstance : appInstanceList) {
            // Menus come ordered by sort number, which fixes sibling order in the rebuilt tree;
            // page resources are keyed by ID for the code lookup in buildMenuTreeNode.
            List<MenuItem> menuItems = menuItemService.listOrderBySortNo(appInstance.getId());
            Map<Long, AppInstanceResource> appInstanceResourcesMap = menuItemService.listPageResourcesForAppInstance(appInstance.getId()).stream().collect(Collectors.toMap(AppInstanceResource::getId, appInstanceResource -> appInstanceResource));
            Map<Long, List<MenuItemResource>> menuResourceMap = menuItemService.listMenuItemResourceForAppInstance(appInstance.getId()).stream().collect(Collectors.groupingBy(MenuItemResource::getMenuItemId));

            // 构建菜单内容
            List<MenuTreeNode> rootMenuList = new ArrayList<>();
            Map<Long, MenuTreeNode> alreadyBuildMenuMap = MapUtil.newHashMap(menuItems.size());
            // Nodes are created on first reference, as the menu itself or as a parent, so a child
            // listed before its parent attaches to the same node object that the parent's row
            // fills in later. A parent ID that never appears as a menu leaves its placeholder
            // unattached, and that subtree is missing from the export.
            for (MenuItem menuItem : menuItems) {
                MenuTreeNode node = alreadyBuildMenuMap.computeIfAbsent(menuItem.getId(), (id) -> new MenuTreeNode());
                buildMenuTreeNode(menuItem, node, menuResourceMap.get(menuItem.getId()), appInstanceResourcesMap);
                Long parentId = menuItem.getParentId();
                if (CodeUtils.isEmptyId(parentId)) {
                    rootMenuList.add(node);
                } else {
                    MenuTreeNode parentNode = alreadyBuildMenuMap.computeIfAbsent(parentId, (id) -> new MenuTreeNode());
                    parentNode.getChildren().add(node);
                }
            }
            AppInstanceNode appInstanceNode = new AppInstanceNode();
            Tenant tenant = tenantMap.get(appInstance.getTenantId());
            // A missing tenant aborts the whole export with UnsupportedOperationException, after
            // this instance's menus were already built.
            if (null == tenant) {
                throw new UnsupportedOperationException("tenant [" + appInstance.getTenantId() + "] not found");
            }
            appInstanceNode.setTenantCode(tenant.getCodeName());
            appInstanceNode.setInstanceCode(appInstance.getCodeName());
            appInstanceNode.setMenuList(rootMenuList);
            appInstanceNodeList.add(appInstanceNode);
        }

        return appInstanceNodeList;
    }

    private void buildMenuTreeNode(MenuItem sourceMenuItem, MenuTreeNode targetNode, List<MenuItemResource> menuItemResources, Map<Long, AppInstanceResource> appInstanceResourcesMap) {
        targetNode.setCode(sourceMenuItem.getCodeName());
        targetNode.setName(sourceMenuItem.getName());
        targetNode.setStatus(sourceMenuItem.getStatus());
        targetNode.setIcon(sourceMenuItem.getIcon());
        targetNode.setRemark(sourceMenuItem.getRemark());
        // menuTags is stored as a JSON string array; a blank value exports as an empty list.
        targetNode.setMenuTags(StringUtils.isNoneBlank(sourceMenuItem.getMenuTags()) ? JsonUtils.toListObject(sourceMenuItem.getMenuTags(), String.class) : Collections.emptyList());
        // Bindings whose resource is not among the instance's page resources are dropped. Codes
        // pass through a set, so repeats disappear, binding order is not kept and which binding
        // was the default is not exported. A menu with no bindings leaves pageResources at the
        // node's own default.
        if (null != menuItemResources && null != appInstanceResourcesMap) {
            Set<String> pageResourceCodes = menuItemResources.stream().filter(menuItemResource -> {
                return appInstanceResourcesMap.containsKey(menuItemResource.getResourceId()) && null != appInstanceResourcesMap.get(menuItemResource.getResourceId());
            }).map(menuItemResource -> {
                AppInstanceResource resource = appInstanceResourcesMap.get(menuItemResource.getResourceId());
                return resource.getCodeName();
            }).collect(Collectors.toSet());
            targetNode.setPageResources(new ArrayList<>(pageResourceCodes));
        }

    }

    /**
     * 获取所有资源
     *
     * @return ({@link List<ResourceTreeNode>})
     */
    private List<ResourceTreeNode> generateResourceContent() {
        // 获取所有资源数据
        List<Resource> resourceList = getAllResourceOrderBySortNo(null);
        // 所有资源id为key
        Map<Long, Resource> resourceMapById = MapUtil.newHashMap(resourceList.size());
        // 页面
        List<Resource> collectionAndPageList = new ArrayList<>(resourceList.size());
        // api
        List<Resource> apiList = new ArrayList<>(resourceList.size());
        // 页面元素
        List<Resource> pageElementList = new ArrayList<>(resourceList.size());

        // 分类
        for (Resource resource : resourceList) {
            // Resources were loaded with null types, so every type is read; types other than PAGE,
            // the two API types and PAGE_ELEMENT are not exported.
            if (ResourceType.PAGE.equals(resource.getType())) {
                collectionAndPageList.add(resource);
            } else if (ResourceType.ACTION_API == resource.getType() || ResourceType.VIEW_API == resource.getType()) {
                apiList.add(resource);
            } else if (ResourceType.PAGE_ELEMENT == resource.getType()) {
                pageElementList.add(resource);
            }
            resourceMapById.put(resource.getId(), resource);
        }

        // 构建页面 资源
        Map<Long, ResourceTreeNode> alreadyBuildTreeNodeMap = MapUtil.newHashMap(resourceList.size());
        // Pages are built first so elements and APIs can find parent nodes by ID; elements are
        // built before APIs because an API may hang under an element.
        List<ResourceTreeNode> treeNodes = buildTree(alreadyBuildTreeNodeMap, collectionAndPageList);

        // 构建页面元素
        Map<Long, PageElement> alreadyBuildPageElementMap = buildPageElement(alreadyBuildTreeNodeMap, pageElementList);

        // 构建API
        buildApi(alreadyBuildTreeNodeMap, alreadyBuildPageElementMap, apiList);

        return treeNodes;
    }

    private Map<Long, PageElement> buildPageElement(Map<Long, ResourceTreeNode> alreadyBuildTreeNodeMap, List<Resource> pageElementList) {
        // 构建完成的页面元素 资源
        Map<Long, PageElement> alreadyBuildPageElementMap = MapUtil.newHashMap(pageElementList.size());
        // An element is exported only when its parent is a page node; one with no parent ID or a
        // parent that is not a page is dropped.
        for (Resource resource : pageElementList) {
            Long parentId = resource.getParentId();
            if (!CodeUtils.isEmptyId(parentId)) {
                ResourceTreeNode parent = alreadyBuildTreeNodeMap.get(parentId);
                if (null != parent) {
                    PageElement pageElement = resource.toPageElement();
                    alreadyBuildPageElementMap.put(resource.getId(), pageElement);
                    parent.getElements().add(pageElement);
                }
            }
        }
        return alreadyBuildPageElementMap;
    }

    private void buildApi(Map<Long, ResourceTreeNode> alreadyBuildTreeNodeMap, Map<Long, PageElement> alreadyBuildPageElementMap, List<Resource> apiList) {
        Map<Long, ApiDatasourceListVo> apiMapById = MapUtil.newHashMap(apiList.size());
        // Catalog entries are fetched by bind entity ID in chunks of 1000: 2500 API resources make
        // three calls, of 1000, 1000 and 500 IDs. A repeated ID within one response makes toMap
        // throw.
        List<List<Resource>> partitionApiResource = ListUtils.partition(apiList, 1000);
        for (List<Resource> resources : partitionApiResource) {
            ApiDatasourcePageDto queryDto = new ApiDatasourcePageDto();
            queryDto.setIds(resources.stream().map(Resource::getBindEntityId).collect(Collectors.toList()));
            List<ApiDatasourceListVo> apiRspDtoList = api.listApi(queryDto);
            apiMapById.putAll(apiRspDtoList.stream().collect(Collectors.toMap(ApiDatasourceListVo::getId, apiRspDto1 -> apiRspDto1)));
        }
        for (Resource resource : apiList) {
            Long parentId = resource.getParentId();
            if (!CodeUtils.isEmptyId(parentId)) {
                // A page parent is tried first, then an element parent; an API with no parent
                // found or no catalog entry is left out of the export.
                BaseResource parent = alreadyBuildTreeNodeMap.get(parentId);
                if (null == parent) {
                    parent = alreadyBuildPageElementMap.get(parentId);
                }
                ApiDatasourceListVo apiRspDto = apiMapById.get(resource.getBindEntityId());
                if (null != parent && null != apiRspDto) {
                    parent.getApis().add(resource.toApiWrap(apiRspDto));
                }
            }
        }
    }


    private List<ResourceTreeNode> buildTree(Map<Long, ResourceTreeNode> alreadyBuildTreeNodeMap, List<Resource> collectionAndPageList) {
        List<ResourceTreeNode> list = new ArrayList<>();
        for (Resource resource : collectionAndPageList) {
            // A placeholder lets a page seen before its parent attach to the node that the
            // parent's own row fills in later, since buildResourceTreeNode is applied to the
            // existing node.
            ResourceTreeNode node = alreadyBuildTreeNodeMap.computeIfAbsent(resource.getId(), (key) -> new ResourceTreeNode());
            resource.buildResourceTreeNode(node);
            // Resources whose parent ID counts as empty per CodeUtils become roots, in sort_no
            // order.
            if (CodeUtils.isEmptyId(resource.getParentId())) {
                list.add(node);
            } else {
                ResourceTreeNode parent = alreadyBuildTreeNodeMap.computeIfAbsent(resource.getParentId(), (key) -> new ResourceTreeNode());
                parent.getChildren().add(node);
            }
        }
        return list;
    }

    /**
     * 获取所有的资源，根据 sort_no 排序
     *
     * @param types ({@link List< ResourceType >}) When null is no parameter
     * @return ({@link List<Resource>})
     */
    private List<Resource> getAllResourceOrderBySortNo(List<ResourceType> types) {

        ResourceQuery query = new ResourceQuery();
        query.setTypeIn(types);
        // Sorting by sort_no ascending fixes the order of siblings in every tree built from the
        // result.
        query.setOrderFragment(new OrderFragment("sort_no", "asc"));
        return resourceService.queryResource(query);
    }

    /**
     * 以前端扫描出的页面树更新全局资源定义(不涉及应用实例与菜单), 返回导入的页面与元素编码
     *
     * @param syncResourceTree 为 true 时删除扫描结果中没有的资源, null 视为 false
     */
    @Override
    public List<String> importByFrontendScan(Boolean syncResourceTree, List<PageResourceImportDto> pageResources) {
        // getAllCodesAndBuildFrontendCode is called for each page with its own frontendCode and
        // fills codes; the LinkedHashSet keeps first-seen order and drops repeats. The returned
        // list comes from this set, not from what the import wrote.
        Set<String> codes = new LinkedHashSet<>();
        pageResources.forEach(page -> page.getAllCodesAndBuildFrontendCode(codes, page.getFrontendCode()));
        ResourceMenuContent content = new ResourceMenuContent();
        content.setResourceTree(pageResources.stream().map(ResourceMenuLaunchApplicationService::toResourceTreeNode)
                .collect(Collectors.toList()));
        // With no instance nodes, the shared import stops after the resource sync and the
        // instance-resource cleanup, so no menu is touched on this path.
        content.setAppInstanceNodeList(new ArrayList<>());
        // Menu deletion is off and missing instances are skipped; both flags only act on instance
        // nodes, of which there are none here.
        updateByResourceMenuContent(content, Boolean.TRUE.equals(syncResourceTree), false, true);
        return new ArrayList<>(codes);
    }

    /**
     * Each scanned page becomes a PAGE node with status ENABLED; its elements are ENABLED too. No
     * APIs are attached, so an existing page updated through this path has its API children
     * removed in doResourceHandler and gets none back.
     */
    private static ResourceTreeNode toResourceTreeNode(PageResourceImportDto page) {
        ResourceTreeNode node = new ResourceTreeNode();
        node.setCode(page.getCode());
        node.setName(page.getName());
        node.setStatus(ResourceStatus.ENABLED);
        node.setResourceType(ResourceType.PAGE);
        node.setAccessPath(page.getPath());
        node.setResourcePath(page.getComponentPath());
        // Null element and child lists are treated as empty; children are converted recursively
        // with the same rules.
        if (page.getElements() != null) {
            page.getElements().forEach(e -> {
                PageElement element = new PageElement();
                element.setCode(e.getCode());
                element.setName(e.getName());
                element.setStatus(ResourceStatus.ENABLED);
                node.getElements().add(element);
            });
        }
        if (page.getChildren() != null) {
            page.getChildren().forEach(child -> node.getChildren().add(toResourceTreeNode(child)));
        }
        return node;
    }

    /**
     * 未实现: 网关路由的别名配置不在本程序中
     */
    @Override
    public void refreshApiCodeRouteAlias() {
        // Every call ends in UnsupportedOperationException carrying the method name as its
        // message.
        throw new UnsupportedOperationException("refreshApiCodeRouteAlias");
    }
}
