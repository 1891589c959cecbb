/*
 * Read-only view of the user account bound to an employee, held in the user field of
 * EmployeeFullVo. It repeats the seven fields of EmployeeUserVo and adds creator, last-modified,
 * last-disable and last-login details. Unlike EmployeeUserVo it does not extend BaseExternalVo, so
 * it carries none of that base class's members. All values are plain holders filled through
 * setters.
 */
package com.renrelin.mp.org.api.employee.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * 员工绑定的用户完整信息
 */
@Schema(title = "员工绑定的用户完整信息")
public class EmployeeFullUserVo {

    @Schema(title = "用户id")
    private Long id;

    @Schema(title = "登录名")
    private String loginName;

    @Schema(title = "手机号")
    private String mobile;

    @Schema(title = "邮箱")
    private String email;

    /**
     * Status is a free String here rather than the BasicStatus enum used by the employee views, so
     * the type does not restrict which values are allowed.
     */
    @Schema(title = "状态")
    private String status;

    @Schema(title = "备注")
    private String remark;

    /**
     * The Date getters and setters return and store the same mutable java.util.Date instance, so a
     * caller that changes a returned Date also changes this object.
     */
    @Schema(title = "创建时间")
    private Date createdTime;

    /**
     * The creator is stored twice, as an id and as a name; nothing here keeps the two consistent.
     */
    @Schema(title = "创建人id")
    private Long createdUserId;

    @Schema(title = "创建人")
    private String createdUserName;

    @Schema(title = "最后修改时间")
    private Date lastModifiedTime;

    /**
     * Disable time and disable reason are independent fields, so either one can be null while the
     * other is set.
     */
    @Schema(title = "最后禁用时间")
    private Date lastDisableTime;

    @Schema(title = "最后禁用原因")
    private String lastDisableReason;

    @Schema(title = "最后登录时间")
    private Date lastLoginTime;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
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
}
