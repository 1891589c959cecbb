/*
 * Join entity for user_menu_item_resource that links one menu item to one app instance resource.
 * It carries a flag for the menu's default resource and the app-instance and tenant scope taken
 * from its parent records. init builds a single link, while fromMenuItemResourceCreateDto expands
 * a request into one link per resource id.
 */
package com.renrelin.mp.user.domain.menu.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.user.api.menu.dto.MenuItemResourceCreateDto;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstance;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstanceResource;

import java.util.ArrayList;
import java.util.List;

@Table(name = "user_menu_item_resource")
public class MenuItemResource extends BusinessEntityWithAppInstance {
    private Long menuItemId;
    private Long resourceId;
    private Boolean defaultResource;

    /**
     * Takes the app instance and tenant ids from the app instance; the business zone id is not set
     * here.
     */
    public static MenuItemResource init(AppInstance appInstance, MenuItem menuItem, AppInstanceResource
            appInstanceResource, boolean isDefaultResource) {
        MenuItemResource menuItemResource = new MenuItemResource();
        menuItemResource.setMenuItemId(menuItem.getId());
        menuItemResource.setResourceId(appInstanceResource.getId());
        menuItemResource.setDefaultResource(isDefaultResource);
        menuItemResource.setAppInstanceId(appInstance.getId());
        menuItemResource.setTenantId(appInstance.getTenantId());
        return menuItemResource;
    }

    public Long getMenuItemId() {
        return menuItemId;
    }

    public void setMenuItemId(Long menuItemId) {
        this.menuItemId = menuItemId;
    }

    public Long getResourceId() {
        return resourceId;
    }

    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }

    public Boolean getDefaultResource() {
        return defaultResource;
    }

    public void setDefaultResource(Boolean defaultResource) {
        this.defaultResource = defaultResource;
    }

    /**
     * Scope, including the business zone, is copied from the menu item, so the item must already
     * hold its id and scope.
     */
    public static List<MenuItemResource> fromMenuItemResourceCreateDto(MenuItemResourceCreateDto dto, MenuItem menuItem){
        List<MenuItemResource> result = new ArrayList<>();
        for(Long resourceId: dto.getResourceIds()){
            MenuItemResource resource = new MenuItemResource();
            resource.setResourceId(resourceId);
            resource.setMenuItemId(menuItem.getId());
            // Only the id equal to the request's default is flagged. A null default flags none,
            // and a repeated id yields repeated rows that all share the same flag.
            resource.setDefaultResource(resourceId.equals(dto.getDefaultResourceId()));

            resource.setAppInstanceId(menuItem.getAppInstanceId());
            resource.setBusinessZoneId(menuItem.getBusinessZoneId());
            resource.setTenantId(menuItem.getTenantId());
            result.add(resource);
        }
        return result;
    }
}
