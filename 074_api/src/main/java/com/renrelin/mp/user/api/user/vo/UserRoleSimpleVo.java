/*
 * Holds one link between a user and a role, with the role's name, code name, type, status and
 * version, a nested list of effective-time strings and the tenant, business-zone and app-instance
 * ids that scope the link. The class only stores and returns these values and does no checking or
 * conversion of its own.
 */
package com.renrelin.mp.user.api.user.vo;

import com.renrelin.mp.user.api.role.enums.RoleStatus;

import java.util.List;

public class UserRoleSimpleVo {
    private String version;
    private RoleStatus status;
    private Long userId;
    private Long roleId;
    private String roleName;
    private String codeName;
    private String roleType;
    /**
     * Each inner list is a group of strings, and this class reads neither the shape nor the
     * content of those groups, so whatever the producer puts here is passed through unchanged.
     */
    private List<List<String>> effectiveTime;
    private Long tenantId;//租户ID
    private Long businessZoneId;//商业域id
    private Long appInstanceId;//应用实例id

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public Long getBusinessZoneId() {
        return businessZoneId;
    }

    public void setBusinessZoneId(Long businessZoneId) {
        this.businessZoneId = businessZoneId;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    /**
     * Leaves every field null, so a consumer that reads status, ids or effectiveTime must allow
     * for them being unset.
     */
    public UserRoleSimpleVo() {
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public RoleStatus getStatus() {
        return status;
    }

    public void setStatus(RoleStatus status) {
        this.status = status;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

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

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public List<List<String>> getEffectiveTime() {
        return effectiveTime;
    }

    /**
     * The list reference is kept as given, not copied, so later changes the caller makes to it are
     * seen through getEffectiveTime.
     */
    public void setEffectiveTime(List<List<String>> effectiveTime) {
        this.effectiveTime = effectiveTime;
    }
}
