/*
 * Adds two things to the fields inherited from UserInfoVo: the user's role memberships, and the
 * id, code and name of a linked employee. All of them serialise together as one flat JSON object.
 */
package com.renrelin.mp.user.api.user.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息(含角色和员工)
 */
public class UserWithRoleAndEmployeeVo extends UserInfoVo {

    /**
     * Starts as an empty ArrayList, so a new instance gives [] rather than null. setRoles keeps
     * whatever list it is handed, null included.
     */
    @Schema(title = "角色")
    private List<UserRoleMemberVo> roles = new ArrayList<>();

    /**
     * The employee fields stay null until set.
     */
    @Schema(title = "员工ID")
    private Long employeeId;

    @Schema(title = "员工编号")
    private String employeeCode;

    @Schema(title = "员工姓名")
    private String employeeName;

    public List<UserRoleMemberVo> getRoles() {
        return roles;
    }

    public void setRoles(List<UserRoleMemberVo> roles) {
        this.roles = roles;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }
}
