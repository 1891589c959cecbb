/*
 * Extends UserRoleMemberVo with the id, code and name of the org unit a role member is tied to.
 * The fields are nullable and have plain accessors.
 */
package com.renrelin.mp.user.api.user.vo;

import io.swagger.v3.oas.annotations.media.Schema;

public class UserOrgUnitRoleMemberVo extends UserRoleMemberVo {
    /**
     * The org unit counterpart of dutyId in UserDutyRoleMemberVo. The code and name below are
     * stored separately, and nothing keeps them consistent with it.
     */
    @Schema(title = "组织单元ID")
    private Long orgUnitId;
    @Schema(title = "组织单元编码")
    private String orgUnitCodeName;
    @Schema(title = "组织单元名称")
    private String orgUnitName;

    public Long getOrgUnitId() {
        return orgUnitId;
    }

    public void setOrgUnitId(Long orgUnitId) {
        this.orgUnitId = orgUnitId;
    }

    public String getOrgUnitCodeName() {
        return orgUnitCodeName;
    }

    public void setOrgUnitCodeName(String orgUnitCodeName) {
        this.orgUnitCodeName = orgUnitCodeName;
    }

    public String getOrgUnitName() {
        return orgUnitName;
    }

    public void setOrgUnitName(String orgUnitName) {
        this.orgUnitName = orgUnitName;
    }

}
