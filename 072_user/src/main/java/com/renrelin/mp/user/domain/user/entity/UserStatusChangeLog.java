/*
 * Persistent row of user_user_status_change_log that records one status change of a user: the user
 * id, the status it was changed to and a free-text reason. It lives in its own table, apart from
 * the status column that UserRepository.updateUserStatus writes.
 */
package com.renrelin.mp.user.domain.user.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import com.renrelin.mp.user.api.user.enums.UserStatus;

/**
 * 用户状态变更记录
 */
@Table(name = "user_user_status_change_log")
public class UserStatusChangeLog extends BusinessEntity {

    private Long userId;
    private UserStatus changeToStatus;
    private String reason;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public UserStatus getChangeToStatus() {
        return changeToStatus;
    }

    public void setChangeToStatus(UserStatus changeToStatus) {
        this.changeToStatus = changeToStatus;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
