/*
 * Import row that links a role, an app instance, a menu and a resource by their string codes
 * rather than by numeric IDs.
 */
package com.renrelin.mp.user.api.role.dto;

public class RoleMenuResourceImportDto {
    /**
     * None of the four codes has a validation annotation, so any of them may be null or blank when
     * the row is read.
     */
    private String roleCode;
    private String appInstanceCode;
    private String menuCode;
    private String resourceCode;

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public String getAppInstanceCode() {
        return appInstanceCode;
    }

    public void setAppInstanceCode(String appInstanceCode) {
        this.appInstanceCode = appInstanceCode;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }
}
