/*
 * Describes one organisational unit held by a leaving employee, with its id, code, name and the
 * duties held there, extending HandoverBaseVo.
 */
package com.renrelin.mp.org.api.employee.vo;

import com.renrelin.mp.org.api.common.vo.IdNameVo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class HandoverOrgUnitVo extends HandoverBaseVo{
    @Schema(title = "组织单元ID")
    private Long orgUnitId;
    @Schema(title = "组织单元编码")
    private String orgUnitCode;
    @Schema(title = "组织单元名称")
    private String orgUnitName;

    /**
     * Only the duties within this unit; the list is stored and returned as given.
     */
    @Schema(title = "离职员工在该组织下持有的岗位")
    private List<HandoverDutyVo> duties;

    public Long getOrgUnitId() {
        return orgUnitId;
    }

    public void setOrgUnitId(Long orgUnitId) {
        this.orgUnitId = orgUnitId;
    }

    public String getOrgUnitCode() {
        return orgUnitCode;
    }

    public void setOrgUnitCode(String orgUnitCode) {
        this.orgUnitCode = orgUnitCode;
    }

    public String getOrgUnitName() {
        return orgUnitName;
    }

    public void setOrgUnitName(String orgUnitName) {
        this.orgUnitName = orgUnitName;
    }

    public List<HandoverDutyVo> getDuties() {
        return duties;
    }

    public void setDuties(List<HandoverDutyVo> duties) {
        this.duties = duties;
    }

    /**
     * Builds a fresh IdNameVo from the unit id and name on each call, leaving the code and duties
     * out.
     */
    public IdNameVo toOrgUnitIdNameVo() {
        return new IdNameVo(getOrgUnitId(), getOrgUnitName());
    }
}
