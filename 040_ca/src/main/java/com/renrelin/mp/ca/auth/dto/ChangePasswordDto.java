/*
 * Holds a new password and its confirmation, and serves as the shared base of the change-password
 * requests. Both fields are required, but this class does not compare them.
 */
package com.renrelin.mp.ca.auth.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * 修改密码：新密码与确认密码
 */
@Schema(title = "修改密码")
public class ChangePasswordDto {

    @Schema(title = "新密码")
    @NotBlank
    private String password;

    @Schema(title = "确认密码")
    @NotBlank
    private String confirmPassword;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }
}
