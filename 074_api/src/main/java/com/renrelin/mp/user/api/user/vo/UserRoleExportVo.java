package com.renrelin.mp.user.api.user.vo;

import com.renrelin.mp.user.api.user.enums.UserStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 用户列表导出类
 */
public class UserRoleExportVo {

    @Schema(title = "登录名")
    private String loginName;

    @Schema(title = "手机")
    private String mobile;

    @Schema(title = "邮箱")
    private String email;

    @Schema(title = "状态")
    private UserStatus status;

    @Schema(title = "用户类型")
    private String userType;

    @Schema(title = "用户关联角色")
    private String userRole;

    @Schema(title = "组织单元关联角色")
    private String orgUnitRole;

    @Schema(title = "岗位关联角色")
    private String dutyRole;

    public UserRoleExportVo() {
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

    public UserStatus getStatus() {
        return status;
    }

    public void setStatus(UserStatus status) {
        this.status = status;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getOrgUnitRole() {
        return orgUnitRole;
    }

    public void setOrgUnitRole(String orgUnitRole) {
        this.orgUnitRole = orgUnitRole;
    }

    public String getDutyRole() {
        return dutyRole;
    }

    public void setDutyRole(String dutyRole) {
        this.dutyRole = dutyRole;
    }

    /**
     * Builds one export row. The column order here, not the field order, sets the layout, so duty
     * role comes before org unit role. Any status other than ENABLED, including null, is written
     * as "禁用". Login name, mobile and email pass through as they are and may be null, while the
     * last three text columns become "" when null. The list has a fixed size, so add or remove
     * throws.
     */
    public List<Object> toExportObjectList() {
        return Arrays.asList(getLoginName(),
                getMobile(),
                getEmail(),
                UserStatus.ENABLED.equals(getStatus()) ? "启用" : "禁用",
                StringUtils.defaultString(getUserRole()),
                StringUtils.defaultString(getDutyRole()),
                StringUtils.defaultString(getOrgUnitRole()));
    }
}
