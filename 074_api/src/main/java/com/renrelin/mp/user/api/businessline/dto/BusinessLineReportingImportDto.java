/*
 * Holds one import row for a reporting relation as plain text. It has codes and names for the
 * business line, the reporter, the reporter org unit, the reported user and the reported-user org
 * unit, plus a remark. Unlike the create and update inputs it has no numeric IDs, only codes and
 * names. None of its fields has a validation annotation, so an empty cell can arrive as null. It
 * also inherits whatever ImportCommonDto declares.
 */
package com.renrelin.mp.user.api.businessline.dto;

import com.renrelin.mp.bc.common.api.dto.ImportCommonDto;

/**
 * 业务线汇报导入dto
 */
public class BusinessLineReportingImportDto extends ImportCommonDto {
    /**
     * 业务线编号
     */
    private String lineCode;

    /**
     * 业务线名称
     */
    private String lineName;

    /**
     * 汇报人编号
     */
    private String reporterCode;

    /**
     * 汇报人名称
     */
    private String reporterName;

    /**
     * 汇报人组织单元编号
     */
    private String reporterOrgUnitCode;

    /**
     * 汇报人组织单元名称
     */
    private String reporterOrgUnitName;

    /**
     * 被汇报人编号
     */
    private String reportedUserCode;

    /**
     * 被汇报人名称
     */
    private String reportedUserName;

    /**
     * 被汇报人组织单元编号
     */
    private String reportedUserOrgUnitCode;

    /**
     * 被汇报人组织单元名称
     */
    private String reportedUserOrgUnitName;

    /**
     * 备注
     */
    private String remark;

    /**
     * The line code and line name arrive as separate cells, and nothing in this class checks that
     * they name the same business line.
     */
    public String getLineCode() {
        return lineCode;
    }

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    /**
     * Reporter code and reporter name are independent strings; a row may carry one without the
     * other.
     */
    public String getReporterCode() {
        return reporterCode;
    }

    public void setReporterCode(String reporterCode) {
        this.reporterCode = reporterCode;
    }

    public String getReporterName() {
        return reporterName;
    }

    public void setReporterName(String reporterName) {
        this.reporterName = reporterName;
    }

    /**
     * Reported-user code and name pair up the same way as the reporter's, again with no check that
     * they agree.
     */
    public String getReportedUserCode() {
        return reportedUserCode;
    }

    public void setReportedUserCode(String reportedUserCode) {
        this.reportedUserCode = reportedUserCode;
    }

    public String getReportedUserName() {
        return reportedUserName;
    }

    public void setReportedUserName(String reportedUserName) {
        this.reportedUserName = reportedUserName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The org-unit code and name are kept separately from the reporter's own code, so the person
     * and the org unit are given as two distinct references.
     */
    public String getReporterOrgUnitCode() {
        return reporterOrgUnitCode;
    }

    public void setReporterOrgUnitCode(String reporterOrgUnitCode) {
        this.reporterOrgUnitCode = reporterOrgUnitCode;
    }

    public String getReporterOrgUnitName() {
        return reporterOrgUnitName;
    }

    public void setReporterOrgUnitName(String reporterOrgUnitName) {
        this.reporterOrgUnitName = reporterOrgUnitName;
    }

    /**
     * The reported user's org unit likewise comes as its own code and name, separate from the
     * reported user's code.
     */
    public String getReportedUserOrgUnitCode() {
        return reportedUserOrgUnitCode;
    }

    public void setReportedUserOrgUnitCode(String reportedUserOrgUnitCode) {
        this.reportedUserOrgUnitCode = reportedUserOrgUnitCode;
    }

    public String getReportedUserOrgUnitName() {
        return reportedUserOrgUnitName;
    }

    public void setReportedUserOrgUnitName(String reportedUserOrgUnitName) {
        this.reportedUserOrgUnitName = reportedUserOrgUnitName;
    }
}
