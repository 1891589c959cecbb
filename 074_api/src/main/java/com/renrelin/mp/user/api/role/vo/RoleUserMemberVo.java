/*
 * Output row for a user who is a member of a role. It combines the membership record's id, the
 * user's ID, login name, mobile and email, and the membership's validity window. It parallels the
 * duty and org-unit member views, which share the memberId, startTime and endTime fields.
 */
package com.renrelin.mp.user.api.role.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * 角色用户成员
 */
public class RoleUserMemberVo {

    /**
     * Membership record ID. Use userId, not this value, to reach the user.
     */
    @Schema(title = "角色成员ID")
    private Long memberId;

    @Schema(title = "用户ID")
    private Long userId;

    @Schema(title = "用户登录名")
    private String userLoginName;

    @Schema(title = "用户手机号")
    private String userMobile;

    @Schema(title = "电子邮箱")
    private String email;

    /**
     * Both bounds are unconstrained, so either may be null.
     */
    @Schema(title = "生效开始时间")
    private Date startTime;

    @Schema(title = "生效结束时间")
    private Date endTime;

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserLoginName() {
        return userLoginName;
    }

    public void setUserLoginName(String userLoginName) {
        this.userLoginName = userLoginName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
