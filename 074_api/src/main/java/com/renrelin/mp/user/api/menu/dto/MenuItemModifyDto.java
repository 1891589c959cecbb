/*
 * Full edit request for one menu item: the shared editable fields plus a required id, built
 * directly or from a base DTO and an id.
 */
package com.renrelin.mp.user.api.menu.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

public class MenuItemModifyDto extends MenuItemModifyBaseDto {

    @NotNull
    @Schema(title = "ID")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Copies each field from the base DTO through its getter and setter, and the lists such as
     * resource ids, i18n entries and tags are passed as they are, with no copy made here. The id
     * comes from a primitive long, so it is never null. A null baseDto throws
     * NullPointerException. A field added to the base classes is not carried over unless a line is
     * added here.
     */
    public static MenuItemModifyDto fromMenuItemModifyBaseDto(long id, MenuItemModifyBaseDto baseDto){
        MenuItemModifyDto menuItemModifyDto = new MenuItemModifyDto();
        menuItemModifyDto.setId(id);
        menuItemModifyDto.setName(baseDto.getName());
        menuItemModifyDto.setIcon(baseDto.getIcon());
        menuItemModifyDto.setStatus(baseDto.getStatus());
        menuItemModifyDto.setRemark(baseDto.getRemark());
        menuItemModifyDto.setResourceIds(baseDto.getResourceIds());
        menuItemModifyDto.setDefaultResourceId(baseDto.getDefaultResourceId());
        menuItemModifyDto.setI18nList(baseDto.getI18nList());
        menuItemModifyDto.setParentId(baseDto.getParentId());
        menuItemModifyDto.setResourceLinkType(baseDto.getResourceLinkType());
        menuItemModifyDto.setResourceAccessPath(baseDto.getResourceAccessPath());
        menuItemModifyDto.setVisibleFlag(baseDto.getVisibleFlag());
        menuItemModifyDto.setHelpText(baseDto.getHelpText());
        menuItemModifyDto.setNoticeText(baseDto.getNoticeText());
        menuItemModifyDto.setThumbnail(baseDto.getThumbnail());
        menuItemModifyDto.setMenuTags(baseDto.getMenuTags());
        return menuItemModifyDto;
    }
}
