/*
 * One row of reporting-relation data prepared for export. It has the line's code and name, and the
 * reporter's and reported user's codes and names. It has each side's org-unit ID, code and name,
 * plus a remark. It carries no IDs for the line or for either person, only org-unit IDs. Its
 * fields are documented only by Javadoc and have no schema annotations.
 */
package com.renrelin.mp.user.api.businessline.vo;

/**
 * 业务线汇报导出vo
 */
public class BusinessLineReportingExportVo {

    /**
     * 业务线编号
     */
    private String code;

    /**
     * 业务线名称
     */
    private String name;

    /**
     * 汇报人组织单元ID
     */
    private Long reporterOrgUnitId;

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
     * 被汇报人组织单元ID
     */
    private Long reportedUserOrgUnitId;

    /**
     * 被汇报人组织单元编号
     */
    private String ReportedUserOrgUnitCode;

    /**
     * 被汇报人组织单元名称
     */
    private String ReportedUserOrgUnitName;

    /**
     * 备注
     */
    private String remark;

    /**
     * Code and name here belong to the business line itself, not to either person.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * These identify the reporter by code and name only; no reporter ID is exported.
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
     * The reporter's org unit is given by code and name here and by its ID through
     * getReporterOrgUnitId further down.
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
     * As with the reporter, the reported user is exported by code and name without an ID.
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

    /**
     * The backing field name starts with a capital R, so it differs from the parameter and the
     * setter's assignment needs no this.
     */
    public String getReportedUserOrgUnitCode() {
        return ReportedUserOrgUnitCode;
    }

    public void setReportedUserOrgUnitCode(String reportedUserOrgUnitCode) {
        ReportedUserOrgUnitCode = reportedUserOrgUnitCode;
    }

    /**
     * This setter uses the same capital-R field pattern as the org-unit code, so the assignment
     * needs no this.
     */
    public String getReportedUserOrgUnitName() {
        return ReportedUserOrgUnitName;
    }

    public void setReportedUserOrgUnitName(String reportedUserOrgUnitName) {
        ReportedUserOrgUnitName = reportedUserOrgUnitName;
    }

    /**
     * Free-text remark copied into the export row as is.
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Org-unit IDs sit beside their codes and names, so a row can be matched to its org units
     * without looking up the code.
     */
    public Long getReporterOrgUnitId() {
        return reporterOrgUnitId;
    }

    public void setReporterOrgUnitId(Long reporterOrgUnitId) {
        this.reporterOrgUnitId = reporterOrgUnitId;
    }

    /**
     * This is the reported-user counterpart of the reporter org-unit ID above.
     */
    public Long getReportedUserOrgUnitId() {
        return reportedUserOrgUnitId;
    }

    public void setReportedUserOrgUnitId(Long reportedUserOrgUnitId) {
        this.reportedUserOrgUnitId = reportedUserOrgUnitId;
    }
}
