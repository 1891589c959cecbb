/*
 * Extends UserRoleMemberVo with the id, code and name of the duty a role member is tied to. The
 * three fields are independent nullable values with plain accessors.
 */
package com.renrelin.mp.user.api.user.vo;

import io.swagger.v3.oas.annotations.media.Schema;

public class UserDutyRoleMemberVo extends UserRoleMemberVo {
    /**
     * The duty counterpart of orgUnitId in UserOrgUnitRoleMemberVo. Nothing checks that it agrees
     * with the code and name below.
     */
    @Schema(title = "关联岗位ID")
    private Long dutyId;
    @Schema(title = "关联岗位编码")
    private String dutyCodeName;
    @Schema(title = "关联岗位名称")
    private String dutyName;

    public Long getDutyId() {
        return dutyId;
    }

    public void setDutyId(Long dutyId) {
        this.dutyId = dutyId;
    }

    public String getDutyCodeName() {
        return dutyCodeName;
    }

    public void setDutyCodeName(String dutyCodeName) {
        this.dutyCodeName = dutyCodeName;
    }

    public String getDutyName() {
        return dutyName;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }
}
