/*
 * Asks to check a password for a user given by id.
 */
package com.renrelin.mp.user.api.user.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 校验用户密码
 */
public class UserPasswordCheckDto {

    @NotNull
    @Schema(title = "用户ID")
    private Long userId;

    @Schema(title = "用户密码")
    private String password;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
