/*
 * Implements the menu API by forwarding each call to an injected MenuClient and, for calls that
 * return data, handing back the payload from the response's getData(). The client is set once in
 * the constructor and is the only state, so calls need no particular order. createMenuItem is the
 * only method here that checks its result: it turns a missing id into a BaseI18nException carrying
 * UserErrorCode.SYSTEM_ERROR.
 */
package com.renrelin.mp.user.feign.service;

import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.menu.MenuApi;
import com.renrelin.mp.user.api.menu.dto.FormGroupDto;
import com.renrelin.mp.user.api.menu.dto.FormPageDto;
import com.renrelin.mp.user.api.menu.dto.MenuItemCreateDto;
import com.renrelin.mp.user.api.menu.dto.MenuItemModifyDto;
import com.renrelin.mp.user.api.menu.dto.MenuItemTreeModifyDto;
import com.renrelin.mp.user.api.menu.dto.MenuResourceBundleCreateDto;
import com.renrelin.mp.user.api.menu.vo.MenuItemInfoVo;
import com.renrelin.mp.user.api.menu.vo.MenuItemTreeNodeVo;
import com.renrelin.mp.user.api.menu.vo.MenuResourceTreeVo;
import com.renrelin.mp.user.feign.client.MenuClient;

import jakarta.validation.Valid;

import java.util.List;

public class MenuFeignService implements MenuApi {

    /**
     * Single client used for every remote call; final and never reassigned after construction.
     */
    private final MenuClient menuClient;

    public MenuFeignService(MenuClient menuClient) {
        this.menuClient = menuClient;
    }

    @Override
    public long createMenuItem(MenuItemCreateDto config) {
        Long id = this.menuClient.createMenuItem(config).getData();
        // A null payload means no id came back. The primitive long return type cannot hold null,
        // so this is reported as a system error instead of failing on unboxing.
        if (id == null) {
            throw new BaseI18nException(UserErrorCode.SYSTEM_ERROR);
        }
        return id;
    }

    @Override
    public long createByFormGroup(FormGroupDto config) {
        return this.menuClient.createByFormGroup(config).getData();
    }

    @Override
    public void syncByFormPage(FormPageDto config) {
        this.menuClient.syncByFormPage(config);
    }

    @Override
    public void syncStatusByFormPage(long appInstId, long pageId, int pageStatus) {
        this.menuClient.syncStatusByFormPage(appInstId, pageId, pageStatus);
    }

    /**
     * The target id is read from the DTO and sent as its own argument next to the whole DTO, so
     * the DTO must already carry the id of the item being changed.
     */
    @Override
    public void modifyMenuItem(MenuItemModifyDto config) {
        this.menuClient.modifyMenuItem(config.getId(), config);
    }

    @Override
    public void modifyByFormGroup(FormGroupDto config) {
        this.menuClient.modifyByFormGroup(config);
    }

    @Override
    public MenuItemInfoVo getMenuItem(long menuId) {
        return this.menuClient.getMenuItem(menuId).getData();
    }

    @Override
    public List<MenuItemTreeNodeVo> getMenuItemTree(long appInstId) {
        return this.menuClient.getMenuItemTree(appInstId).getData();
    }

    @Override
    public List<MenuResourceTreeVo> getResourceTree(long appInstId) {
        return this.menuClient.getResourceTree(appInstId).getData();
    }

    @Override
    public void deleteMenuItem(long menuId) {
        this.menuClient.deleteMenuItem(menuId);
    }

    @Override
    public void deleteByFormGroup(long formGroupId) {
        this.menuClient.deleteByFormGroup(formGroupId);
    }

    /**
     * The id list is forwarded as given, with no copying, reordering or duplicate check.
     */
    @Override
    public void resortMenuItem(List<Long> ids) {
        this.menuClient.resortMenuItem(ids);
    }

    @Override
    public void bundleCreateMenuResource(MenuResourceBundleCreateDto config) {
        this.menuClient.bundleCreateMenuResource(config);
    }

    @Override
    public void modifyMenuItemTree(@Valid MenuItemTreeModifyDto dto) {
        menuClient.modifyMenuItemTree(dto);
    }

    /**
     * Returns whatever list the client payload holds; nothing here filters it against the
     * requested ids.
     */
    @Override
    public List<MenuItemInfoVo> listByIds(List<Long> ids) {
        return menuClient.listByIds(ids).getData();
    }
}
