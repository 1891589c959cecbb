/*
 * Fields a user may change in their own profile: name, mobile, email and remark. It carries no id
 * and no validation annotations, so any field may be null. UserBaseInfoModifyDto extends it with a
 * required user id.
 */
package com.renrelin.mp.user.api.user.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 修改我的个人信息
 */
public class MyUserInfoModifyDto {

    @Schema(title = "姓名")
    private String name;

    @Schema(title = "手机号")
    private String mobile;

    @Schema(title = "电子邮箱")
    private String email;

    @Schema(title = "备注")
    private String remark;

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
}
