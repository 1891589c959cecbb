/*
 * Adds audit-style data to the inherited user fields: who created the user (id and name), when the
 * user was last changed, when and why the user was last disabled, and the last and previous login
 * times. All are plain stored values with no rules between them and are null until set.
 */
package com.renrelin.mp.user.api.user.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

public class UserWithExtendInfoVo extends UserInfoVo {

    /**
     * The creator id and name are set separately, and nothing checks that they refer to the same
     * user.
     */
    @Schema(title = "创建人ID")
    private Long createdUserId;

    @Schema(title = "创建人姓名")
    private String createdUserName;

    @Schema(title = "最后修改时间")
    private Date lastModifiedTime;

    /**
     * The disable time and the disable reason are independent fields, so either can be present
     * without the other.
     */
    @Schema(title = "最后禁用时间")
    private Date lastDisableTime;

    @Schema(title = "最后禁用原因")
    private String lastDisableReason;

    @Schema(title = "最后登录时间")
    private Date lastLoginTime;

    /**
     * Nothing here moves lastLoginTime into this field or checks that it is the earlier of the
     * two, so the order is up to whoever sets them.
     */
    @Schema(title = "上次登录时间")
    private Date prevLoginTime;

    public UserWithExtendInfoVo() {
    }

    public Long getCreatedUserId() {
        return createdUserId;
    }

    public void setCreatedUserId(Long createdUserId) {
        this.createdUserId = createdUserId;
    }

    public String getCreatedUserName() {
        return createdUserName;
    }

    public void setCreatedUserName(String createdUserName) {
        this.createdUserName = createdUserName;
    }

    public Date getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(Date lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public Date getLastDisableTime() {
        return lastDisableTime;
    }

    public void setLastDisableTime(Date lastDisableTime) {
        this.lastDisableTime = lastDisableTime;
    }

    public String getLastDisableReason() {
        return lastDisableReason;
    }

    public void setLastDisableReason(String lastDisableReason) {
        this.lastDisableReason = lastDisableReason;
    }

    public Date getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(Date lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public Date getPrevLoginTime() {
        return prevLoginTime;
    }

    public void setPrevLoginTime(Date prevLoginTime) {
        this.prevLoginTime = prevLoginTime;
    }
}
