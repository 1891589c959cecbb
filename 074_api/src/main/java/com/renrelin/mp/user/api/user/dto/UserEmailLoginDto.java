/*
 * Email-and-password login request that adds these two fields to BaseLoginBindingDto. Neither
 * field is annotated, so both may be null.
 */
package com.renrelin.mp.user.api.user.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 邮箱登录
 */
public class UserEmailLoginDto extends BaseLoginBindingDto {

    @Schema(title = "电子邮箱")
    private String email;

    @Schema(title = "用户密码")
    private String password;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
