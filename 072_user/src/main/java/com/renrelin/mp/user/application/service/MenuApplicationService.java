/*
 * Keeps menu items in step with the resources they open, across per-app-instance resources, global
 * resources and role grants. Callers can manage menus directly, sync them from form pages and form
 * groups, or bundle-create a page with its elements and APIs. A form sync first creates or
 * reconciles the AppInstanceResource for the page or group, then creates or modifies the menu item
 * that points at it, so the resource id exists before any menu link is written. Removing resources
 * or menu items also cleans the matching role grants. Public write methods run in one transaction
 * that rolls back on any exception.
 */
package com.renrelin.mp.user.application.service;

import com.renrelin.mp.bbc.i18n.api.annotation.EnableI18nQuery;
import com.renrelin.mp.bc.cache.annotation.MultiLevelEvict;
import com.renrelin.mp.bc.cache.annotation.PosType;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.user.api.appinstance.enums.AppInstanceResourceLinkType;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.menu.MenuApi;
import com.renrelin.mp.user.api.menu.dto.FormGroupDto;
import com.renrelin.mp.user.api.menu.dto.FormPageDto;
import com.renrelin.mp.user.api.menu.dto.MenuItemCreateDto;
import com.renrelin.mp.user.api.menu.dto.MenuItemModifyDto;
import com.renrelin.mp.user.api.menu.dto.MenuItemResourceCreateDto;
import com.renrelin.mp.user.api.menu.dto.MenuItemTreeModifyDto;
import com.renrelin.mp.user.api.menu.dto.MenuResourceBundleCreateDto;
import com.renrelin.mp.user.api.menu.enums.MenuSource;
import com.renrelin.mp.user.api.menu.enums.MenuStatus;
import com.renrelin.mp.user.api.menu.vo.MenuItemInfoVo;
import com.renrelin.mp.user.api.menu.vo.MenuItemTreeNodeVo;
import com.renrelin.mp.user.api.menu.vo.MenuResourceTreeVo;
import com.renrelin.mp.user.api.resource.enums.PageType;
import com.renrelin.mp.user.api.resource.enums.ResourceStatus;
import com.renrelin.mp.user.api.resource.enums.ResourceType;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstance;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstanceResource;
import com.renrelin.mp.user.domain.appinstance.service.AppInstanceService;
import com.renrelin.mp.user.domain.menu.entity.MenuItem;
import com.renrelin.mp.user.domain.menu.entity.MenuItemResource;
import com.renrelin.mp.user.domain.menu.entity.MenuItemResourceWithName;
import com.renrelin.mp.user.domain.menu.entity.MenuItemWithParentName;
import com.renrelin.mp.user.domain.menu.service.MenuItemService;
import com.renrelin.mp.user.domain.resource.entity.Resource;
import com.renrelin.mp.user.domain.resource.repository.query.ResourceQuery;
import com.renrelin.mp.user.domain.resource.service.ResourceService;
import com.renrelin.mp.user.domain.role.service.RoleService;
import com.renrelin.mp.user.infra.constant.UserConstant;
import com.renrelin.mp.user.infra.util.CodeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import jakarta.validation.Valid;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.springframework.beans.BeanUtils;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

/**
 * 菜单管理
 */
@Validated
public class MenuApplicationService implements MenuApi {

    private final MenuItemService menuItemService;
    private final AppInstanceService appInstanceService;
    private final RoleService roleService;
    private final ResourceService resourceService;
    /**
     * Supplies ids for resources and instance copies built in memory, so children can reference
     * their parent's id before anything is stored.
     */
    private final IdWorker idWorker;

    public MenuApplicationService(MenuItemService menuItemService, AppInstanceService appInstanceService,
                                  RoleService roleService, ResourceService resourceService, IdWorker idWorker) {
        this.menuItemService = menuItemService;
        this.appInstanceService = appInstanceService;
        this.roleService = roleService;
        this.resourceService = resourceService;
        this.idWorker = idWorker;
    }

    /**
     * Checks that the app instance exists, stores the menu item with its i18n names, then links
     * resources. For a third-party URL link type, the dto's resource list and default are
     * overwritten with the single URL resource, so any resource ids the caller passed are dropped.
     * A null or empty resource list writes no link rows. Returns the stored item's id, and the
     * form sync paths reuse this method to build their menus.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public long createMenuItem(@Valid MenuItemCreateDto dto) {
        AppInstance appInstance = appInstanceService.getAppInstance(dto.getAppInstanceId());
        if (appInstance == null) {
            throw new BaseI18nException(UserErrorCode.APP_INSTANCE_ID_NOT_EXISTED);
        }
        MenuItem menuItem = MenuItem.fromMenuItemCreateDto(dto, appInstance);
        menuItemService.createMenuItem(menuItem, dto.getI18nList());
        if (AppInstanceResourceLinkType.THIRD_PART_URL == dto.getResourceLinkType()) {
            AppInstanceResource thirdPartUrlResource = createOrUpdateThirdPartUrlResource(menuItem, dto);
            dto.setResourceIds(Collections.singletonList(thirdPartUrlResource.getId()));
            dto.setDefaultResourceId(thirdPartUrlResource.getId());
        }
        if (null != dto.getResourceIds() && !dto.getResourceIds().isEmpty()) {
            List<MenuItemResource> menuItemResources = MenuItemResource.fromMenuItemResourceCreateDto(dto, menuItem);
            menuItemService.batchCreateMenuItemResource(appInstance.getId(), menuItemResources);
        }
        return menuItem.getId();
    }

    /**
     * Builds a create request from a form group. The group resource is created or refreshed first,
     * so its id can serve as the sole and default resource. The parent is the menu mapped to the
     * parent group, or null when that group has no menu. The source id is the group id as text, so
     * getGroupId must be non-null or toString throws.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public long createByFormGroup(FormGroupDto dto) {
        MenuItemCreateDto menuItemCreateDto = new MenuItemCreateDto();
        menuItemCreateDto.setCodeName(dto.getCodeName());
        menuItemCreateDto.setName(dto.getName());
        menuItemCreateDto.setAppInstanceId(dto.getAppInstanceId());
        menuItemCreateDto.setRemark("从表单分组同步");
        menuItemCreateDto.setMenuSource(MenuSource.FORM_PAGE_GROUP);
        menuItemCreateDto.setMenuSourceId(dto.getGroupId().toString());
        AppInstanceResource appInstanceResource = createOrUpdateFormGroupResource(dto);
        menuItemCreateDto.setDefaultResourceId(appInstanceResource.getId());
        menuItemCreateDto.setResourceIds(Collections.singletonList(appInstanceResource.getId()));
        MenuItem parentMenu = menuItemService.getMenuItemByFormGroupId(dto.getParentGroupId());
        menuItemCreateDto.setParentId(null == parentMenu ? null : parentMenu.getId());
        return createMenuItem(menuItemCreateDto);
    }

    /**
     * Returns the group's page resource in the app instance, creating it under the parent group's
     * resource when it is absent; that parent resource may be null. An existing resource is
     * updated from the dto, and the children returned by getAllResourceByParentId are re-pointed
     * with handleParent. All of them are saved in one batch and the resource's menu links are
     * cleared. Both callers link the resource again afterwards through createMenuItem or
     * modifyMenuItem.
     */
    private AppInstanceResource createOrUpdateFormGroupResource(FormGroupDto dto) {
        AppInstanceResource appInstanceResource =
                appInstanceService.getPageResourceByFormPageGroupId(dto.getAppInstanceId(), dto.getGroupId());
        AppInstanceResource parentAppInstanceResource =
                appInstanceService.getPageResourceByFormPageGroupId(dto.getAppInstanceId(), dto.getParentGroupId());
        if (null == appInstanceResource) {
            AppInstance appInstance = appInstanceService.getAppInstance(dto.getAppInstanceId());
            appInstanceResource = AppInstanceResource
                    .createPageResourceByFormPageGroup(appInstance, parentAppInstanceResource, dto);
            appInstanceService.batchCreateResources(Collections.singletonList(appInstanceResource));
        } else {
            appInstanceResource.updateByFormGroupDto(dto, parentAppInstanceResource);
            List<AppInstanceResource> allChildren =
                    appInstanceService.getAllResourceByParentId(appInstanceResource.getId());
            if (CollectionUtils.isNotEmpty(allChildren)) {
                for (AppInstanceResource child : allChildren) {
                    child.handleParent(appInstanceResource);
                }
            }
            // The children are copied into a new list so the group resource can be added, which
            // puts it in the update batch even when it has no children.
            List<AppInstanceResource> needUpdateResource = new ArrayList<>(allChildren);
            needUpdateResource.add(appInstanceResource);
            appInstanceService.batchUpdateResources(needUpdateResource);
            menuItemService.cleanMenuItemResourceByResourceIds(dto.getAppInstanceId(),
                    Collections.singletonList(appInstanceResource.getId()));
        }
        return appInstanceResource;
    }

    /**
     * Creates or reconciles a form page's page resource and its element resources, then returns
     * the page resource. Element resources are rebuilt from the dto on every call. On update they
     * are matched to the existing children by code name, so a child keeps its id while its code
     * name stays the same.
     */
    private AppInstanceResource syncAppInstanceResourceByFormPage(FormPageDto dto) {
        AppInstanceResource appInstanceResource =
                appInstanceService.getPageResourceByFormPageId(dto.getAppInstanceId(), dto.getFormPageId());
        AppInstanceResource parentAppInstanceResource =
                appInstanceService.getPageResourceByFormPageGroupId(dto.getAppInstanceId(), dto.getGroupId());
        // Maps each forward form page id named by an element to that page's resource in this app
        // instance, so element resources can point at it. The map stays empty when the dto has no
        // elements. Collectors.toMap throws IllegalStateException if two resources share a form
        // page id.
        Map<Long, AppInstanceResource> forwardFormPageResourcesMap = Collections.emptyMap();
        if (CollectionUtils.isNotEmpty(dto.getElementList())) {
            List<Long> forwardFormPageIds = dto.getElementList().stream()
                    .map(FormPageDto.FormPageElement::getForwardFormPageId)
                    .filter(Objects::nonNull)
                    .collect(Collectors.toList());
            List<AppInstanceResource> forwardFormPageResources =
                    appInstanceService.getPageResourceByFormPageIds(dto.getAppInstanceId(), forwardFormPageIds);
            forwardFormPageResourcesMap = forwardFormPageResources.stream()
                    .collect(Collectors.toMap(AppInstanceResource::getFormPageId, r -> r));
        }
        if (null == appInstanceResource) {
            AppInstance appInstance = appInstanceService.getAppInstance(dto.getAppInstanceId());
            appInstanceResource = AppInstanceResource.createPageResourceByFormPage(appInstance, parentAppInstanceResource, dto);
            // The page resource gets its id here, before it is handed to createElementByFormPage,
            // and the page and its elements go into one checked batch.
            appInstanceResource.setId(idWorker.nextId());
            List<AppInstanceResource> elementResource =
                    AppInstanceResource.createElementByFormPage(appInstanceResource, dto, forwardFormPageResourcesMap);
            List<AppInstanceResource> needCreateList = new ArrayList<>(elementResource);
            needCreateList.add(appInstanceResource);
            // Form-page resources go through batchCreateResourcesWithCheck, unlike the plain
            // batchCreateResources used for group and URL resources.
            appInstanceService.batchCreateResourcesWithCheck(dto.getAppInstanceId(), needCreateList);
        } else {
            List<AppInstanceResource> needCreateList = new ArrayList<>();
            List<AppInstanceResource> needUpdateList = new ArrayList<>();
            List<Long> needDeleteList = new ArrayList<>();
            appInstanceResource.updateByFormPageDto(dto, parentAppInstanceResource);
            needUpdateList.add(appInstanceResource);
            List<AppInstanceResource> elementResource =
                    AppInstanceResource.createElementByFormPage(appInstanceResource, dto, forwardFormPageResourcesMap);

            // Both maps are keyed by code name, and toMap throws on a duplicate key. Code names
            // must therefore be unique among the new elements and among the existing children.
            Map<String, AppInstanceResource> elementResourceMap = elementResource.stream()
                    .collect(Collectors.toMap(AppInstanceResource::getCodeName, r -> r));
            List<AppInstanceResource> allChildren =
                    appInstanceService.getAllResourceByParentId(appInstanceResource.getId());
            Map<String, AppInstanceResource> allChildrenMap = allChildren.stream()
                    .collect(Collectors.toMap(AppInstanceResource::getCodeName, r -> r));

            // Example: existing child codes {a, b} and new element codes {b, c}. Child b keeps its
            // row but takes the new name, form page id, access path and parent. Element c is
            // queued for creation, and the loop below queues a for deletion.
            for (AppInstanceResource input : elementResourceMap.values()) {
                if (allChildrenMap.containsKey(input.getCodeName())) {
                    AppInstanceResource needUpdateResource = allChildrenMap.get(input.getCodeName());
                    needUpdateResource.handleParent(appInstanceResource);
                    needUpdateResource.setName(input.getName());
                    needUpdateResource.setFormPageId(input.getFormPageId());
                    needUpdateResource.setAccessPath(input.getAccessPath());
                    needUpdateList.add(needUpdateResource);
                } else {
                    needCreateList.add(input);
                }
            }

            for (AppInstanceResource exist : allChildrenMap.values()) {
                if (!elementResourceMap.containsKey(exist.getCodeName())) {
                    needDeleteList.add(exist.getId());
                }
            }

            // Creates run before updates and deletes. Deleted ids are also removed from role
            // grants, and the page resource's menu links are cleared so that syncByFormPage can
            // link it again.
            appInstanceService.batchCreateResourcesWithCheck(dto.getAppInstanceId(), needCreateList);
            appInstanceService.batchUpdateResources(needUpdateList);
            appInstanceService.deleteAppInstanceResourceByAppInstanceResourceIds(needDeleteList);
            roleService.cleanResourceByResourceIds(needDeleteList);
            menuItemService.cleanMenuItemResourceByResourceIds(dto.getAppInstanceId(),
                    Collections.singletonList(appInstanceResource.getId()));
        }
        return appInstanceResource;
    }

    /**
     * Applies a form page status to its page resource and menu item, touching each only if it
     * exists. Status 0 deletes the resource, removes it from role grants and deletes the menu item
     * through deleteMenuItem. Status 1 enables both and 2 disables both; any other value changes
     * nothing.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void syncStatusByFormPage(long appInstanceId, long formPageId, int status) {
        AppInstanceResource resource = appInstanceService.getPageResourceByFormPageId(appInstanceId, formPageId);
        MenuItem menuItem = menuItemService.getMenuItemByFormPageId(formPageId);

        if (0 == status) {
            if (null != resource) {
                appInstanceService.deleteAppInstanceResourceByAppInstanceResourceIds(
                        Collections.singletonList(resource.getId()));
                roleService.cleanResourceByResourceIds(
                        Collections.singletonList(resource.getId()));
            }
            if (null != menuItem) {
                deleteMenuItem(menuItem.getId());
            }
        } else if (1 == status) {
            if (null != resource) {
                resource.setStatus(ResourceStatus.ENABLED);
                appInstanceService.batchUpdateResources(
                        Collections.singletonList(resource)
                );
            }
            if (null != menuItem) {
                menuItem.setStatus(MenuStatus.ENABLED);
                menuItemService.batchUpdateMenu(
                        Collections.singletonList(menuItem)
                );
            }

        } else if (2 == status) {
            if (null != resource) {
                resource.setStatus(ResourceStatus.DISABLED);
                appInstanceService.batchUpdateResources(
                        Collections.singletonList(resource)
                );
            }
            if (null != menuItem) {
                menuItem.setStatus(MenuStatus.DISABLED);
                menuItemService.batchUpdateMenu(
                        Collections.singletonList(menuItem)
                );
            }
        }
    }

    /**
     * Syncs the resources first so the page resource id is known. It then creates a menu item when
     * the form page has none, or otherwise modifies the existing one with the new name,
     * visibility, resource and parent. If the page's group has no menu, the parent id is null: on
     * modify this leaves the current parent unchanged, and on create the null goes to
     * MenuItem.fromMenuItemCreateDto as is.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void syncByFormPage(FormPageDto dto) {
        AppInstanceResource pageTypeAppInstanceResource = syncAppInstanceResourceByFormPage(dto);
        MenuItem menuItem = menuItemService.getMenuItemByFormPageId(dto.getFormPageId());
        if (null == menuItem) {
            MenuItemCreateDto menuItemCreateDto = new MenuItemCreateDto();
            menuItemCreateDto.setCodeName(dto.getCodeName());
            menuItemCreateDto.setName(dto.getName());
            menuItemCreateDto.setAppInstanceId(dto.getAppInstanceId());
            menuItemCreateDto.setRemark("从表单同步");
            menuItemCreateDto.setMenuSource(MenuSource.FORM_PAGE);
            menuItemCreateDto.setMenuSourceId(dto.getFormPageId().toString());
            menuItemCreateDto.setVisibleFlag(dto.getVisibleFlag());
            menuItemCreateDto.setDefaultResourceId(pageTypeAppInstanceResource.getId());
            menuItemCreateDto.setResourceIds(Collections.singletonList(pageTypeAppInstanceResource.getId()));
            MenuItem parentMenu = menuItemService.getMenuItemByFormGroupId(dto.getGroupId());
            menuItemCreateDto.setParentId(null == parentMenu ? null : parentMenu.getId());
            createMenuItem(menuItemCreateDto);
        } else {
            MenuItemModifyDto modifyDto = new MenuItemModifyDto();
            modifyDto.setId(menuItem.getId());
            modifyDto.setName(dto.getName());
            modifyDto.setVisibleFlag(dto.getVisibleFlag());
            modifyDto.setDefaultResourceId(pageTypeAppInstanceResource.getId());
            modifyDto.setResourceIds(Collections.singletonList(pageTypeAppInstanceResource.getId()));
            MenuItem parentMenu = menuItemService.getMenuItemByFormGroupId(dto.getGroupId());
            modifyDto.setParentId(null == parentMenu ? null : parentMenu.getId());
            modifyMenuItem(modifyDto);
        }
    }

    /**
     * Updates a menu item and replaces its resource links. A non-null parent id that differs from
     * the current one moves the item. An empty id moves it to the root through an empty
     * placeholder parent, and a null parent id leaves it where it is.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void modifyMenuItem(@Valid MenuItemModifyDto dto) {
        MenuItem menuItem = menuItemService.getMenuItem(dto.getId());
        if (menuItem == null) {
            throw new BaseI18nException(UserErrorCode.MENU_ITEM_ID_NOT_EXISTED);
        }
        // 父菜单变化时，将菜单移到新的父菜单下
        if (null != dto.getParentId() && ObjectUtils.notEqual(menuItem.getParentId(), dto.getParentId())) {
            MenuItem newParent = CodeUtils.isEmptyId(dto.getParentId()) ?
                    MenuItem.buildEmptyMenuItem() : menuItemService.getMenuItem(dto.getParentId());
            menuItemService.modifyMenuItemParent(menuItem, newParent);
        }

        // Runs before the old and new resources are compared, so the URL resource counts as the
        // only new resource in the comparison.
        if (AppInstanceResourceLinkType.THIRD_PART_URL == dto.getResourceLinkType()) {
            AppInstanceResource thirdPartUrlResource = createOrUpdateThirdPartUrlResource(menuItem, dto);
            dto.setResourceIds(Collections.singletonList(thirdPartUrlResource.getId()));
            dto.setDefaultResourceId(thirdPartUrlResource.getId());
        }

        // Example: old links {1, 2, 3} and new ids {2, 4} give removals {1, 3}. The element
        // resources under 1 and 3 are added, and all of these are revoked from roles for this menu
        // item only. A null or empty new list removes every old link.
        List<MenuItemResourceWithName> oldMenuItemResources = menuItemService.listMenuItemResourceWithName(dto.getId());
        Set<Long> newMenuItemResourceIds = CollectionUtils.isEmpty(dto.getResourceIds()) ?
                Collections.emptySet() : new HashSet<>(dto.getResourceIds());
        // 比较新旧菜单资源ID, 找出需要移除的资源ID
        Set<Long> needRemoveResources = oldMenuItemResources.stream().map(MenuItemResource::getResourceId)
                .filter(resourceId -> !newMenuItemResourceIds.contains(resourceId))
                .collect(Collectors.toSet());
        // 如果删除的是页面, 那么同时需要将页面对应的元素、API资源删掉
        Set<Long> needRemoveElementResources = appInstanceService
                .batchGetElementResourceByParents(needRemoveResources)
                .stream().map(Entity::getId).collect(Collectors.toSet());
        needRemoveResources.addAll(needRemoveElementResources);
        roleService.cleanResourceByMenuItemAndResources(dto.getId(), needRemoveResources);

        menuItem.update(dto);
        menuItemService.modifyMenuItem(menuItem, dto.getI18nList());

        // Links are replaced as a whole: every row of this item is cleared and the new list is
        // inserted, which also applies a changed default resource.
        menuItemService.cleanMenuItemResourceByMenuItem(menuItem);
        if (null != dto.getResourceIds() && !dto.getResourceIds().isEmpty()) {
            List<MenuItemResource> menuItemResources = MenuItemResource.fromMenuItemResourceCreateDto(dto, menuItem);
            menuItemService.batchCreateMenuItemResource(menuItem.getAppInstanceId(), menuItemResources);
        }
    }

    /**
     * Does nothing when the group has no menu item, so in that case the group resource is not
     * touched either. Otherwise it refreshes the group resource and calls modifyMenuItem with only
     * the name, resources and parent set. The parent follows the parent group's menu when one
     * exists.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void modifyByFormGroup(FormGroupDto dto) {
        MenuItemModifyDto modifyDto = new MenuItemModifyDto();
        MenuItem menuItem = menuItemService.getMenuItemByFormGroupId(dto.getGroupId());
        if (null == menuItem) {
            return;
        }
        modifyDto.setId(menuItem.getId());
        modifyDto.setName(dto.getName());
        AppInstanceResource appInstanceResource = createOrUpdateFormGroupResource(dto);
        modifyDto.setDefaultResourceId(appInstanceResource.getId());
        modifyDto.setResourceIds(Collections.singletonList(appInstanceResource.getId()));
        MenuItem parentMenu = menuItemService.getMenuItemByFormGroupId(dto.getParentGroupId());
        modifyDto.setParentId(null == parentMenu ? null : parentMenu.getId());
        modifyMenuItem(modifyDto);
    }

    /**
     * Resolves the resource behind a third-party URL menu, and a blank access path fails with
     * EMPTY_VALUE. The code name comes from createThirdPartUrlResource. If no resource in the app
     * instance has that code, the new one is stored and returned. An existing one is reused only
     * when its type is CUSTOM, otherwise the code clash is an error, and its access path is
     * rewritten only when it differs.
     */
    private AppInstanceResource createOrUpdateThirdPartUrlResource(MenuItem menuItem, MenuItemResourceCreateDto dto) {
        if (StringUtils.isBlank(dto.getResourceAccessPath())) {
            throw new BaseI18nException(UserErrorCode.EMPTY_VALUE, new Object[]{"resourceAccessPath"});
        }
        AppInstanceResource newAppInstanceResource = AppInstanceResource.createThirdPartUrlResource(menuItem, dto);
        AppInstanceResource existappInstanceResource =
                appInstanceService.getResourceByCode(menuItem.getAppInstanceId(), newAppInstanceResource.getCodeName());
        if (existappInstanceResource == null) {
            appInstanceService.batchCreateResources(Collections.singletonList(newAppInstanceResource));
            return newAppInstanceResource;
        } else {
            if (existappInstanceResource.getType() != ResourceType.CUSTOM) {
                throw new BaseI18nException(UserErrorCode.RESOURCE_CODE_ALREADY_EXISTED);
            }
            if (ObjectUtils.notEqual(existappInstanceResource.getAccessPath(), dto.getResourceAccessPath())) {
                appInstanceService.updateResourceAccessPath(existappInstanceResource.getId(),
                        StringUtils.defaultIfBlank(dto.getResourceAccessPath(), ""));
            }
            return existappInstanceResource;
        }
    }

    /**
     * Loads the item with its parent's name and its named resource links. A missing id raises
     * MENU_ITEM_ID_NOT_EXISTED instead of returning null.
     */
    @Override
    @EnableI18nQuery(tableName = "user_menu_item", columnNames = "name", entityClass = MenuItemInfoVo.class)
    public MenuItemInfoVo getMenuItem(long id) {
        MenuItemWithParentName menuItem = menuItemService.getMenuItemWithParentName(id);
        if (menuItem == null) {
            throw new BaseI18nException(UserErrorCode.MENU_ITEM_ID_NOT_EXISTED);
        }
        return menuItem.toMenuItemInfoVo(menuItemService.listMenuItemResourceWithName(id));
    }

    @Override
    public List<MenuItemTreeNodeVo> getMenuItemTree(long appInstanceId) {
        return menuItemService.getMenuItemTree(appInstanceId);
    }

    @Override
    public List<MenuResourceTreeVo> getResourceTree(long appInstanceId) {
        return menuItemService.getResourceTree(appInstanceId);
    }

    /**
     * Deletes the item together with the ids from listAllChildrenId. Role grants for all of them
     * are cleaned before the menu rows are deleted, inside the same transaction. The id is
     * appended to the returned list, so that list must be mutable.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteMenuItem(long id) {
        MenuItem menuItem = menuItemService.getMenuItem(id);
        if (menuItem == null) {
            throw new BaseI18nException(UserErrorCode.MENU_ITEM_ID_NOT_EXISTED);
        }
        List<Long> toDeleteIds = menuItemService.listAllChildrenId(menuItem);
        toDeleteIds.add(id);
        roleService.cleanResourceByMenuItemIds(toDeleteIds);
        menuItemService.batchDeleteMenuItem(menuItem.getAppInstanceId(), toDeleteIds);
    }

    /**
     * When the group has a menu item, deletes the group's resources in that app instance and then
     * the menu subtree. When it has none, it returns without deleting any resources.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteByFormGroup(long groupId) {
        MenuItem menuItem = menuItemService.getMenuItemByFormGroupId(groupId);
        if (menuItem == null) {
            return;
        }
        appInstanceService.deleteResourceByFormPageGroupId(
                menuItem.getAppInstanceId(),
                groupId
        );
        deleteMenuItem(menuItem.getId());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void resortMenuItem(List<Long> sortedIds) {
        menuItemService.resortMenuItem(sortedIds);
    }

    /**
     * Creates in one go a page, its elements and their APIs as global Resource rows, plus an
     * AppInstanceResource copy of each in the parent menu's app instance. It then adds a menu item
     * under the parent menu, linked to the page copy as its default. Everything is built in memory
     * with ids from idWorker and stored in two batches. The three resource tree caches are evicted
     * in full.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    @MultiLevelEvict(
            value = {"USER_PAGE_RESOURCE_SELECT_TREE",
                    "USER_ENABLED_RESOURCE_TREE",
                    "USER_PAGE_RESOURCE_FULL_TREE"},
            allEntries = true, posType = PosType.REMOTE)
    public void bundleCreateMenuResource(MenuResourceBundleCreateDto dto) {
        List<Resource> createResources = new ArrayList<>();
        List<AppInstanceResource> createInstanceResources = new ArrayList<>();

        MenuItem parentMenu = menuItemService.getMenuItem(dto.getParentId());
        AppInstance appInstance = appInstanceService.getAppInstance(parentMenu.getAppInstanceId());
        MenuResourceBundleCreateDto.PageResourceInfo pageResourceInfo = dto.getPageResourceInfo();

        Pair<Resource, AppInstanceResource> pair = initParentResource(
                pageResourceInfo, appInstance, createResources, createInstanceResources);
        Resource parentResource = pair.getLeft();
        AppInstanceResource parentInstanceResource = pair.getRight();

        Resource pageResource = buildNewResource(ResourceType.PAGE);
        pageResource.setCodeName(pageResourceInfo.getCodeName());
        pageResource.setName(pageResourceInfo.getName());
        pageResource.setResourcePath(pageResourceInfo.getResourcePath());
        pageResource.setAccessPath(pageResourceInfo.getAccessPath());
        pageResource.setPageType(pageResourceInfo.getPageType());
        pageResource.setFormPageId(pageResourceInfo.getFormPageId());
        // Example path string: a parent with a blank allParentId and id 10 gives "|10|", and a
        // parent with "|10|" and id 20 gives "|10|20|". Without a parent, the page sits at the
        // root with EMPTY_ID_VALUE and an empty path.
        pageResource.setParentId(parentResource == null ? UserConstant.EMPTY_ID_VALUE : parentResource.getId());
        pageResource.setAllParentId(parentResource == null ? "" :
                StringUtils.defaultIfBlank(parentResource.getAllParentId(), "|") + parentResource.getId() + "|");
        // Appends the page after its siblings: a parent with 3 children gives sortNo 3. The count
        // is read before this call stores anything.
        pageResource.setSortNo(resourceService.countByParentId(pageResource.getParentId()));
        pageResource.setBindEntityId(UserConstant.EMPTY_ID_VALUE);
        createResources.add(pageResource);

        AppInstanceResource pageInstanceResource = new AppInstanceResource();
        // The instance copy takes the parent instance copy's id and path, not the global ones set
        // on pageResource above.
        initInstanceResource(appInstance, pageInstanceResource, pageResource,
                parentInstanceResource == null ? UserConstant.EMPTY_ID_VALUE : parentInstanceResource.getId(),
                parentInstanceResource == null ? "" :
                        StringUtils.defaultIfBlank(parentInstanceResource.getAllParentId(), "|")
                                + parentInstanceResource.getId() + "|");
        createInstanceResources.add(pageInstanceResource);

        buildApiResource(pageResourceInfo.getApis(), appInstance,
                pageResource, pageInstanceResource, createResources, createInstanceResources);

        buildElementResources(createResources, createInstanceResources, appInstance,
                pageResourceInfo, pageResource, pageInstanceResource);

        // Global resources are stored before their instance copies, whose sourceId refers to them.
        resourceService.batchCreateResource(createResources);
        appInstanceService.batchCreateResources(createInstanceResources);

        // The new menu item is enabled, given sortNo 0, and placed in the parent menu's app
        // instance and tenant.
        MenuItem menuItem = new MenuItem();
        menuItem.setCodeName(dto.getCodeName());
        menuItem.setName(dto.getName());
        menuItem.setIcon(StringUtils.defaultString(dto.getIcon()));
        menuItem.setRemark(StringUtils.defaultString(dto.getRemark()));
        menuItem.setParentId(parentMenu.getId());
        menuItem.setSortNo(0);
        menuItem.setStatus(MenuStatus.ENABLED);
        menuItem.setAppInstanceId(appInstance.getId());
        menuItem.setTenantId(appInstance.getTenantId());
        menuItemService.createMenuItem(menuItem);

        // Links the menu to the page's instance copy, not to the global Resource, and marks it as
        // the default resource.
        MenuItemResource menuItemResource = new MenuItemResource();
        menuItemResource.setResourceId(pageInstanceResource.getId());
        menuItemResource.setMenuItemId(menuItem.getId());
        menuItemResource.setDefaultResource(true);
        menuItemResource.setAppInstanceId(appInstance.getId());
        menuItemResource.setTenantId(appInstance.getTenantId());
        menuItemService.batchCreateMenuItemResource(appInstance.getId(), Collections.singletonList(menuItemResource));
    }

    /**
     * Finds or builds the parent of the bundled page and returns it as a global resource plus its
     * app instance copy; new objects go into the two create lists and are not stored here. With no
     * parent id, the parent is looked up by code. If none is found, a root page resource without
     * paths is built from the code and name. Otherwise the first match is used and gets an
     * instance copy when the app instance lacks one. An empty parent id gives a pair of nulls,
     * meaning the page goes at the root. Any other id must name an existing resource that is
     * already in the app instance.
     */
    private Pair<Resource, AppInstanceResource> initParentResource(MenuResourceBundleCreateDto.PageResourceInfo pageResourceInfo,
                                                                   AppInstance appInstance,
                                                                   List<Resource> createResources,
                                                                   List<AppInstanceResource> createInstanceResources) {
        if (pageResourceInfo.getParentId() == null && StringUtils.isBlank(pageResourceInfo.getParentCode())) {
            throw new BaseI18nException(UserErrorCode.PARENT_RESOURCE_ID_AND_CODE_ALL_NULL);
        }

        Resource parentResource;
        AppInstanceResource parentInstanceResource;
        if (pageResourceInfo.getParentId() == null) {
            ResourceQuery query = new ResourceQuery();
            query.setCodeName(pageResourceInfo.getParentCode());
            List<Resource> parentResources = resourceService.queryResource(query);
            if (parentResources.isEmpty()) {
                parentResource = buildNoPathResource(ResourceType.PAGE);
                parentResource.setCodeName(pageResourceInfo.getParentCode());
                parentResource.setName(pageResourceInfo.getParentName());

                parentResource.setParentId(UserConstant.EMPTY_ID_VALUE);
                parentResource.setAllParentId("");
                parentResource.setBindEntityId(UserConstant.EMPTY_ID_VALUE);
                // The new parent is appended after the existing root resources, counted the same
                // way as the page.
                parentResource.setSortNo(resourceService.countByParentId(UserConstant.EMPTY_ID_VALUE));
                createResources.add(parentResource);

                parentInstanceResource = new AppInstanceResource();
                initInstanceResource(appInstance, parentInstanceResource, parentResource);
                createInstanceResources.add(parentInstanceResource);
            } else {
                parentResource = parentResources.get(0);
                parentInstanceResource = appInstanceService.getResourceBySourceId(appInstance.getId(), parentResource.getId());
                if (parentInstanceResource == null) {
                    parentInstanceResource = new AppInstanceResource();
                    initInstanceResource(appInstance, parentInstanceResource, parentResource);
                    createInstanceResources.add(parentInstanceResource);
                }
            }
        } else if (CodeUtils.isEmptyId(pageResourceInfo.getParentId())) {
            parentResource = null;
            parentInstanceResource = null;
        } else {
            parentResource = resourceService.getResource(pageResourceInfo.getParentId());
            if (parentResource == null) {
                throw new BaseI18nException(UserErrorCode.RESOURCE_ID_NOT_EXISTED);
            }
            parentInstanceResource = appInstanceService.getResourceBySourceId(appInstance.getId(), parentResource.getId());
            if (parentInstanceResource == null) {
                throw new BaseI18nException(UserErrorCode.RESOURCE_NOT_IN_APP_INST);
            }
        }
        return Pair.of(parentResource, parentInstanceResource);
    }

    /**
     * Builds each element as a PAGE_ELEMENT resource under the page, with an instance copy under
     * the page's copy, then adds the element's APIs beneath it. Elements are sorted by their
     * position in the list, starting at 0, and a null list adds nothing.
     */
    private void buildElementResources(List<Resource> createResources, List<AppInstanceResource> createInstanceResources,
                                       AppInstance appInstance, MenuResourceBundleCreateDto.PageResourceInfo pageResourceInfo,
                                       Resource pageResource, AppInstanceResource pageInstanceResource) {
        List<MenuResourceBundleCreateDto.ElementResourceInfo> elementInfos = pageResourceInfo.getElementInfos();
        if (elementInfos != null) {
            for (int i = 0; i < elementInfos.size(); i++) {
                MenuResourceBundleCreateDto.ElementResourceInfo elementInfo = elementInfos.get(i);
                Resource elementResource = buildNoPathResource(ResourceType.PAGE_ELEMENT, pageResource.getId(),
                        pageResource.getAllParentId());
                elementResource.setCodeName(elementInfo.getCodeName());
                elementResource.setName(elementInfo.getName());
                elementResource.setSortNo(i);
                elementResource.setBindEntityId(UserConstant.EMPTY_ID_VALUE);
                createResources.add(elementResource);

                AppInstanceResource elementInstanceResource = new AppInstanceResource();
                initInstanceResource(appInstance, elementInstanceResource, elementResource,
                        pageInstanceResource.getId(),
                        StringUtils.defaultIfBlank(pageInstanceResource.getAllParentId(), "|") + pageInstanceResource.getId() + "|");
                createInstanceResources.add(elementInstanceResource);

                buildApiResource(elementInfo.getApis(), appInstance,
                        elementResource, elementInstanceResource, createResources, createInstanceResources);
            }
        }
    }

    /**
     * Adds an ACTION_API resource and its instance copy for each api, under the given parent and
     * that parent's copy, sorted by list position. A null list adds nothing. The two parent chains
     * are built separately because the instance copies have their own ids.
     */
    private void buildApiResource(List<IdNameVo> apis, AppInstance appInstance,
                                  Resource parentResource, AppInstanceResource parentInstanceResource,
                                  List<Resource> createResources, List<AppInstanceResource> createInstanceResources) {
        if (apis != null) {
            for (int i = 0; i < apis.size(); i++) {
                IdNameVo api = apis.get(i);
                Resource apiResource = buildApiResource(api, parentResource.getId(), parentResource.getAllParentId());
                apiResource.setSortNo(i);
                createResources.add(apiResource);

                AppInstanceResource apiInstanceResource = new AppInstanceResource();
                initInstanceResource(appInstance, apiInstanceResource, apiResource, parentInstanceResource.getId(),
                        StringUtils.defaultIfBlank(parentInstanceResource.getAllParentId(), "|") + parentInstanceResource.getId() + "|");
                createInstanceResources.add(apiInstanceResource);
            }
        }
    }

    /**
     * API resources have no code name: the api's id becomes bindEntityId and its name becomes the
     * resource name.
     */
    private Resource buildApiResource(IdNameVo api, Long parentId, String parentAllParentId) {
        Resource apiResource = buildNoPathResource(ResourceType.ACTION_API, parentId, parentAllParentId);
        apiResource.setCodeName("");
        apiResource.setName(api.getName());
        apiResource.setBindEntityId(api.getId());
        return apiResource;
    }

    /**
     * Sets the parent and extends the parent's path with the parent id. For example, parentId 20
     * with path "|10|" gives "|10|20|", and with a blank path gives "|20|".
     */
    private Resource buildNoPathResource(ResourceType resourceType, Long parentId, String parentAllParentId) {
        Resource resource = buildNoPathResource(resourceType);
        resource.setParentId(parentId);
        resource.setAllParentId(StringUtils.defaultIfBlank(parentAllParentId, "|") + parentId + "|");
        return resource;
    }

    /**
     * Same as buildNewResource but with empty resource and access paths, used for resources built
     * without a URL.
     */
    private Resource buildNoPathResource(ResourceType resourceType) {
        Resource resource = buildNewResource(resourceType);
        resource.setResourcePath("");
        resource.setAccessPath("");
        return resource;
    }

    /**
     * Base for every resource built here: a fresh id, enabled status, the default page type, and
     * an empty description and report page id. Callers then set the code, name, parent and sort.
     */
    private Resource buildNewResource(ResourceType resourceType) {
        Resource resource = new Resource();
        resource.setId(idWorker.nextId());
        resource.setDescription("");
        resource.setStatus(ResourceStatus.ENABLED);
        resource.setType(resourceType);
        resource.setPageType(PageType.DEFAULT);
        resource.setReportPageId("");
        return resource;
    }

    /**
     * Passes no parent, so the instance copy keeps whatever parentId and allParentId the resource
     * itself holds.
     */
    private void initInstanceResource(AppInstance appInstance, AppInstanceResource instanceResource, Resource resource) {
        initInstanceResource(appInstance, instanceResource, resource, null, null);
    }

    /**
     * copyProperties copies every matching property, including the resource's id. sourceId then
     * keeps that id, and the copy's own id is overwritten last with a new one, so the copy gets an
     * id of its own. A null parentId leaves the copied parent fields unchanged.
     */
    private void initInstanceResource(AppInstance appInstance, AppInstanceResource instanceResource, Resource resource, Long parentId, String allParentId) {
        BeanUtils.copyProperties(resource, instanceResource);
        instanceResource.setAppInstanceId(appInstance.getId());
        instanceResource.setTenantId(appInstance.getTenantId());
        instanceResource.setSourceId(resource.getId());
        if (parentId != null) {
            instanceResource.setParentId(parentId);
            instanceResource.setAllParentId(allParentId);
        }
        instanceResource.setId(idWorker.nextId());
    }

    /**
     * Moves the item when its parent id differs from newParentId, where an empty id means the
     * root, and saves it. It then re-sorts the given sibling ids, passing a copy of that list.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void modifyMenuItemTree(@Valid MenuItemTreeModifyDto dto) {
        MenuItem menuItem = menuItemService.getMenuItem(dto.getId());
        if (menuItem == null) {
            throw new BaseI18nException(UserErrorCode.MENU_ITEM_ID_NOT_EXISTED);
        }
        if (ObjectUtils.notEqual(menuItem.getParentId(), dto.getNewParentId())) {
            MenuItem newParent = CodeUtils.isEmptyId(dto.getNewParentId()) ?
                    MenuItem.buildEmptyMenuItem() : menuItemService.getMenuItem(dto.getNewParentId());
            menuItemService.modifyMenuItemParent(menuItem, newParent);
            menuItemService.modifyMenuItem(menuItem);
        }
        menuItemService.resortMenuItem(new ArrayList<>(dto.getSameLevelSortedIds()));
    }

    @Override
    public List<MenuItemInfoVo> listByIds(List<Long> ids) {
        return menuItemService.listByIds(ids);
    }

}
