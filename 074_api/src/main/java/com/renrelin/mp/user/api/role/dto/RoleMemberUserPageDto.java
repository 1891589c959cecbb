/*
 * Paged, orderable query for user members of a role. It adds role, login-name and creation-time
 * range filters to OrderPageParam.
 */
package com.renrelin.mp.user.api.role.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * 角色用户成员分页查询条件
 */
public class RoleMemberUserPageDto extends OrderPageParam {

    @Schema(title = "角色ID")
    private Long roleId;

    @Schema(title = "登录名")
    private String loginName;

    /**
     * By their schema titles, these two fields bound the creation time. They do not describe the
     * membership validity window that startTime and endTime hold in other DTOs.
     */
    @Schema(title = "创建时间起")
    private Date startTime;

    @Schema(title = "创建时间止")
    private Date endTime;

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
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
