/*
 * Query result row holding one user id and one duty id, both nullable Longs filled through
 * setters.
 */
package com.renrelin.mp.org.domain.duty.repository.result;

/**
 * 用户与其启用岗位的对应关系.
 */
public class UserDuty {

    private Long userId;

    private Long dutyId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getDutyId() {
        return dutyId;
    }

    public void setDutyId(Long dutyId) {
        this.dutyId = dutyId;
    }
}
