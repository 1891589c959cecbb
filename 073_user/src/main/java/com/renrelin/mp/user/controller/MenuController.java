/*
 * Serves the menu REST endpoints under /api/menu, handing each create, modify, read, delete,
 * resort and form-group sync request to MenuApi and wrapping the result, or an empty success, in
 * ResponseResult. The two tree reads also translate node names. They first collect every node id
 * depth-first, then make one query to BusinessI18nQueryService for "name" values of table
 * "user_menu_item" covering those ids, and group the rows by business id. A second walk then
 * overwrites each node's name with the value whose language equals the request language from
 * ServiceContext. The tree is changed in place before it is returned.
 */
package com.renrelin.mp.user.controller;

import com.renrelin.mp.bbc.i18n.api.dto.BusinessI18nQueryDto;
import com.renrelin.mp.bbc.i18n.domain.entity.BusinessI18n;
import com.renrelin.mp.bbc.i18n.domain.service.BusinessI18nQueryService;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.user.api.menu.MenuApi;
import com.renrelin.mp.user.api.menu.dto.FormGroupDto;
import com.renrelin.mp.user.api.menu.dto.FormPageDto;
import com.renrelin.mp.user.api.menu.dto.MenuItemCreateDto;
import com.renrelin.mp.user.api.menu.dto.MenuItemModifyBaseDto;
import com.renrelin.mp.user.api.menu.dto.MenuItemModifyDto;
import com.renrelin.mp.user.api.menu.dto.MenuItemTreeModifyDto;
import com.renrelin.mp.user.api.menu.dto.MenuResourceBundleCreateDto;
import com.renrelin.mp.user.api.menu.vo.MenuItemInfoVo;
import com.renrelin.mp.user.api.menu.vo.MenuItemTreeNodeVo;
import com.renrelin.mp.user.api.menu.vo.MenuResourceTreeVo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 菜单控制类
 */
@RestController
@RequestMapping("/api/menu")
@Tag(name = "menu")
public class MenuController {

    /**
     * Injected through the constructor; every endpoint except the i18n helpers works only through
     * this API.
     */
    private final MenuApi menuApi;

    /**
     * Field-injected, unlike menuApi; only queryBusinessI18n uses it, to fetch name translations
     * for the tree endpoints.
     */
    @Autowired
    private BusinessI18nQueryService businessI18nQueryService;

    public MenuController(MenuApi menuApi) {
        this.menuApi = menuApi;
    }

    @Operation(summary = "创建菜单")
    @PostMapping
    public ResponseResult<Long> createMenuItem(@RequestBody MenuItemCreateDto dto) {
        return ResponseResult.successResult(menuApi.createMenuItem(dto));
    }

    @Operation(summary = "修改菜单")
    @PutMapping("{id}")
    public ResponseResult<Void> modifyMenuItem(@Parameter(description = "ID") @PathVariable("id") long id, @RequestBody MenuItemModifyBaseDto dto) {
        // The path id and the body are combined into one MenuItemModifyDto before delegating.
        menuApi.modifyMenuItem(MenuItemModifyDto.fromMenuItemModifyBaseDto(id, dto));
        return ResponseResult.successResult();
    }

    @Operation(summary = "获取菜单")
    @GetMapping("{id}")
    public ResponseResult<MenuItemInfoVo> getMenuItem(@Parameter(description = "ID") @PathVariable("id") long id) {
        return ResponseResult.successResult(menuApi.getMenuItem(id));
    }


    @Operation(summary = "菜单树结构调整",  operationId = "putModifyMenuItemTree")
    @PutMapping("tree/modifyMenuItemTree")
    public ResponseResult<Void> modifyMenuItemTree(@RequestBody MenuItemTreeModifyDto dto) {
        menuApi.modifyMenuItemTree(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "获取菜单树")
    @GetMapping("tree/{appInstanceId}")
    public ResponseResult<List<MenuItemTreeNodeVo>> getMenuItemTree(@Parameter(description = "应用实例ID") @PathVariable("appInstanceId") long appInstanceId) {
        // The tree is translated in place after it is fetched; an empty or null tree leaves
        // menuIds empty, so no i18n query is made.
        List<MenuItemTreeNodeVo> menuItemTree = menuApi.getMenuItemTree(appInstanceId);
        //菜单多语改造
        packageMenuItemListI18n(menuItemTree);
        return ResponseResult.successResult(menuItemTree);
    }

    @Operation(summary = "获取菜单资源树")
    @GetMapping("resourceTree/{appInstanceId}")
    public ResponseResult<List<MenuResourceTreeVo>> getResourceTree(@Parameter(description = "应用实例ID") @PathVariable("appInstanceId") long appInstanceId) {
        // Same translation as the menu tree, but the resource nodes are matched by id against
        // "user_menu_item" rows.
        List<MenuResourceTreeVo> resourceTree = menuApi.getResourceTree(appInstanceId);
        //菜单多语改造
        packageMenuResourceListI18n(resourceTree);
        return ResponseResult.successResult(resourceTree);
    }

    @Operation(summary = "删除菜单")
    @DeleteMapping("{id}")
    public ResponseResult<Void> deleteMenuItem(@Parameter(description = "ID") @PathVariable("id") long id) {
        menuApi.deleteMenuItem(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "修改菜单排序")
    @PostMapping("resort")
    public ResponseResult<Void> resortMenuItem(@io.swagger.v3.oas.annotations.parameters.RequestBody(description = "排序好的菜单ID列表, 必须是同一个父节点下的直接子节点(或者都是根节点)") @RequestBody List<Long> sortedIds) {
        menuApi.resortMenuItem(sortedIds);
        return ResponseResult.successResult();
    }

    @Operation(summary = "捆绑创建菜单和关联的资源")
    @PostMapping("bundleCreateMenuResource")
    public ResponseResult<Void> bundleCreateMenuResource(@RequestBody MenuResourceBundleCreateDto dto) {
        menuApi.bundleCreateMenuResource(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "根据id列表批量查")
    @PostMapping("getByIds")
    public ResponseResult<List<MenuItemInfoVo>> getByIds(@RequestBody List<Long> ids) {
        return ResponseResult.successResult(menuApi.listByIds(ids));
    }
    
    @Operation(summary = "通过页面分组创建")
    @PostMapping("/createByFormGroup")
    public ResponseResult<Long> createByFormGroup(@RequestBody FormGroupDto dto) {
        return ResponseResult.successResult(menuApi.createByFormGroup(dto));
    }
    
    @Operation(summary = "通过表单同步")
    @PostMapping("/syncByFormPage")
    public ResponseResult<Void> syncByFormPage(@RequestBody FormPageDto dto) {
        menuApi.syncByFormPage(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "通过表单同步状态")
    @PostMapping("/syncStatusByFormPage")
    public ResponseResult<Void> syncStatusByFormPage(@RequestParam("appInstanceId") Long appInstanceId, @RequestParam("formPageId") Long formPageId, @RequestParam("status") int status) {
        // status is passed through as a raw int; this controller gives its values no meaning.
        menuApi.syncStatusByFormPage(appInstanceId, formPageId, status);
        return ResponseResult.successResult();
    }

    @Operation(summary = "通过页面分组修改")
    @PutMapping("/modifyByFormGroup")
    public ResponseResult<Void> modifyByFormGroup(@RequestBody FormGroupDto dto) {
        menuApi.modifyByFormGroup(dto);
        return ResponseResult.successResult();
    }
    
    @Operation(summary = "通过页面分组删除")
    @DeleteMapping("/deleteByFormGroup/{id}")
    public ResponseResult<Void> deleteByFormGroup(@PathVariable("id") Long id) {
        menuApi.deleteByFormGroup(id);
        return ResponseResult.successResult();
    }

    /**
     * Collects ids, queries once, keeps the "user_menu_item" group, indexes it by business id and
     * rewrites names. Example: with nodes 1 (child 2) and 3, rows for 1 in zh and en, for 3 in en,
     * and request language en, nodes 1 and 3 are renamed while 2 keeps its name.
     */
    private void packageMenuItemListI18n(List<MenuItemTreeNodeVo> list) {
        List<Long> menuIds = new ArrayList<>();
        recursionMenuItem(menuIds, list);

        // Skips the query entirely when the tree had no nodes.
        if (CollectionUtils.isNotEmpty(menuIds)) {
            List<BusinessI18n> allBusinessI18nList = queryBusinessI18n(menuIds);
            // Collectors.groupingBy throws NullPointerException if a row's table name is null. If
            // no row is in the "user_menu_item" group, no names change.
            Map<String, List<BusinessI18n>> tableBusinessI18nMap = allBusinessI18nList.stream().collect(Collectors.groupingBy(BusinessI18n::getTableName));
            List<BusinessI18n> tableBusinessI18nList = tableBusinessI18nMap.get("user_menu_item");
            if (CollectionUtils.isNotEmpty(tableBusinessI18nList)) {
                // One menu can have several rows, one per language, so the rows are grouped into
                // lists keyed by menu id.
                Map<Long, List<BusinessI18n>> rowBusinessI18nMap = tableBusinessI18nList.stream().collect(Collectors.groupingBy(BusinessI18n::getBusinessId));
                packageMenuItemI18n(list, rowBusinessI18nMap);
            }
        }
    }

    /**
     * Pre-order walk that appends each node id, then its children's ids. A null or empty child
     * list ends the branch, and ids are not de-duplicated.
     */
    private void recursionMenuItem(List<Long> allMenuIds, List<MenuItemTreeNodeVo> list) {

        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        list.forEach(menu -> {
            allMenuIds.add(menu.getId());
            List<MenuItemTreeNodeVo> children = menu.getChildren();
            recursionMenuItem(allMenuIds, children);
        });
    }

    /**
     * Recurses into children whether or not the current node had a translation, so a node without
     * rows does not stop its subtree from being translated.
     */
    private void packageMenuItemI18n(List<MenuItemTreeNodeVo> list, Map<Long, List<BusinessI18n>> rowBusinessI18nMap) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        list.forEach(menuItemTreeNodeVo -> {
            List<BusinessI18n> rowBusinessI18nList = rowBusinessI18nMap.get(menuItemTreeNodeVo.getId());
            if (CollectionUtils.isNotEmpty(rowBusinessI18nList)) {
                // Objects.equals makes a null row language match a null request language. When
                // several rows share the language, the first in list order wins.
                String langName = rowBusinessI18nList.stream().filter(businessI18n -> Objects.equals(businessI18n.getLang(),
                        ServiceContext.getContext().getRequestLang())).map(BusinessI18n::getColumnValue).findFirst().orElse(null);
                // A missing or blank translation leaves the name as MenuApi returned it.
                if (StringUtils.isNotBlank(langName)) menuItemTreeNodeVo.setName(langName);
            }
            packageMenuItemI18n(menuItemTreeNodeVo.getChildren(), rowBusinessI18nMap);
        });
    }

    /**
     * Same flow as packageMenuItemListI18n, applied to MenuResourceTreeVo nodes.
     */
    private void packageMenuResourceListI18n(List<MenuResourceTreeVo> list) {
        List<Long> menuIds = new ArrayList<>();
        recursionMenuResource(menuIds, list);
        if (CollectionUtils.isNotEmpty(menuIds)) {
            List<BusinessI18n> allBusinessI18nList = queryBusinessI18n(menuIds);
            Map<String, List<BusinessI18n>> tableBusinessI18nMap = allBusinessI18nList.stream().collect(Collectors.groupingBy(BusinessI18n::getTableName));
            List<BusinessI18n> tableBusinessI18nList = tableBusinessI18nMap.get("user_menu_item");
            if (CollectionUtils.isNotEmpty(tableBusinessI18nList)) {
                Map<Long, List<BusinessI18n>> rowBusinessI18nMap = tableBusinessI18nList.stream().collect(Collectors.groupingBy(BusinessI18n::getBusinessId));
                packageMenuResourceI18n(list, rowBusinessI18nMap);
            }
        }
    }

    /**
     * Pre-order id collection for the resource tree; stops at null or empty children.
     */
    private void recursionMenuResource(List<Long> allMenuIds, List<MenuResourceTreeVo> list) {

        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        list.forEach(menu -> {
            allMenuIds.add(menu.getId());
            List<MenuResourceTreeVo> children = menu.getChildren();
            recursionMenuResource(allMenuIds, children);
        });
    }

    /**
     * Per-node lookup and rename for the resource tree, recursing into every child list.
     */
    private void packageMenuResourceI18n(List<MenuResourceTreeVo> list, Map<Long, List<BusinessI18n>> rowBusinessI18nMap) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        list.forEach(menuResourceTreeVo -> {
            List<BusinessI18n> rowBusinessI18nList = rowBusinessI18nMap.get(menuResourceTreeVo.getId());
            if (CollectionUtils.isNotEmpty(rowBusinessI18nList)) {
                String langName = rowBusinessI18nList.stream().filter(businessI18n -> Objects.equals(businessI18n.getLang(),
                        ServiceContext.getContext().getRequestLang())).map(BusinessI18n::getColumnValue).findFirst().orElse(null);
                if (StringUtils.isNotBlank(langName)) menuResourceTreeVo.setName(langName);
            }
            packageMenuResourceI18n(menuResourceTreeVo.getChildren(), rowBusinessI18nMap);
        });
    }

    /**
     * Both callers stream the returned list directly, so a null result from the service would
     * throw there.
     */
    private List<BusinessI18n> queryBusinessI18n(List<Long> menuIds) {
        BusinessI18nQueryDto queryDto = new BusinessI18nQueryDto();
        // Limits the query to the "name" column of "user_menu_item" for the collected ids; callers
        // still filter by table name.
        queryDto.setTableNames(List.of("user_menu_item"));
        queryDto.setColumnNames(List.of("name"));
        queryDto.setBusinessIds(menuIds);

        return businessI18nQueryService.query(queryDto);
    }

}
