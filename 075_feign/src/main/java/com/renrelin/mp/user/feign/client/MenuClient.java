/*
 * Declares the remote HTTP API for menu items on the user service; Spring Cloud OpenFeign proxies
 * each method as one request under /api/menu and decodes a ResponseResult. Menu items are created,
 * modified, read and deleted by id, reordered by an id list, restructured as a tree and given
 * resources in bulk. Trees are read per app instance in two shapes. A separate group of calls
 * works from form groups and form pages.
 */
package com.renrelin.mp.user.feign.client;

import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.user.api.menu.dto.FormGroupDto;
import com.renrelin.mp.user.api.menu.dto.FormPageDto;
import com.renrelin.mp.user.api.menu.dto.MenuItemCreateDto;
import com.renrelin.mp.user.api.menu.dto.MenuItemModifyBaseDto;
import com.renrelin.mp.user.api.menu.dto.MenuItemTreeModifyDto;
import com.renrelin.mp.user.api.menu.dto.MenuResourceBundleCreateDto;
import com.renrelin.mp.user.api.menu.vo.MenuItemInfoVo;
import com.renrelin.mp.user.api.menu.vo.MenuItemTreeNodeVo;
import com.renrelin.mp.user.api.menu.vo.MenuResourceTreeVo;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The service name resolves from mp.user-feign.server-name with uc-server as the default, and
 * contextId separates this bean from the other clients on that service. GET, PUT and DELETE on
 * {id} share one URL and are told apart only by HTTP method, so the annotation, not the path,
 * decides what a call does.
 */
@FeignClient(
        contextId = "MenuClient",
        value = "${mp.user-feign.server-name:uc-server}",
        path = "/api/menu"
)
public interface MenuClient {

    /**
     * 创建菜单。
     * @return 创建成功的id
     */
    @PostMapping
    ResponseResult<Long> createMenuItem(@RequestBody MenuItemCreateDto menuItemCreateDto);

    /**
     * 修改菜单。
     * @return null
     */
    @PutMapping("{id}")
    ResponseResult<Void> modifyMenuItem(@PathVariable("id") long id,
                                        @RequestBody MenuItemModifyBaseDto menuItemModifyDto);

    /**
     * 获取指定菜单详情。
     * @return 菜单详情
     */
    @GetMapping("{id}")
    ResponseResult<MenuItemInfoVo> getMenuItem(@PathVariable("id") long id);

    /**
     * 根据应用实例id获取用户全部的菜单树，包含公共菜单和业务菜单。
     * @return 菜单树列表
     */
    @GetMapping("tree/{appInstanceId}")
    ResponseResult<List<MenuItemTreeNodeVo>> getMenuItemTree(@PathVariable("appInstanceId") long appInstanceId);


    /**
     * 根据应用实例id获取用户全部的菜单树，包含公共菜单和业务菜单，双层结构。
     * @return 菜单树列表
     */
    @GetMapping("resourceTree/{appInstanceId}")
    ResponseResult<List<MenuResourceTreeVo>> getResourceTree(@PathVariable("appInstanceId") long appInstanceId);


    /**
     * 删除指定菜单。
     * @return null
     */
    @DeleteMapping("{id}")
    ResponseResult<Void> deleteMenuItem(@PathVariable("id") long id);

    /**
     * 重新菜单顺序。
     * @return null
     */
    @PostMapping("resort")
    ResponseResult<Void> resortMenuItem(@RequestBody List<Long> ids);

    /**
     * 菜单批量新增资源。
     *
     * @param bundleCreateVo 批量新增参数
     * @return null
     */
    @PostMapping("bundleCreateMenuResource")
    ResponseResult<Void> bundleCreateMenuResource(@RequestBody MenuResourceBundleCreateDto bundleCreateVo);

    /**
     * 菜单树调整。
     * @param menuItemTreeModifyDto 调整参数
     * @return null
     */
    @PutMapping("tree/modifyMenuItemTree")
    ResponseResult<Void> modifyMenuItemTree(@RequestBody MenuItemTreeModifyDto menuItemTreeModifyDto);

    /**
     * 根据菜单id批量查询菜单信息。
     *
     * @param ids id列表
     * @return 菜单信息列表
     */
    @PostMapping("getByIds")
    ResponseResult<List<MenuItemInfoVo>> listByIds(@RequestBody List<Long> ids);


    /**
     * Creates a menu from a form group body and returns the new id. Unlike most paths here this
     * one begins with a slash, yet it still sits under the /api/menu prefix.
     */
    @PostMapping("/createByFormGroup")
    ResponseResult<Long> createByFormGroup(@RequestBody FormGroupDto dto);

    /**
     * Posts a FormPageDto body and gets back only a status wrapper, with no id.
     */
    @PostMapping("/syncByFormPage")
    ResponseResult<Void> syncByFormPage(@RequestBody FormPageDto dto);

    /**
     * Uses PUT with the same FormGroupDto type as creation, and no id goes in the path, so only
     * the body can point at the group.
     */
    @PutMapping("/modifyByFormGroup")
    ResponseResult<Void> modifyByFormGroup(@RequestBody FormGroupDto dto);

    /**
     * The form group id is a boxed Long here, while the other delete calls in this client take a
     * primitive long.
     */
    @DeleteMapping("/deleteByFormGroup/{id}")
    ResponseResult<Void> deleteByFormGroup(@PathVariable("id") Long id);

    /**
     * Sends all three values as query parameters on a POST with no body. appInstanceId and
     * formPageId are boxed Long, while status is a plain int.
     */
    @PostMapping("/syncStatusByFormPage")
    ResponseResult<Void> syncStatusByFormPage(@RequestParam("appInstanceId") Long appInstanceId, @RequestParam("formPageId") Long formPageId, @RequestParam("status") int status);
}
