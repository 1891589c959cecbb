/*
 * Read projection of a user's enabled roles, carrying the role code, name and type plus the time
 * windows in which each assignment applies. It reuses UserRole's JSON handler and effectiveness
 * check, so both classes read windows the same way.
 */
package com.renrelin.mp.user.domain.user.entity;

import com.renrelin.mp.bc.dal.ColumnType;
import java.util.Date;
import java.util.List;

/**
 * 用户拥有的已启用角色(含角色编码、名称、类型及生效时间段)
 */
public class EnabledUserRole {

    private Long userId;
    private Long roleId;
    private String roleCodeName;
    private String roleName;
    private String roleType;
    /**
     * Uses the same handler as UserRole, so the column holds the same JSON list of [start, end]
     * pairs.
     */
    @ColumnType(typeHandler = UserRole.EffectiveTimeTypeHandler.class)
    private List<List<String>> effectiveTime;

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

    public String getRoleCodeName() {
        return roleCodeName;
    }

    public void setRoleCodeName(String roleCodeName) {
        this.roleCodeName = roleCodeName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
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

    public void setEffectiveTime(List<List<String>> effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    /**
     * 当前是否在任一生效时间段内
     */
    public boolean isEffective() {
        // Delegates to the package-private check in UserRole, which is reachable only because both
        // classes share a package. A null or empty list counts as effective, and a malformed time
        // throws IllegalArgumentException.
        return UserRole.isEffective(effectiveTime, new Date());
    }
}
