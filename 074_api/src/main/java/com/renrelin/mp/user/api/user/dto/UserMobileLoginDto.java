/*
 * Mobile-and-password login request on top of BaseLoginBindingDto. Neither field is annotated, so
 * both may be null or blank as far as validation goes.
 */
package com.renrelin.mp.user.api.user.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 手机号登录
 */
public class UserMobileLoginDto extends BaseLoginBindingDto {

    @Schema(title = "手机号")
    private String mobile;

    @Schema(title = "用户密码")
    private String password;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
