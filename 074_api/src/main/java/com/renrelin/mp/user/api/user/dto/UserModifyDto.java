/*
 * Admin-side user edit: the profile fields and required id of UserBaseInfoModifyDto, plus a
 * status.
 */
package com.renrelin.mp.user.api.user.dto;

import com.renrelin.mp.user.api.user.enums.UserStatus;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 修改用户
 */
public class UserModifyDto extends UserBaseInfoModifyDto {

    /**
     * Unlike UserCreateDto, this has no default, so it stays null unless set.
     */
    @Schema(title = "状态")
    private UserStatus status;

    public UserStatus getStatus() {
        return status;
    }

    public void setStatus(UserStatus status) {
        this.status = status;
    }
}
