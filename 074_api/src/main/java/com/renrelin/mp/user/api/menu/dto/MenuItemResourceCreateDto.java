/*
 * Describes the resources attached to a menu item when it is created. It holds a link type, the
 * IDs of the linked resources with one chosen as the default, an access path for third-party
 * links, and per-language values given as BusinessI18nColumnDto entries. It holds data only, and
 * no field has a validation constraint, so any field may arrive null.
 */
package com.renrelin.mp.user.api.menu.dto;

import com.renrelin.mp.bbc.i18n.api.dto.BusinessI18nColumnDto;
import com.renrelin.mp.user.api.appinstance.enums.AppInstanceResourceLinkType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 菜单项资源
 */
public class MenuItemResourceCreateDto {

    @Schema(title = "资源关联类型")
    private AppInstanceResourceLinkType resourceLinkType;

    @Schema(title = "关联的资源ID")
    private List<Long> resourceIds;

    @Schema(title = "默认资源ID")
    private Long defaultResourceId;

    @Schema(title = "第三方链接地址")
    private String resourceAccessPath;

    @Schema(title = "多语言")
    private List<BusinessI18nColumnDto> i18nList;

    public AppInstanceResourceLinkType getResourceLinkType() {
        return resourceLinkType;
    }

    public void setResourceLinkType(AppInstanceResourceLinkType resourceLinkType) {
        this.resourceLinkType = resourceLinkType;
    }

    /**
     * resourceIds and defaultResourceId are independent fields; this class does not require the
     * default ID to appear in the list, and it does not require the list to be non-empty.
     */
    public List<Long> getResourceIds() {
        return resourceIds;
    }

    public void setResourceIds(List<Long> resourceIds) {
        this.resourceIds = resourceIds;
    }

    public Long getDefaultResourceId() {
        return defaultResourceId;
    }

    public void setDefaultResourceId(Long defaultResourceId) {
        this.defaultResourceId = defaultResourceId;
    }

    public String getResourceAccessPath() {
        return resourceAccessPath;
    }

    public void setResourceAccessPath(String resourceAccessPath) {
        this.resourceAccessPath = resourceAccessPath;
    }

    public List<BusinessI18nColumnDto> getI18nList() {
        return i18nList;
    }

    public void setI18nList(List<BusinessI18nColumnDto> i18nList) {
        this.i18nList = i18nList;
    }
}
