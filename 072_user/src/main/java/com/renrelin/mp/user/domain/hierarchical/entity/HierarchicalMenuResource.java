/*
 * One granted menu item or resource for an admin inside an app instance, stored in
 * user_hierarchical_menu_resource. It implements RoleMenuSelectedResource through the three
 * overridden getters. These rows can therefore be passed wherever the role menu tree expects
 * selected entries.
 */
package com.renrelin.mp.user.domain.hierarchical.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.user.api.role.vo.RoleMenuConfigTreeVo;

@Table(name = "user_hierarchical_menu_resource")
public class HierarchicalMenuResource extends BusinessEntityWithAppInstance implements RoleMenuConfigTreeVo.RoleMenuSelectedResource {

    private Long adminId;

    private Long menuItemId;

    private Long resourceId;

    /**
     * Boxed Boolean, so it can be null as well as true or false.
     */
    private Boolean actionable;

    public Long getAdminId() {
        return adminId;
    }

    public void setAdminId(Long adminId) {
        this.adminId = adminId;
    }

    @Override
    public Long getMenuItemId() {
        return menuItemId;
    }

    public void setMenuItemId(Long menuItemId) {
        this.menuItemId = menuItemId;
    }

    @Override
    public Long getResourceId() {
        return resourceId;
    }

    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public Boolean getActionable() {
        return actionable;
    }

    public void setActionable(Boolean actionable) {
        this.actionable = actionable;
    }

}
