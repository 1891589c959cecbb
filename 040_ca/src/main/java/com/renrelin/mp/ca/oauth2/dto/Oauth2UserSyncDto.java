/*
 * Carries a user pushed from a third-party system into the platform: tenant, login name, display
 * name, password, mobile and email. No field has a validation annotation, so nothing in this class
 * guarantees that any of them is present.
 */
package com.renrelin.mp.ca.oauth2.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 三方系统同步到中台的用户
 */
@Schema(title = "OAuth2用户同步参数")
public class Oauth2UserSyncDto {

    /**
     * The tenant id is a boxed Long, so an absent tenant stays null rather than becoming zero, and
     * code that reads it must allow for null.
     */
    @Schema(title = "租户ID")
    private Long tenantId;

    @Schema(title = "登录名")
    private String loginName;

    @Schema(title = "姓名")
    private String name;

    @Schema(title = "密码")
    private String password;

    @Schema(title = "手机号")
    private String mobile;

    @Schema(title = "邮箱")
    private String email;

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
