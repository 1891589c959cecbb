/*
 * Carries a batch reassignment of reporting relations as four pairs of current and new values:
 * reporter ID, reporter org-unit ID, reported-user ID and reported-user org-unit ID. Each value is
 * a nullable Long with a plain getter and setter. No field carries a validation constraint, so any
 * subset may arrive null, and no business line ID is part of the request.
 */
package com.renrelin.mp.user.api.businessline.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 业务线汇报批量更新dto
 */
public class BusinessLineReportingBatchUpdateDto {

    /**
     * Together with reporterOrgUnitId, this identifies the reporter side as it stands now;
     * newReporterId and newReporterOrgUnitId hold its replacement.
     */
    @Schema(title = "汇报人ID")
    private Long reporterId;

    @Schema(title = "汇报人组织单元ID")
    private Long reporterOrgUnitId;

    /**
     * This is the replacement for reporterId and is read in pair with newReporterOrgUnitId.
     */
    @Schema(title = "新汇报人ID")
    private Long newReporterId;

    @Schema(title = "新汇报人组织单元ID")
    private Long newReporterOrgUnitId;

    /**
     * The reported-user fields mirror the reporter fields: the current ID and org unit here, the
     * replacements in the two new fields below.
     */
    @Schema(title = "被汇报人ID")
    private Long reportedUserId;

    @Schema(title = "被汇报人组织单元ID")
    private Long reportedUserOrgUnitId;

    @Schema(title = "新被汇报人ID")
    private Long newReportedUserId;

    @Schema(title = "新被汇报人组织单元ID")
    private Long newReportedUserOrgUnitId;

    public Long getNewReporterId() {
        return newReporterId;
    }

    public void setNewReporterId(Long newReporterId) {
        this.newReporterId = newReporterId;
    }

    public Long getNewReporterOrgUnitId() {
        return newReporterOrgUnitId;
    }

    public void setNewReporterOrgUnitId(Long newReporterOrgUnitId) {
        this.newReporterOrgUnitId = newReporterOrgUnitId;
    }

    public Long getNewReportedUserId() {
        return newReportedUserId;
    }

    public void setNewReportedUserId(Long newReportedUserId) {
        this.newReportedUserId = newReportedUserId;
    }

    public Long getNewReportedUserOrgUnitId() {
        return newReportedUserOrgUnitId;
    }

    public void setNewReportedUserOrgUnitId(Long newReportedUserOrgUnitId) {
        this.newReportedUserOrgUnitId = newReportedUserOrgUnitId;
    }

    public Long getReporterId() {
        return reporterId;
    }

    public void setReporterId(Long reporterId) {
        this.reporterId = reporterId;
    }

    public Long getReportedUserId() {
        return reportedUserId;
    }

    public void setReportedUserId(Long reportedUserId) {
        this.reportedUserId = reportedUserId;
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
}
