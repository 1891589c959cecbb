package com.renrelin.mp.user.api.user.dto;

import com.renrelin.mp.user.api.role.enums.RoleMemberType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.Date;

/**
 * 用户角色
 */
public class UserRoleDto {

    @NotNull
    @Schema(title = "角色ID")
    private Long roleId;

    @Schema(title = "成员类型")
    private RoleMemberType memberType;

    @Schema(title = "成员实体ID")
    private Long memberEntityId;

    @Schema(title = "生效开始时间")
    private Date startTime;

    @Schema(title = "生效结束时间")
    private Date endTime;

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public RoleMemberType getMemberType() {
        return memberType;
    }

    public void setMemberType(RoleMemberType memberType) {
        this.memberType = memberType;
    }

    public Long getMemberEntityId() {
        return memberEntityId;
    }

    public void setMemberEntityId(Long memberEntityId) {
        this.memberEntityId = memberEntityId;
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
