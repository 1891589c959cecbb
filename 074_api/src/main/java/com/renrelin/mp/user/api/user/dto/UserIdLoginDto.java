/*
 * Login by user id alone, with no password field. The id is required through @NotNull, on top of
 * BaseLoginBindingDto.
 */
package com.renrelin.mp.user.api.user.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 按用户ID登录
 */
public class UserIdLoginDto extends BaseLoginBindingDto {

    @NotNull
    @Schema(title = "用户ID")
    private Long userId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
