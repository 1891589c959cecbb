package com.renrelin.mp.user.api.user.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * 用户列表信息
 */
public class UserListInfoVo extends UserInfoVo {

    @Schema(title = "最后登录时间")
    private Date lastLoginTime;

    public Date getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(Date lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
}
