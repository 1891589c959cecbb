/*
 * Manages an app instance's menu items and the rows linking menu items to page resources, and
 * builds three cached trees from them: the plain menu tree, the menu-plus-resource tree and the
 * role menu-config tree. Writes go to MenuItemRepository or MenuItemResourceRepository and then
 * clear the page-resource-level or element-resource-level cache for the app instance. Tree reads
 * check AppInstanceCacheRepository first; on a miss they build the tree from sort-ordered rows and
 * save it back. Each item's ancestry is kept as an allParentId path such as "|5|9|", which is used
 * to find descendants and to reject cyclic re-parenting.
 */
package com.renrelin.mp.user.domain.menu.service;

import cn.hutool.core.map.MapUtil;

import com.renrelin.mp.bbc.i18n.api.annotation.EnableI18nCreate;
import com.renrelin.mp.bbc.i18n.api.annotation.I18nParam;
import com.renrelin.mp.bbc.i18n.api.dto.BusinessI18nColumnDto;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.menu.enums.MenuSource;
import com.renrelin.mp.user.api.menu.vo.MenuItemInfoVo;
import com.renrelin.mp.user.api.menu.vo.MenuItemTreeNodeVo;
import com.renrelin.mp.user.api.menu.vo.MenuResourceTreeVo;
import com.renrelin.mp.user.api.menu.vo.MenuTreeElementVo;
import com.renrelin.mp.user.api.menu.vo.MenuTreeResourceVo;
import com.renrelin.mp.user.api.role.enums.RoleMenuConfigTreeNodeType;
import com.renrelin.mp.user.api.role.vo.RoleMenuConfigTreeVo;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstanceResource;
import com.renrelin.mp.user.domain.appinstance.repository.AppInstanceCacheRepository;
import com.renrelin.mp.user.domain.menu.entity.MenuItem;
import com.renrelin.mp.user.domain.menu.entity.MenuItemResource;
import com.renrelin.mp.user.domain.menu.entity.MenuItemResourceWithName;
import com.renrelin.mp.user.domain.menu.entity.MenuItemWithParentName;
import com.renrelin.mp.user.domain.menu.repository.MenuItemRepository;
import com.renrelin.mp.user.domain.menu.repository.MenuItemResourceRepository;
import com.renrelin.mp.user.domain.menu.repository.query.MenuItemResourceWithNameQuery;
import com.renrelin.mp.user.domain.menu.repository.query.MenuItemWithParentNameQuery;
import com.renrelin.mp.user.domain.menu.repository.result.ExistedMenuItem;
import com.renrelin.mp.user.infra.util.CodeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;

public class MenuItemService {

    private final MenuItemRepository menuItemRepository;
    private final MenuItemResourceRepository menuItemResourceRepository;
    /**
     * Holds the cached trees per app instance; the write methods here clear its levels so the next
     * tree read rebuilds.
     */
    private final AppInstanceCacheRepository appInstanceCacheRepository;


    public MenuItemService(MenuItemRepository menuItemRepository,
                           MenuItemResourceRepository menuItemResourceRepository,
                           AppInstanceCacheRepository appInstanceCacheRepository) {
        this.menuItemRepository = menuItemRepository;
        this.menuItemResourceRepository = menuItemResourceRepository;
        this.appInstanceCacheRepository = appInstanceCacheRepository;
    }

    /**
     * 创建菜单
     *
     * @param menuItem 菜单
     */
    public void createMenuItem(MenuItem menuItem) {
        // Code names must be unique within one app instance; any existing row with the same code
        // and app instance rejects the create.
        if (menuItemRepository.countByCodeNameAndAppInstanceId(menuItem.getCodeName(), menuItem.getAppInstanceId()) > 0L) {
            throw new BaseI18nException(UserErrorCode.MENU_ITEM_CODE_ALREADY_EXISTED);
        }

        // A root item gets sortNo equal to the current number of roots in its app instance, which
        // places it last: with roots at sortNo 0, 1 and 2 the new one gets 3. The empty-parent
        // value comes from CodeUtils.nullableIdValue(null).
        if (CodeUtils.isEmptyId(menuItem.getParentId())) {
            menuItem.setSortNo(menuItemRepository.countByAppInstanceIdAndParentId(menuItem.getAppInstanceId(), CodeUtils.nullableIdValue(null)));
        } else {
            MenuItem parent = menuItemRepository.findOne(menuItem.getParentId());
            if (parent == null) {
                throw new BaseI18nException(UserErrorCode.PARENT_MENU_ITEM_NOT_EXISTED);
            }
            // The child's path is the parent's path plus the parent id: a parent with id 5 and a
            // blank path gives "|5|". A child of parent 9 whose path is "|5|" gets "|5|9|".
            menuItem.setAllParentId(StringUtils.defaultIfBlank(parent.getAllParentId(), "|") + parent.getId() + "|");
            // The sibling count is taken by parent id alone and becomes the new item's position at
            // the end of that parent's children.
            menuItem.setSortNo(menuItemRepository.countByParentId(menuItem.getParentId()));
        }
        menuItemRepository.save(menuItem);
        // The cache is cleared only after the save, so a rebuild triggered by the next read
        // already sees the new row.
        appInstanceCacheRepository.cleanPageResourceLevelCache(menuItem.getAppInstanceId());
    }

    /**
     * 创建菜单
     *
     * @param menuItem 菜单
     * @param i18nList 多语言参数
     * @return 菜单id
     */
    @EnableI18nCreate
    public Long createMenuItem(MenuItem menuItem, @I18nParam(tableName = "user_menu_item")
            List<BusinessI18nColumnDto> i18nList) {
        // 多语言参数i18nList由注解处理，这里无需处理
        createMenuItem(menuItem);
        // Returns the id the entity holds once createMenuItem has saved it; the i18n rows are
        // handled by the annotations.
        return menuItem.getId();
    }

    /**
     * 批量创建菜单，忽略检查父级
     *
     * @param appInstanceId 应用实例id
     * @param menuItems     菜单列表
     */
    public void batchCreateMenuItemIgnoreParent(long appInstanceId, List<MenuItem> menuItems) {
        // Does no code-uniqueness check and computes no sortNo or allParentId, so the caller must
        // fill those fields in every item.
        menuItemRepository.batchInsert(menuItems);
        appInstanceCacheRepository.cleanPageResourceLevelCache(appInstanceId);
    }

    /**
     * 编辑菜单
     *
     * @param menuItem 菜单项
     */
    public void modifyMenuItem(MenuItem menuItem) {
        // Writes the item as given, with no code-uniqueness or parent check; for a move, use
        // modifyMenuItemParent to keep the paths right.
        menuItemRepository.updateById(menuItem, menuItem.getId());
        appInstanceCacheRepository.cleanPageResourceLevelCache(menuItem.getAppInstanceId());
    }

    /**
     * edit菜单
     *
     * @param menuItem 菜单项
     * @param i18nList 多语言参数
     * @return 菜单id
     */
    @EnableI18nCreate
    public Long modifyMenuItem(MenuItem menuItem, @I18nParam(tableName = "user_menu_item")
            List<BusinessI18nColumnDto> i18nList) {
        // Delegates to the single-argument update; i18nList is processed through the annotations.
        modifyMenuItem(menuItem);
        return menuItem.getId();
    }

    /**
     * 根据ID查找某个菜单
     *
     * @param id 菜单id
     * @return 菜单
     */
    public MenuItem getMenuItem(long id) {
        return menuItemRepository.findOne(id);
    }

    /**
     * 批量获取菜单
     *
     * @param ids 菜单id
     * @return 菜单
     */
    public List<MenuItem> batchGetMenuItem(Collection<Long> ids) {
        return menuItemRepository.findByIdIn(ids);
    }

    public MenuItemWithParentName getMenuItemWithParentName(long id) {
        List<MenuItemWithParentName> list = menuItemRepository
                .searchWithParentName(new MenuItemWithParentNameQuery(id));
        // The query can return several rows; only the first is used, and an empty result gives
        // null.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 批量删除菜单项
     *
     * @param appInstanceId 应用实例id
     * @param ids           菜单项列表
     */
    public void batchDeleteMenuItem(long appInstanceId, Collection<Long> ids) {
        // A null or empty collection does nothing, and the cache is left as is. Only the listed
        // ids are deleted; descendants are not collected here.
        if (CollectionUtils.isNotEmpty(ids)) {
            // 删除菜单项的所有元素项目
            menuItemResourceRepository.deleteByMenuItemIdIn(ids);
            // Link rows are deleted first, so no menu-resource row is left pointing at a deleted
            // item.
            menuItemRepository.deleteByIdIn(ids);
            appInstanceCacheRepository.cleanPageResourceLevelCache(appInstanceId);
        }
    }

    /**
     * 重新排序菜单
     *
     * @param sortedIds 排序后的菜单id
     */
    public void resortMenuItem(List<Long> sortedIds) {
        // An empty list returns before any lookup or cache clear; a null list would throw here.
        if (sortedIds.isEmpty()) {
            return;
        }
        // Only the first id is checked for existence, and its app instance is the only one whose
        // cache gets cleared.
        MenuItem firstMenuItem = getMenuItem(sortedIds.get(0));
        if (firstMenuItem == null) {
            throw new BaseI18nException(UserErrorCode.MENU_ITEM_ID_NOT_EXISTED);
        }

        // List positions become sortNo values 0 to n-1: [7, 3, 9] sets item 7 to 0, item 3 to 1
        // and item 9 to 2.
        int sortNo = 0;
        for (Long id : sortedIds) {
            menuItemRepository.updateSortNo(id, sortNo++);
        }
        appInstanceCacheRepository.cleanPageResourceLevelCache(firstMenuItem.getAppInstanceId());
    }

    // MenuItemResource 相关

    /**
     * 批量创建菜单项的元素项目
     *
     * @param appInstanceId     应用实例id
     * @param menuItemResources 菜单项的元素项目
     */
    public void batchCreateMenuItemResource(long appInstanceId, List<MenuItemResource> menuItemResources) {
        // A null or empty list skips both the insert and the cache clear. Resource links clear the
        // element-level cache, not the page-level one.
        if (menuItemResources != null && !menuItemResources.isEmpty()) {
            menuItemResourceRepository.batchInsert(menuItemResources);
            appInstanceCacheRepository.cleanPageElementResourceLevelCache(appInstanceId);
        }
    }

    /**
     * 列出菜单对应页面的元素列表
     *
     * @param menuItemId 菜单项 id
     * @return 完整的元素列表数据
     */
    public List<MenuItemResourceWithName> listMenuItemResourceWithName(long menuItemId) {
        return menuItemResourceRepository.searchWithResourceName(new MenuItemResourceWithNameQuery(menuItemId));
    }

    /**
     * 清理菜单项下所有的元素项目
     *
     * @param menuItem 菜单项
     */
    public void cleanMenuItemResourceByMenuItem(MenuItem menuItem) {
        menuItemResourceRepository.deleteByMenuItemIdIn(Collections.singleton(menuItem.getId()));
        appInstanceCacheRepository.cleanPageElementResourceLevelCache(menuItem.getAppInstanceId());
    }

    /**
     * 清理指定资源对应的所有菜单项元素项目
     *
     * @param appInstanceId 应用实例id
     * @param resourceIds   资源id列表
     */
    public void cleanMenuItemResourceByResourceIds(long appInstanceId, Collection<Long> resourceIds) {
        // Unlike deleteMenuItemResourceByAppInstanceResourceIds, this passes the collection to the
        // repository without an empty check.
        menuItemResourceRepository.deleteByResourceIdIn(resourceIds);
        appInstanceCacheRepository.cleanPageElementResourceLevelCache(appInstanceId);
    }

    /**
     * 仅清理对应菜单项下的资源(只需要从menu middle表去掉菜单和资源的数据)
     *
     * @param menuId      菜单 id
     * @param resourceIds 资源id列表
     */
    public void cleanMenuItemResourceByMenuIdAndResourceIds(long menuId, Collection<Long> resourceIds) {
        // Only the link rows are removed; no cache level is cleared here.
        menuItemResourceRepository.deleteByMenuItemIdAndResourceIdIn(menuId, resourceIds);
    }

    // 菜单树

    /**
     * 获取菜单树结构
     *
     * @param appInstanceId 应用实例id
     * @return 菜单树
     */
    public List<MenuItemTreeNodeVo> getMenuItemTree(long appInstanceId) {
        // A null from the cache means a miss; a cached empty list counts as a hit and is returned.
        List<MenuItemTreeNodeVo> cacheTree = appInstanceCacheRepository.getMenuItemTree(appInstanceId);
        if (cacheTree != null) {
            return cacheTree;
        }
        // Rows come in ascending sortNo, so each children list fills in display order.
        List<MenuItem> list = menuItemRepository.findByAppInstanceIdOrderBySortNoAsc(appInstanceId);
        Map<Long, MenuItemTreeNodeVo> nodes = MapUtil.newHashMap(list.size());
        List<MenuItemTreeNodeVo> rootNodes = new ArrayList<>();
        for (MenuItem menuItem : list) {
            MenuItemTreeNodeVo vo = menuItem.toMenuItemTreeNodeVo();
            // If a child came before its parent, putNodeToParent left a placeholder under this id.
            // The real node takes over that placeholder's children: child C of item 5 first
            // creates a placeholder 5 holding [C], then item 5 itself inherits [C].
            if (nodes.containsKey(vo.getId())) {
                vo.setChildren(nodes.get(vo.getId()).getChildren());
            }
            nodes.put(vo.getId(), vo);

            // Items with an empty parent id form the returned roots.
            if (CodeUtils.isEmptyId(menuItem.getParentId())) {
                rootNodes.add(vo);
            } else {
                putNodeToParent(vo, menuItem.getParentId(), nodes);
            }
        }

        // An item whose parent id never appears in the list hangs under a placeholder that no root
        // reaches, so it is left out of the saved tree.
        appInstanceCacheRepository.saveMenuItemTree(appInstanceId, rootNodes);
        return rootNodes;
    }

    /**
     * Attaches vo to its parent's children, creating a placeholder parent under parentId when the
     * parent has not been seen yet; the real parent later inherits that placeholder's children.
     */
    private void putNodeToParent(MenuItemTreeNodeVo vo, Long parentId, Map<Long, MenuItemTreeNodeVo> nodes) {
        MenuItemTreeNodeVo parent;
        if (nodes.containsKey(parentId)) {
            parent = nodes.get(parentId);
        } else {
            parent = new MenuItemTreeNodeVo();
            nodes.put(parentId, parent);
        }

        // Children lists are created on first use, so leaf nodes keep a null children field.
        if (parent.getChildren() == null) {
            parent.setChildren(new ArrayList<>());
        }
        parent.getChildren().add(vo);
    }

    // 可操作资源树

    /**
     * 获取可操作资源树结构
     *
     * @param appInstanceId 应用实例id
     * @return 菜单项限定的资源树
     */
    public List<MenuResourceTreeVo> getResourceTree(long appInstanceId) {
        // Same cache pattern as the menu tree: return on a non-null cache value, otherwise build
        // and save.
        List<MenuResourceTreeVo> cacheTree = appInstanceCacheRepository.getResourceTree(appInstanceId);
        if (cacheTree != null) {
            return cacheTree;
        }
        List<MenuResourceTreeVo> tree = buildResourceTree(appInstanceId);
        appInstanceCacheRepository.saveResourceTree(appInstanceId, tree);
        return tree;
    }

    private List<MenuResourceTreeVo> buildResourceTree(long appInstanceId) {
        // Uses listSortedEnabled instead of the full sorted list used by getMenuItemTree, so the
        // two trees may hold different items.
        List<MenuItem> list = menuItemRepository.listSortedEnabled(appInstanceId);
        Map<Long, MenuResourceTreeVo> nodes = MapUtil.newHashMap(list.size());
        List<MenuResourceTreeVo> rootNodes = new ArrayList<>();

        // 顺序构造树
        for (MenuItem menuItem : list) {
            MenuResourceTreeVo vo = menuItem.toMenuResourceTreeVo();
            if (nodes.containsKey(vo.getId())) {
                vo.setChildren(nodes.get(vo.getId()).getChildren());
            }
            nodes.put(vo.getId(), vo);

            if (CodeUtils.isEmptyId(menuItem.getParentId())) {
                rootNodes.add(vo);
            } else {
                putNodeToParent(vo, menuItem.getParentId(), nodes);
            }
        }

        // Resources are filled only after every node exists, so links land on real nodes; links to
        // ids that are only placeholders land on nodes no root reaches.
        fillResourceTreeResources(appInstanceId, nodes);
        return rootNodes;
    }

    private void fillResourceTreeResources(long appInstanceId, Map<Long, MenuResourceTreeVo> nodes) {
        // 填充数据
        List<MenuItemResource> menuItemResources = menuItemResourceRepository.findByAppInstanceId(appInstanceId);
        // Collectors.toMap throws IllegalStateException if two page resources share an id.
        Map<Long, AppInstanceResource> pageResourceMap = menuItemResourceRepository.listPageResourcesForAppInstance(appInstanceId)
                .stream().collect(Collectors.toMap(Entity::getId, r -> r));
        // Elements are grouped under their parent page resource id; groupingBy throws on a null
        // parentId.
        Map<Long, List<AppInstanceResource>> elementResourceMap = menuItemResourceRepository.listElementResourcesForAppInstance(appInstanceId)
                .stream().collect(Collectors.groupingBy(AppInstanceResource::getParentId));

        for (MenuItemResource menuItemResource : menuItemResources) {
            MenuResourceTreeVo node = nodes.get(menuItemResource.getMenuItemId());
            AppInstanceResource resource = pageResourceMap.get(menuItemResource.getResourceId());
            // Links whose menu item is not in the tree, or whose resource is not among the page
            // resources, are skipped.
            if (node == null || resource == null) {
                continue;
            }
            if (node.getResources() == null) {
                node.setResources(new ArrayList<>());
            }

            MenuTreeResourceVo resourceVo = new MenuTreeResourceVo();
            resourceVo.setId(resource.getId());
            resourceVo.setCodeName(resource.getCodeName());
            resourceVo.setName(resource.getName());
            resourceVo.setAccessPath(resource.getAccessPath());
            resourceVo.setResourcePath(resource.getResourcePath());

            // Elements attach only to the page resource whose id matches their parentId; pages
            // without elements keep a null element list.
            if (elementResourceMap.containsKey(resource.getId())) {
                ArrayList<MenuTreeElementVo> elements = new ArrayList<>();
                for (AppInstanceResource element : elementResourceMap.get(resource.getId())) {
                    MenuTreeElementVo elementVo = new MenuTreeElementVo();
                    elementVo.setId(element.getId());
                    elementVo.setCodeName(element.getCodeName());
                    elementVo.setName(element.getName());
                    // Every element starts as not actionable in this tree.
                    elementVo.setActionable(false);
                    elements.add(elementVo);
                }
                resourceVo.setElements(elements);
            }

            node.getResources().add(resourceVo);
        }
    }

    /**
     * Same placeholder-and-attach logic as the MenuItemTreeNodeVo overload, for the resource
     * tree's node type.
     */
    private void putNodeToParent(MenuResourceTreeVo vo, Long parentId, Map<Long, MenuResourceTreeVo> nodes) {
        MenuResourceTreeVo parent;
        if (nodes.containsKey(parentId)) {
            parent = nodes.get(parentId);
        } else {
            parent = new MenuResourceTreeVo();
            nodes.put(parentId, parent);
        }

        if (parent.getChildren() == null) {
            parent.setChildren(new ArrayList<>());
        }
        parent.getChildren().add(vo);
    }

    /**
     * 获取某个菜单项所有的子菜单项id
     *
     * @param menuItem 菜单项
     * @return 子菜单项id列表
     */
    public List<Long> listAllChildrenId(MenuItem menuItem) {
        // Builds the path that this item's children carry, the same way createMenuItem builds it:
        // item 9 with path "|5|" gives "|5|9|". The repository uses it to find descendants.
        String allParentIdPrefix = StringUtils.defaultIfBlank(menuItem.getAllParentId(), "|")
                + menuItem.getId() + "|";
        return menuItemRepository.listAllChildrenId(allParentIdPrefix);
    }

    /**
     * Same path construction as the MenuItem overload, for rows from listExisted.
     */
    public List<Long> listAllChildrenId(ExistedMenuItem existedMenuItem) {
        String allParentIdPrefix = StringUtils.defaultIfBlank(existedMenuItem.getAllParentId(), "|")
                + existedMenuItem.getId() + "|";
        return menuItemRepository.listAllChildrenId(allParentIdPrefix);
    }

    public List<ExistedMenuItem> listExisted(long appInstanceId) {
        return menuItemRepository.listExisted(appInstanceId);
    }

    /**
     * Each list is inserted only when non-empty; nothing is checked, computed or cleared from
     * cache here.
     */
    public void batchInitMenu(List<MenuItem> menuItems, List<MenuItemResource> menuItemResources) {
        if (CollectionUtils.isNotEmpty(menuItems)) {
            menuItemRepository.batchInsert(menuItems);
        }
        if (CollectionUtils.isNotEmpty(menuItemResources)) {
            menuItemResourceRepository.batchInsert(menuItemResources);
        }
    }

    /**
     * Updates one row per item; unlike modifyMenuItem, no cache level is cleared.
     */
    public void batchUpdateMenu(Collection<MenuItem> menuItems) {
        if (CollectionUtils.isNotEmpty(menuItems)) {
            for (MenuItem menuItem : menuItems) {
                menuItemRepository.updateById(menuItem, menuItem.getId());
            }
        }
    }

    /**
     * 更新菜单的父级菜单
     *
     * @param target    要更新的菜单
     * @param newParent 新的父级菜单
     */
    public void modifyMenuItemParent(MenuItem target, MenuItem newParent) {
        if (null == target || null == newParent) {
            throw new IllegalArgumentException("target or oldParent or newParent not allow null value");
        }
        // Choosing the item itself as its new parent is rejected.
        if (target.getId().equals(newParent.getId())) {
            // 不允许选中自身作为父级菜单
            throw new BaseI18nException(UserErrorCode.ILLEGAL_PARENT_ID);
        }
        // 这里需要校验所有层级的父级菜单，如果父级菜单中包含自身，则也不允许更新
        if (null != newParent.getAllParentId() && newParent.getAllParentId().contains("|" + target.getId() + "|")) {
            // 不允许选中自身的子菜单作为父级菜单
            throw new BaseI18nException(UserErrorCode.ILLEGAL_PARENT_ID);
        }
        // Descendants must be loaded before target.updateParent runs, because the prefix is built
        // from target's old path; after the update it would no longer match them.
        List<MenuItem> childrenList = menuItemRepository.listAllChildrenMenuItem(StringUtils.defaultIfBlank(target.getAllParentId(), "|")
                + target.getId() + "|");
        // 更新父级菜单
        target.updateParent(newParent);
        // 依次重新计算多层级树的所有父级菜单id
        for (MenuItem children : childrenList) {
            // Each descendant's path is rebuilt from target's updated state and written through
            // modifyMenuItem, which also clears the page cache each time. Only the descendants are
            // written in this method.
            children.updateAllParentId(target);
            modifyMenuItem(children);
        }
    }

    public List<RoleMenuConfigTreeVo> getRoleMenuConfigTree(long appInstanceId) {
        // Same cache pattern as the other trees, with null meaning a miss.
        List<RoleMenuConfigTreeVo> roleMenuConfigTree = appInstanceCacheRepository.getRoleMenuConfigTree(appInstanceId);
        if (roleMenuConfigTree != null) {
            return roleMenuConfigTree;
        }
        List<MenuItem> list = menuItemRepository.listSortedEnabled(appInstanceId);
        // An empty item list is cached as an empty tree, so later calls return from cache without
        // querying.
        if (list.isEmpty()) {
            appInstanceCacheRepository.saveRoleMenuConfigTree(appInstanceId, Collections.emptyList());
            return Collections.emptyList();
        }

        List<RoleMenuConfigTreeVo> result = new ArrayList<>();
        Map<Long, RoleMenuConfigTreeVo> parentMap = MapUtil.newHashMap(list.size());
        // Link rows are grouped by menu item id, so each item looks up its pages once.
        Map<Long, List<MenuItemResource>> menuItemResourceMap = menuItemResourceRepository.findByAppInstanceId(appInstanceId)
                .stream().collect(Collectors.groupingBy(MenuItemResource::getMenuItemId));
        Map<Long, AppInstanceResource> pageResourceMap = menuItemResourceRepository.listPageResourcesForAppInstance(appInstanceId)
                .stream().collect(Collectors.toMap(Entity::getId, r -> r));
        Map<Long, List<AppInstanceResource>> elementResourceMap = menuItemResourceRepository.listElementResourcesForAppInstance(appInstanceId)
                .stream().collect(Collectors.groupingBy(AppInstanceResource::getParentId));

        for (MenuItem menuItem : list) {
            // computeIfAbsent reuses the placeholder made when a child came first, so the
            // placeholder is filled in place and keeps its children.
            RoleMenuConfigTreeVo vo = parentMap.computeIfAbsent(menuItem.getId(), k -> new RoleMenuConfigTreeVo());
            vo.setId(menuItem.getId());
            vo.setMenuId(menuItem.getId());
            vo.setType(RoleMenuConfigTreeNodeType.MENU);
            // uid prefixes keep node kinds apart: "M_" plus menu id, "MR_" plus link id,
            // "MRA_"/"MRV_" plus menu and page ids, and "EA_"/"EV_" plus menu and element ids.
            // Menu 12 with page 40 gives the group uid "MRA_12_40".
            vo.setUid("M_" + menuItem.getId());
            vo.setName(menuItem.getName());
            vo.setEditable(true);

            for (MenuItemResource menuItemResource : menuItemResourceMap.getOrDefault(menuItem.getId(), Collections.emptyList())) {
                addPageConfigNode(pageResourceMap, elementResourceMap, vo, menuItemResource);
            }

            if (CodeUtils.isEmptyId(menuItem.getParentId())) {
                result.add(vo);
            } else {
                // getChildren is used without a null check, so RoleMenuConfigTreeVo must hold a
                // non-null children list from construction.
                parentMap.computeIfAbsent(menuItem.getParentId(), k -> new RoleMenuConfigTreeVo()).getChildren().add(vo);
            }
        }

        appInstanceCacheRepository.saveRoleMenuConfigTree(appInstanceId, result);
        return result;
    }

    /**
     * Adds one page node under a menu node for a single link row, with an action group and a view
     * group of element nodes below it.
     */
    private void addPageConfigNode(Map<Long, AppInstanceResource> pageResourceMap, Map<Long, List<AppInstanceResource>> elementResourceMap, RoleMenuConfigTreeVo vo, MenuItemResource menuItemResource) {
        AppInstanceResource pageResource = pageResourceMap.get(menuItemResource.getResourceId());
        // Links to resources that are not page resources add nothing.
        if (pageResource == null) {
            return;
        }
        RoleMenuConfigTreeVo pageVo = new RoleMenuConfigTreeVo();
        // The node id is the page resource id, while the uid uses the link row id, so the same
        // page linked under two menus gets distinct uids.
        pageVo.setId(menuItemResource.getResourceId());
        pageVo.setMenuId(menuItemResource.getMenuItemId());
        pageVo.setType(RoleMenuConfigTreeNodeType.PAGE);
        pageVo.setUid("MR_" + menuItemResource.getId());
        pageVo.setName(pageResource.getName());
        pageVo.setDefaultPage(Boolean.TRUE.equals(menuItemResource.getDefaultResource()));
        pageVo.setEditable(true);
        // Insertion at index 0 puts pages ahead of child menus, even those attached earlier.
        // Several pages end up reversed: links A then B give [B, A, ...].
        vo.getChildren().add(0, pageVo);

        // Each element is added twice, once under the action group and once under the view group.
        RoleMenuConfigTreeVo actionNode = buildElementConfigGroupNode(pageVo, true);
        RoleMenuConfigTreeVo viewNode = buildElementConfigGroupNode(pageVo, false);
        for (AppInstanceResource elementResource : elementResourceMap.getOrDefault(pageResource.getId(), Collections.emptyList())) {
            actionNode.getChildren().add(buildElementConfigNode(elementResource, pageVo.getMenuId(), true));
            viewNode.getChildren().add(buildElementConfigNode(elementResource, pageVo.getMenuId(), false));
        }
        // Both groups always have the same size, so checking one is enough; pages without elements
        // get no group nodes.
        if (!actionNode.getChildren().isEmpty()) {
            pageVo.getChildren().add(actionNode);
            pageVo.getChildren().add(viewNode);
        }
    }

    /**
     * Group nodes are VIRTUAL and carry the page's id and menu id; action chooses the "MRA_" or
     * "MRV_" uid prefix and the select-all label.
     */
    private RoleMenuConfigTreeVo buildElementConfigGroupNode(RoleMenuConfigTreeVo pageVo, boolean action) {
        RoleMenuConfigTreeVo vo = new RoleMenuConfigTreeVo();
        vo.setId(pageVo.getId());
        vo.setMenuId(pageVo.getMenuId());
        vo.setType(RoleMenuConfigTreeNodeType.VIRTUAL);
        vo.setUid((action ? "MRA_" : "MRV_") + pageVo.getMenuId() + "_" + pageVo.getId());
        vo.setName(action ? "可操作全选" : "可见全选");
        vo.setEditable(true);
        return vo;
    }

    /**
     * action chooses the ELEMENT_ACTION or ELEMENT_VIEW type and the "EA_" or "EV_" uid prefix;
     * menuId is part of the uid, so the same element under two menus stays distinct.
     */
    private RoleMenuConfigTreeVo buildElementConfigNode(AppInstanceResource elementResource, long menuId, boolean action) {
        RoleMenuConfigTreeVo vo = new RoleMenuConfigTreeVo();
        vo.setId(elementResource.getId());
        vo.setMenuId(menuId);
        vo.setType(action ? RoleMenuConfigTreeNodeType.ELEMENT_ACTION : RoleMenuConfigTreeNodeType.ELEMENT_VIEW);
        vo.setUid((action ? "EA_" : "EV_") + menuId + "_" + elementResource.getId());
        vo.setName(elementResource.getName());
        vo.setEditable(true);
        return vo;
    }

    public List<MenuItemInfoVo> listByIds(List<Long> ids) {
        // Null or empty ids return an empty list without a query.
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        List<MenuItem> menuItems = menuItemRepository.findByIdIn(ids);
        return menuItems.stream().map(item -> {
            MenuItemInfoVo menuItemInfoVo = new MenuItemInfoVo();
            // Properties are copied by matching names, and the id is then set explicitly. The
            // result follows the repository's order, not the order of ids.
            BeanUtils.copyProperties(item, menuItemInfoVo);
            menuItemInfoVo.setId(item.getId());
            return menuItemInfoVo;
        }).collect(Collectors.toList());
    }

    public List<MenuItem> listOrderBySortNo(long appInstanceId) {
        return menuItemRepository.findByAppInstanceIdOrderBySortNoAsc(appInstanceId);
    }

    public List<AppInstanceResource> listPageResourcesForAppInstance(long appInstanceId) {
        return menuItemResourceRepository.listPageResourcesForAppInstance(appInstanceId);
    }

    public List<MenuItemResource> listMenuItemResourceForAppInstance(long appInstanceId) {
        return menuItemResourceRepository.findByAppInstanceId(appInstanceId);
    }

    public void batchModifyMenuItemResource(Collection<MenuItemResource> menuItemResources) {
        if (CollectionUtils.isNotEmpty(menuItemResources)) {
            for (MenuItemResource menuItemResource : menuItemResources) {
                menuItemResourceRepository.updateById(menuItemResource, menuItemResource.getId());
            }
        }
    }

    /**
     * An empty or null collection is skipped; no cache level is cleared.
     */
    public void deleteMenuItemResourceByAppInstanceResourceIds(Collection<Long> appInstanceResourceIds) {
        if (CollectionUtils.isNotEmpty(appInstanceResourceIds)) {
            menuItemResourceRepository.deleteByResourceIdIn(appInstanceResourceIds);
        }
    }

    /**
     * 通过表单分组id获取表单当前有没有挂载菜单有就返回 没有就返回null
     *
     * @param groupId 表单分组id
     * @return 挂载的菜单，没有则为null
     */
    public MenuItem getMenuItemByFormGroupId(Long groupId) {
        // If several menu items point at the group, the first row the repository returns is used.
        List<MenuItem> list = menuItemRepository.findByMenuSourceAndMenuSourceId(MenuSource.FORM_PAGE_GROUP, groupId);
        return CollectionUtils.isEmpty(list) ? null : list.get(0);
    }

    /**
     * 通过表单页面id获取表单当前有没有挂载菜单有就返回 没有就返回null
     *
     * @param formPageId 表单页面id
     * @return 挂载的菜单，没有则为null
     */
    public MenuItem getMenuItemByFormPageId(Long formPageId) {
        // Same first-match-or-null lookup as for groups, under the FORM_PAGE source.
        List<MenuItem> list = menuItemRepository.findByMenuSourceAndMenuSourceId(MenuSource.FORM_PAGE, formPageId);
        return CollectionUtils.isEmpty(list) ? null : list.get(0);
    }

}
