/*
 * Returns one permission application with its ID, the applying user's ID and login name, its
 * status, and the role IDs requested.
 */
package com.renrelin.mp.user.api.permission.vo;

import com.renrelin.mp.user.api.permission.enums.PermissionApplyStatusEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 权限申请详情
 */
public class PermissionApplyVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "用户ID")
    private Long userId;

    /**
     * userName holds the login name and is set alongside userId; nothing here derives one from the
     * other.
     */
    @Schema(title = "用户登录名")
    private String userName;

    @Schema(title = "申请状态")
    private PermissionApplyStatusEnum status;

    /**
     * There is no application type field. PermissionApplyTypeEnum has only ROLE, and roleIds alone
     * records what was requested. Null is possible because no constraint applies here.
     */
    @Schema(title = "申请的角色ID")
    private List<Long> roleIds;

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

    public PermissionApplyStatusEnum getStatus() {
        return status;
    }

    public void setStatus(PermissionApplyStatusEnum status) {
        this.status = status;
    }

    public List<Long> getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(List<Long> roleIds) {
        this.roleIds = roleIds;
    }
}
