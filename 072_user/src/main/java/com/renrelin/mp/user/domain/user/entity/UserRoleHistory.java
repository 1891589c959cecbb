/*
 * Persistent row of user_user_role_history that holds a user-role relation as it stood before a
 * change, tagged with the archive year and month as strings. It carries the same user id, role id,
 * status, version and effective-time values as the live relation, and inherits its tenant column
 * from BusinessEntityWithTenant. UserRoleHistoryRepository reads these rows by user id, and
 * UserRoleRepository joins the same table with user_role to list history with role details.
 */
package com.renrelin.mp.user.domain.user.entity;

import com.renrelin.mp.bc.dal.ColumnType;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;
import com.renrelin.mp.user.api.role.enums.RoleStatus;
import java.util.List;

/**
 * 用户角色关系历史版本: 用户角色变动时旧版本的关系, 按归档的年、月查询
 */
@Table(name = "user_user_role_history")
public class UserRoleHistory extends BusinessEntityWithTenant {

    private Long userId;
    private Long roleId;
    private RoleStatus status;
    private String version;
    /**
     * Uses the same type handler as UserRole, so history rows read and write the effective-time
     * column in the same format as the live relation.
     */
    @ColumnType(typeHandler = UserRole.EffectiveTimeTypeHandler.class)
    private List<List<String>> effectiveTime;
    private String year;
    private String month;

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

    public RoleStatus getStatus() {
        return status;
    }

    public void setStatus(RoleStatus status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<List<String>> getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(List<List<String>> effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
