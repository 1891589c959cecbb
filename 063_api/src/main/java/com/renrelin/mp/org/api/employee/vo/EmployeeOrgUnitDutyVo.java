/*
 * Pairs one organisational unit with one duty of an employee, each with its own primary flag, and
 * derives a sort number from those flags. Set the flags first, then call calSortNo, because the
 * setters never recompute sortNo.
 */
package com.renrelin.mp.org.api.employee.vo;

import io.swagger.v3.oas.annotations.media.Schema;

public class EmployeeOrgUnitDutyVo {
    @Schema(title = "组织单元id")
    private Long unitId;
    @Schema(title = "组织单元名称")
    private String unitName;
    @Schema(title = "完整组织单元名称")
    private String unitFullName;
    @Schema(title = "主组织单元")
    private Boolean unitPrimaryFlag;
    @Schema(title = "岗位id")
    private Long dutyId;
    @Schema(title = "岗位名称")
    private String dutyName;
    @Schema(title = "主岗位")
    private Boolean dutyPrimaryFlag;
    @Schema(title = "排序号")
    private Integer sortNo;

    /**
     * Starts sortNo at 0, the same value calSortNo gives whenever the unit is not primary.
     */
    public EmployeeOrgUnitDutyVo() {
        sortNo = 0;
    }

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitFullName() {
        return unitFullName;
    }

    public void setUnitFullName(String unitFullName) {
        this.unitFullName = unitFullName;
    }

    public Boolean getUnitPrimaryFlag() {
        return unitPrimaryFlag;
    }

    public void setUnitPrimaryFlag(Boolean unitPrimaryFlag) {
        this.unitPrimaryFlag = unitPrimaryFlag;
    }

    public Long getDutyId() {
        return dutyId;
    }

    public void setDutyId(Long dutyId) {
        this.dutyId = dutyId;
    }

    public String getDutyName() {
        return dutyName;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    public Boolean getDutyPrimaryFlag() {
        return dutyPrimaryFlag;
    }

    public void setDutyPrimaryFlag(Boolean dutyPrimaryFlag) {
        this.dutyPrimaryFlag = dutyPrimaryFlag;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    /**
     * Ranks by primary status: a primary unit adds 2, and a primary duty adds 1 only when the unit
     * is also primary; null flags count as false. Worked values: both primary gives 2 + 1 = 3,
     * unit only gives 2, duty only gives 0 and neither gives 0, so a higher number means more
     * primary.
     */
    public void calSortNo() {
        boolean isUnitPrimary = Boolean.TRUE.equals(unitPrimaryFlag);
        boolean isDutyPrimary = Boolean.TRUE.equals(dutyPrimaryFlag);
        setSortNo((isUnitPrimary ? 1 << 1 : 0) + ((isUnitPrimary && isDutyPrimary) ? 1 : 0));
    }
}
