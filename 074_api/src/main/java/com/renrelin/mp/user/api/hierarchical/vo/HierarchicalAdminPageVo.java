/*
 * Page row for hierarchical administrators that flattens the administrator record together with
 * the linked user's name, login name, email and mobile, plus audit fields. It only stores values,
 * and no field is validated or derived here.
 */
package com.renrelin.mp.user.api.hierarchical.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * 分级管理员分页信息
 */
public class HierarchicalAdminPageVo {

    /**
     * Identifies the administrator record; the user it refers to is held in userId.
     */
    @Schema(title = "ID")
    private Long id;

    @Schema(title = "用户ID")
    private Long userId;

    @Schema(title = "用户名称")
    private String userName;

    @Schema(title = "用户登录名")
    private String userLoginName;

    @Schema(title = "用户邮箱")
    private String userEmail;

    @Schema(title = "用户手机号")
    private String userMobile;

    /**
     * A single string rather than a list, so several organization names arrive already joined,
     * with the separator chosen by whoever fills it.
     */
    @Schema(title = "管理的组织名称")
    private String managerOrgNames;

    /**
     * The creator is given only by name, with no id field, unlike the template initialisation log.
     */
    @Schema(title = "创建人")
    private String createdUserName;

    /**
     * Mutable Date returned as stored, so edits through the getter change this row.
     */
    @Schema(title = "创建时间")
    private Date createdTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserLoginName() {
        return userLoginName;
    }

    public void setUserLoginName(String userLoginName) {
        this.userLoginName = userLoginName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getManagerOrgNames() {
        return managerOrgNames;
    }

    public void setManagerOrgNames(String managerOrgNames) {
        this.managerOrgNames = managerOrgNames;
    }

    public String getCreatedUserName() {
        return createdUserName;
    }

    public void setCreatedUserName(String createdUserName) {
        this.createdUserName = createdUserName;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }
}
