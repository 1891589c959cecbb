/*
 * Creates a user with a status on top of the base create fields.
 */
package com.renrelin.mp.user.api.user.dto;

import com.renrelin.mp.user.api.user.enums.UserStatus;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 创建用户
 */
public class UserCreateDto extends UserCreateBaseDto {

    /**
     * Defaults to UserStatus.ENABLED when the client omits it; an explicit null passed to the
     * setter clears it.
     */
    @Schema(title = "状态")
    private UserStatus status = UserStatus.ENABLED;

    public UserStatus getStatus() {
        return status;
    }

    public void setStatus(UserStatus status) {
        this.status = status;
    }
}
