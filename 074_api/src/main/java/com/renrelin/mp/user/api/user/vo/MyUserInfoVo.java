package com.renrelin.mp.user.api.user.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 我的个人信息
 */
public class MyUserInfoVo {

    @Schema(title = "用户ID")
    private Long userId;

    @Schema(title = "登录名")
    private String loginName;

    @Schema(title = "姓名")
    private String name;

    @Schema(title = "手机号")
    private String mobile;

    @Schema(title = "电子邮箱")
    private String email;

    @Schema(title = "租户ID")
    private Long tenantId;

    @Schema(title = "租户编码")
    private String tenantCode;

    @Schema(title = "租户名称")
    private String tenantName;

    @Schema(title = "租户简称")
    private String tenantShortName;

    @Schema(title = "日期")
    private String day;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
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

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getTenantShortName() {
        return tenantShortName;
    }

    public void setTenantShortName(String tenantShortName) {
        this.tenantShortName = tenantShortName;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
