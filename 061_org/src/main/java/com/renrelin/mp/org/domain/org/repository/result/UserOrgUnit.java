/*
 * Pairs one user ID with one organization unit ID; each instance is a single user-to-unit row with
 * plain getters and setters.
 */
package com.renrelin.mp.org.domain.org.repository.result;

/**
 * 用户与其启用组织单元的对应关系.
 */
public class UserOrgUnit {

    private Long userId;

    private Long unitId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }
}
