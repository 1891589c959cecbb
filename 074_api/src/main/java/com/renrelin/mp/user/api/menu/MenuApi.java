/*
 * Service contract for menu items within an application instance. It covers creating and editing
 * single items, mirroring frontend form groups and form pages as menus, reading item info and the
 * menu and resource trees of an instance, deleting, reordering and bulk creation. Methods that
 * take @Valid DTOs expect Bean Validation to run on those arguments, so the constraint annotations
 * on the DTO fields decide which inputs are rejected. Ids are primitive long, so a null id cannot
 * be passed.
 */
package com.renrelin.mp.user.api.menu;

import com.renrelin.mp.user.api.menu.dto.FormGroupDto;
import com.renrelin.mp.user.api.menu.dto.FormPageDto;
import com.renrelin.mp.user.api.menu.dto.MenuItemCreateDto;
import com.renrelin.mp.user.api.menu.dto.MenuItemModifyDto;
import com.renrelin.mp.user.api.menu.dto.MenuItemTreeModifyDto;
import com.renrelin.mp.user.api.menu.dto.MenuResourceBundleCreateDto;
import com.renrelin.mp.user.api.menu.vo.MenuItemInfoVo;
import com.renrelin.mp.user.api.menu.vo.MenuItemTreeNodeVo;
import com.renrelin.mp.user.api.menu.vo.MenuResourceTreeVo;

import jakarta.validation.Valid;

import java.util.List;

public interface MenuApi {

    /**
     * 创建菜单
     */
    long createMenuItem(@Valid MenuItemCreateDto menuCreate);

    /**
     * 根据表单分组创建菜单
     */
    long createByFormGroup(@Valid FormGroupDto menuCreate);

    /**
     * 根据前端表单同步菜单
     */
    void syncByFormPage(@Valid FormPageDto menuCreate);

    /**
     * 根据前端表单同步菜单状态
     * @param id 菜单id
     * @param appInstanceId 应用实例id
     * @param visibleFlag 可见标记
     */
    void syncStatusByFormPage(long id, long appInstanceId, int visibleFlag);

    /**
     * 编辑菜单
     */
    void modifyMenuItem(@Valid MenuItemModifyDto menuModify);

    /**
     * 编辑分组
     */
    void modifyByFormGroup(@Valid FormGroupDto menuModify);

    /**
     * 获取菜单信息
     * @param id 菜单id
     */
    MenuItemInfoVo getMenuItem(long id);

    /**
     * 获取指定应用实例的菜单树
     * @param appInstanceId 应用实例id
     */
    List<MenuItemTreeNodeVo> getMenuItemTree(long appInstanceId);

    /**
     * 获取指定应用实例的资源树
     * @param appInstanceId 应用实例id
     */
    List<MenuResourceTreeVo> getResourceTree(long appInstanceId);

    /**
     * 删除菜单
     */
    void deleteMenuItem(long id);

    /**
     * 删除分组
     */
    void deleteByFormGroup(long groupId);

    /**
     * 根据id，重排菜单顺序
     */
    void resortMenuItem(List<Long> idList);


    /**
     * 批量创建菜单资源
     */
    void bundleCreateMenuResource(MenuResourceBundleCreateDto createDto);


    /**
     * 修改菜单树
     */
    void modifyMenuItemTree(@Valid MenuItemTreeModifyDto modifyDto);

    /**
     * Returns menu item info views for a list of ids, the list counterpart of getMenuItem.
     */
    List<MenuItemInfoVo> listByIds(List<Long> ids);

}
