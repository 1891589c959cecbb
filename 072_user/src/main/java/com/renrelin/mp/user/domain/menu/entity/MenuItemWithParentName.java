/*
 * Menu item read together with its parent's name from column p.name, then turned, along with its
 * resource links, into the MenuItemInfoVo detail view.
 */
package com.renrelin.mp.user.domain.menu.entity;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.user.api.menu.vo.MenuItemInfoVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MenuItemWithParentName extends MenuItem {
    @Alias(name="p.name")
    private String parentName;

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    /**
     * Copies the item's fields, decodes the stored tags back into a list (an empty list when
     * blank), and collects resource ids and names in list order.
     */
    public MenuItemInfoVo toMenuItemInfoVo(List<MenuItemResourceWithName> resources) {
        MenuItemInfoVo menuItemInfoVo = new MenuItemInfoVo();
        menuItemInfoVo.setId(this.getId());
        menuItemInfoVo.setCodeName(getCodeName());
        menuItemInfoVo.setName(this.getName());
        menuItemInfoVo.setIcon(getIcon());
        menuItemInfoVo.setParentId(getParentId());
        menuItemInfoVo.setParentName(getParentName());
        menuItemInfoVo.setStatus(getStatus());
        menuItemInfoVo.setRemark(getRemark());
        menuItemInfoVo.setVisibleFlag(getVisibleFlag());

        if (StringUtils.isNotBlank(getMenuTags())) {
            menuItemInfoVo.setMenuTags(JSON.parseArray(getMenuTags(), String.class));
        } else {
            menuItemInfoVo.setMenuTags(Collections.emptyList());
        }

        menuItemInfoVo.setHelpText(getHelpText());
        menuItemInfoVo.setNoticeText(getNoticeText());
        menuItemInfoVo.setNoticeModifyFlag(getNoticeModifyFlag());
        menuItemInfoVo.setThumbnail(getThumbnail());

        menuItemInfoVo.setResourceIds(new ArrayList<>());
        menuItemInfoVo.setResourceNames(new ArrayList<>());

        // Null or empty resources leave both lists empty and every default and link field unset.
        if (resources != null && !resources.isEmpty()) {
            for (MenuItemResourceWithName resource : resources) {
                menuItemInfoVo.getResourceIds().add(resource.getResourceId());
                menuItemInfoVo.getResourceNames().add(resource.getResourceName());

                // Each pass overwrites these, so after the loop the default and link fields
                // describe the last resource in the list; the resources' defaultResource flag is
                // not read.
                menuItemInfoVo.setDefaultResourceId(resource.getResourceId());
                menuItemInfoVo.setDefaultResourceName(resource.getResourceName());
                menuItemInfoVo.setDefaultResourceLinkType(resource.getResourceLinkType());
                menuItemInfoVo.setDefaultResourceAccessPath(resource.getResourceAccessPath());

                menuItemInfoVo.setResourceLinkType(resource.getResourceLinkType());
                menuItemInfoVo.setResourceAccessPath(resource.getResourceAccessPath());
            }
        }

        return menuItemInfoVo;
    }
}
