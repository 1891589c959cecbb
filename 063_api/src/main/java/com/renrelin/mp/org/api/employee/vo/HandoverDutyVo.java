/*
 * Duty held by a departing employee within an org unit. It inherits the receiving employee's id
 * and name from HandoverBaseVo and adds the unit, the duty's id, code and name, and a conversion
 * to IdNameVo.
 */
package com.renrelin.mp.org.api.employee.vo;

import com.renrelin.mp.org.api.common.vo.IdNameVo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 离职员工在组织单元下持有的岗位
 */
@Schema(title = "交接岗位")
public class HandoverDutyVo extends HandoverBaseVo {

    /**
     * The same dutyId may be paired with different orgUnitId values across items; nothing in this
     * class prevents it.
     */
    @Schema(title = "组织单元ID")
    private Long orgUnitId;

    @Schema(title = "岗位ID")
    private Long dutyId;

    @Schema(title = "岗位编码")
    private String dutyCode;

    @Schema(title = "岗位名称")
    private String dutyName;

    public Long getOrgUnitId() {
        return orgUnitId;
    }

    public void setOrgUnitId(Long orgUnitId) {
        this.orgUnitId = orgUnitId;
    }

    public Long getDutyId() {
        return dutyId;
    }

    public void setDutyId(Long dutyId) {
        this.dutyId = dutyId;
    }

    public String getDutyCode() {
        return dutyCode;
    }

    public void setDutyCode(String dutyCode) {
        this.dutyCode = dutyCode;
    }

    public String getDutyName() {
        return dutyName;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    /**
     * 转换为岗位的id-名称
     *
     * @return 岗位id-名称
     */
    public IdNameVo toDutyIdNameVo() {
        // Builds the pair from dutyId and dutyName only, passing their current values as they are.
        // orgUnitId, dutyCode and the inherited receiver fields are left out.
        return new IdNameVo(getDutyId(), getDutyName());
    }
}
