/*
 * Holds one handover log entry: when it happened and, for both the leaving (source) and the
 * receiving (target) employee, the id, code and name. Each side's three fields are set separately,
 * so nothing here checks that the code and name match the id.
 */
package com.renrelin.mp.org.api.employee.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

public class HandoverBizLogVo {
    /**
     * A mutable java.util.Date stored and returned by reference, so changing the returned object
     * changes this record.
     */
    @Schema(title = "转接时间")
    private Date createdTime;
    @Schema(title = "离职员工ID")
    private Long sourceEmployeeId;
    @Schema(title = "离职员工编号")
    private String sourceEmployeeCode;
    @Schema(title = "离职员工名称")
    private String sourceEmployeeName;
    /**
     * Target side of the entry, laid out like the source side with id, code and name.
     */
    @Schema(title = "转接员工ID")
    private Long targetEmployeeId;
    @Schema(title = "转接员工编号")
    private String targetEmployeeCode;
    @Schema(title = "转接员工名称")
    private String targetEmployeeName;

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public Long getSourceEmployeeId() {
        return sourceEmployeeId;
    }

    public void setSourceEmployeeId(Long sourceEmployeeId) {
        this.sourceEmployeeId = sourceEmployeeId;
    }

    public String getSourceEmployeeCode() {
        return sourceEmployeeCode;
    }

    public void setSourceEmployeeCode(String sourceEmployeeCode) {
        this.sourceEmployeeCode = sourceEmployeeCode;
    }

    public String getSourceEmployeeName() {
        return sourceEmployeeName;
    }

    public void setSourceEmployeeName(String sourceEmployeeName) {
        this.sourceEmployeeName = sourceEmployeeName;
    }

    public Long getTargetEmployeeId() {
        return targetEmployeeId;
    }

    public void setTargetEmployeeId(Long targetEmployeeId) {
        this.targetEmployeeId = targetEmployeeId;
    }

    public String getTargetEmployeeCode() {
        return targetEmployeeCode;
    }

    public void setTargetEmployeeCode(String targetEmployeeCode) {
        this.targetEmployeeCode = targetEmployeeCode;
    }

    public String getTargetEmployeeName() {
        return targetEmployeeName;
    }

    public void setTargetEmployeeName(String targetEmployeeName) {
        this.targetEmployeeName = targetEmployeeName;
    }
}
