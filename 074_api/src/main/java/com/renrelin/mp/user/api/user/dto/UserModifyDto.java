package com.renrelin.mp.user.api.user.dto;

import com.renrelin.mp.user.api.user.enums.UserStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Email;
import jakarta.validation.constraints.Size;

/**
 * 修改用户
 */
public class UserModifyDto {

    @Schema(title = "用户ID")
    private Long id;

    @Size(max = 50)
    @Schema(title = "姓名")
    private String name;

    @Size(max = 20)
    @Schema(title = "手机号")
    private String mobile;

    @Email
    @Size(max = 100)
    @Schema(title = "电子邮箱")
    private String email;

    @Size(max = 500)
    @Schema(title = "备注")
    private String remark;

    @Schema(title = "状态")
    private UserStatus status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
}
