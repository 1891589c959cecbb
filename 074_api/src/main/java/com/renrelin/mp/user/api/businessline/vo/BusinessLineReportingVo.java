/*
 * Read model for one reporting relation as returned to callers. It pairs each ID from the input
 * DTOs with display text: line name, reporter code and name, and the reporter org-unit name. It
 * does the same for the reported user and that user's org-unit name, and adds the remark, the last
 * update time and the updater's name. The reporter org unit has a name here but no code, unlike
 * the export row.
 */
package com.renrelin.mp.user.api.businessline.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

public class BusinessLineReportingVo {
    /**
     * This ID matches the id that the update input requires, so a listed row can be sent back for
     * editing.
     */
    @Schema(title = "ID")
    private Long id;

    /**
     * The field is named lineId, not businessLineId as in the input DTOs, so copying properties by
     * name will not fill it from those inputs.
     */
    @Schema(title = "业务线ID")
    private Long lineId;

    @Schema(title = "业务线名称")
    private String lineName;

    @Schema(title = "汇报人ID")
    private Long reporterId;

    @Schema(title = "汇报人编号")
    private String reporterCode;

    @Schema(title = "汇报人名称")
    private String reporterName;

    /**
     * Each org unit is exposed as an ID and a name only, with no code.
     */
    @Schema(title = "汇报人组织单元ID")
    private Long reporterOrgUnitId;

    @Schema(title = "汇报人组织单元名称")
    private String reporterOrgUnitName;

    @Schema(title = "被汇报人ID")
    private Long reportedUserId;

    @Schema(title = "被汇报人编号")
    private String reportedUserCode;

    @Schema(title = "被汇报人名称")
    private String reportedUserName;

    @Schema(title = "被汇报人组织单元ID")
    private Long reportedUserOrgUnitId;

    @Schema(title = "被汇报人组织单元名称")
    private String reportedUserOrgUnitName;

    /**
     * The remark is passed through from the relation and may be null, as it is optional on create
     * and update.
     */
    @Schema(title = "备注")
    private String remark;

    /**
     * The audit fields updateTime and updateUserName describe the last change rather than the
     * relation itself.
     */
    @Schema(title = "更新时间")
    private Date updateTime;

    @Schema(title = "更新人名称")
    private String updateUserName;

    public Long getLineId() {
        return lineId;
    }

    public void setLineId(Long lineId) {
        this.lineId = lineId;
    }

    public Long getReporterOrgUnitId() {
        return reporterOrgUnitId;
    }

    public void setReporterOrgUnitId(Long reporterOrgUnitId) {
        this.reporterOrgUnitId = reporterOrgUnitId;
    }

    public Long getReportedUserOrgUnitId() {
        return reportedUserOrgUnitId;
    }

    public void setReportedUserOrgUnitId(Long reportedUserOrgUnitId) {
        this.reportedUserOrgUnitId = reportedUserOrgUnitId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getReporterId() {
        return reporterId;
    }

    public void setReporterId(Long reporterId) {
        this.reporterId = reporterId;
    }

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

    public String getReporterOrgUnitName() {
        return reporterOrgUnitName;
    }

    public void setReporterOrgUnitName(String reporterOrgUnitName) {
        this.reporterOrgUnitName = reporterOrgUnitName;
    }

    public Long getReportedUserId() {
        return reportedUserId;
    }

    public void setReportedUserId(Long reportedUserId) {
        this.reportedUserId = reportedUserId;
    }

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

    public String getReportedUserOrgUnitName() {
        return reportedUserOrgUnitName;
    }

    public void setReportedUserOrgUnitName(String reportedUserOrgUnitName) {
        this.reportedUserOrgUnitName = reportedUserOrgUnitName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Date is mutable and the getter returns the stored object, so a caller that changes it
     * changes this value too.
     */
    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateUserName() {
        return updateUserName;
    }

    public void setUpdateUserName(String updateUserName) {
        this.updateUserName = updateUserName;
    }

    /**
     * The line name sits beside lineId for display, while the ID stays available for follow-up
     * requests.
     */
    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }
}
