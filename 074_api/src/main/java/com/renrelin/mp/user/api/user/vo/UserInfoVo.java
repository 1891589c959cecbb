/*
 * General view of a user: id, login name, name, contact data, remark, status, language and
 * creation time. TenantAdminInfoVo and UserListInfoVo extend it, so adding or renaming a field
 * here changes their shape too. Unlike MyUserInfoVo, it has no tenant fields of its own.
 */
package com.renrelin.mp.user.api.user.vo;

import com.renrelin.mp.user.api.user.enums.UserStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * 用户信息
 */
public class UserInfoVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "登录名")
    private String loginName;

    @Schema(title = "姓名")
    private String name;

    @Schema(title = "手机号")
    private String mobile;

    @Schema(title = "电子邮箱")
    private String email;

    @Schema(title = "备注")
    private String remark;

    /**
     * Enum status; null when not set.
     */
    @Schema(title = "状态")
    private UserStatus status;

    @Schema(title = "语言")
    private String lang;

    /**
     * java.util.Date is mutable; the setter stores and the getter returns the same instance.
     */
    @Schema(title = "创建时间")
    private Date createdTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public UserStatus getStatus() {
        return status;
    }

    public void setStatus(UserStatus status) {
        this.status = status;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }
}
