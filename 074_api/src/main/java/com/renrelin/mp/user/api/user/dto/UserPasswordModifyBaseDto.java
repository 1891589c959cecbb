/*
 * Carries only the new password; UserPasswordModifyDto adds the user id.
 */
package com.renrelin.mp.user.api.user.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * 修改用户密码
 */
public class UserPasswordModifyBaseDto {

    @NotBlank
    @Schema(title = "新密码")
    private String newPassword;

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
