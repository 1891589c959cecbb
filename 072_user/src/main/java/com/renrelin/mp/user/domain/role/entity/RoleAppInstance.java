/*
 * Links a role to an application instance in the tenant-scoped user_role_app_instance table. Each
 * row keeps the role and instance names next to their ids, and those names feed the audit log
 * annotations. A row can be turned into a list view for the instance side of the link.
 */
package com.renrelin.mp.user.domain.role.entity;

import com.renrelin.mp.bc.auditlog.annotation.AuditLogColumn;
import com.renrelin.mp.bc.auditlog.annotation.AuditLogTable;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;
import com.renrelin.mp.user.api.role.vo.RoleAppInstanceListVo;

/**
 * 角色应用实例授权
 */
@Table(name = "user_role_app_instance")
@AuditLogTable(name = "user_role_app_instance", comment = "角色应用实例授权", relateFlag = true)
public class RoleAppInstance extends BusinessEntityWithTenant {
    /**
     * All four columns are marked ignore = true. The two ids are marked groupKey, and the role id
     * is also the businessId. The two names are marked businessObject and isDesc for the audit
     * log.
     */
    @AuditLogColumn(name = "role_id", comment = "角色id", businessId = true, groupKey = true, ignore = true)
    private Long roleId;
    @AuditLogColumn(name = "role_name", comment = "角色名称", businessObject = true, ignore = true, isDesc = true)
    private String roleName;
    @AuditLogColumn(name = "app_instance_id", comment = "应用实例id", groupKey = true, ignore = true)
    private Long appInstanceId;
    @AuditLogColumn(name = "app_instance_name", comment = "应用实例名称", businessObject = true, ignore = true, isDesc = true)
    private String appInstanceName;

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

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public String getAppInstanceName() {
        return appInstanceName;
    }

    public void setAppInstanceName(String appInstanceName) {
        this.appInstanceName = appInstanceName;
    }

    /**
     * The view's id is this link row's own id, not the app instance id. The role id and role name
     * are not copied into it.
     */
    public RoleAppInstanceListVo toRoleAppInstanceListVo() {
        RoleAppInstanceListVo vo = new RoleAppInstanceListVo();
        vo.setId(getId());
        vo.setAppInstanceId(getAppInstanceId());
        vo.setAppInstanceName(getAppInstanceName());
        return vo;
    }
}
