/*
 * Compact view of the user account bound to an employee, used as the user field of EmployeeVo. It
 * extends BaseExternalVo and holds the same seven fields that EmployeeFullUserVo starts with.
 */
package com.renrelin.mp.org.api.employee.vo;

import com.renrelin.mp.org.api.external.vo.BaseExternalVo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * 员工绑定的用户信息
 */
@Schema(title = "员工绑定的用户信息")
public class EmployeeUserVo extends BaseExternalVo {

    @Schema(title = "用户id")
    private Long id;

    @Schema(title = "登录名")
    private String loginName;

    @Schema(title = "手机号")
    private String mobile;

    @Schema(title = "邮箱")
    private String email;

    /**
     * status is a raw String, so its values are not limited to any enum.
     */
    @Schema(title = "状态")
    private String status;

    @Schema(title = "备注")
    private String remark;

    /**
     * The Date is returned and stored by reference, so changing it outside this object changes
     * this object's value too.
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
}
