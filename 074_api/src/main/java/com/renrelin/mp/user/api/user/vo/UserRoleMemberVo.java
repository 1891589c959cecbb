/*
 * One role held by a user, made of role data and membership data. id, codeName, name, roleStatus
 * and roleType describe the role; memberId, activeStatus, startTime and endTime describe the
 * user's membership in it. RoleStatus and RoleActiveStatus are separate enums, so the role and the
 * membership can each have their own status.
 */
package com.renrelin.mp.user.api.user.vo;

import com.renrelin.mp.user.api.role.enums.RoleActiveStatus;
import com.renrelin.mp.user.api.role.enums.RoleStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * 用户的角色成员信息
 */
public class UserRoleMemberVo {

    /**
     * Id of the role, not of the membership; the membership's id is memberId.
     */
    @Schema(title = "角色ID")
    private Long id;

    @Schema(title = "角色成员ID")
    private Long memberId;

    @Schema(title = "角色编号")
    private String codeName;

    @Schema(title = "角色名称")
    private String name;

    @Schema(title = "角色状态")
    private RoleStatus roleStatus;

    @Schema(title = "角色类型")
    private String roleType;

    /**
     * Readable name for roleType, set separately from it.
     */
    @Schema(title = "角色类型名称")
    private String roleTypeName;

    /**
     * Membership status, kept apart from roleStatus.
     */
    @Schema(title = "生效状态")
    private RoleActiveStatus activeStatus;

    /**
     * Together with endTime, this bounds when the membership is in effect. The class does not
     * check that the start comes before the end, and either may be null.
     */
    @Schema(title = "生效开始时间")
    private Date startTime;

    @Schema(title = "生效结束时间")
    private Date endTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RoleStatus getRoleStatus() {
        return roleStatus;
    }

    public void setRoleStatus(RoleStatus roleStatus) {
        this.roleStatus = roleStatus;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getRoleTypeName() {
        return roleTypeName;
    }

    public void setRoleTypeName(String roleTypeName) {
        this.roleTypeName = roleTypeName;
    }

    public RoleActiveStatus getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(RoleActiveStatus activeStatus) {
        this.activeStatus = activeStatus;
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
