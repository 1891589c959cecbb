/*
 * Persisted grant of a resource under a menu item to a role within an app instance. It also serves
 * as a selected-resource entry for the role menu config tree. The menu item id, resource id and
 * actionable flag are exposed through that interface, so stored rows can be handed to the tree
 * without conversion.
 */
package com.renrelin.mp.user.domain.role.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.user.api.role.vo.RoleMenuConfigTreeVo;

/**
 * 角色菜单资源授权: 角色在应用实例某菜单下可用的资源, resourceId 为空值(0)表示仅菜单级授权
 */
@Table(name = "user_role_menu_resource")
public class RoleMenuResource extends BusinessEntityWithAppInstance implements RoleMenuConfigTreeVo.RoleMenuSelectedResource {

    private Long roleId;
    /**
     * Role, menu item and resource names are held next to their ids; the tree interface reads only
     * the ids and the actionable flag.
     */
    private String roleName;
    private Long menuItemId;
    private String menuItemName;
    private Long resourceId;
    private String resourceName;
    /**
     * Boolean wrapper, so it can be null as well as true or false, and interface callers receive
     * it as is.
     */
    private Boolean actionable;

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    @Override
    public Long getMenuItemId() {
        return menuItemId;
    }

    public void setMenuItemId(Long menuItemId) {
        this.menuItemId = menuItemId;
    }

    public String getMenuItemName() {
        return menuItemName;
    }

    public void setMenuItemName(String menuItemName) {
        this.menuItemName = menuItemName;
    }

    @Override
    public Long getResourceId() {
        return resourceId;
    }

    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    @Override
    public Boolean getActionable() {
        return actionable;
    }

    public void setActionable(Boolean actionable) {
        this.actionable = actionable;
    }
}
