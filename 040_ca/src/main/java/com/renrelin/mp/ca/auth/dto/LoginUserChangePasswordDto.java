/*
 * Carries a logged-in user's password change that is proved by the current password. This class
 * adds the current password as a @NotBlank field next to the inherited new and confirmation
 * passwords.
 */
package com.renrelin.mp.ca.auth.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * 登录用户凭原密码修改密码
 */
@Schema(title = "登录用户修改密码")
public class LoginUserChangePasswordDto extends ChangePasswordDto {

    @Schema(title = "原密码")
    @NotBlank
    private String oldPassword;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }
}
