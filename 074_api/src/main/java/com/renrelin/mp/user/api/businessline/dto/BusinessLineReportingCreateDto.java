/*
 * Input for creating one reporting relation that links a reporter to a reported user within a
 * business line, with an org unit on each side. Every field except remark is @NotNull, so Jakarta
 * Bean Validation rejects a request that lacks any of the five IDs. There is no id field on this
 * input.
 */
package com.renrelin.mp.user.api.businessline.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 业务线汇报新增dto
 */
public class BusinessLineReportingCreateDto {

    @Schema(title = "业务线ID")
    @NotNull
    private Long businessLineId;

    @Schema(title = "汇报人ID")
    @NotNull
    private Long reporterId;

    @Schema(title = "汇报人组织单元ID")
    @NotNull
    private Long reporterOrgUnitId;

    @Schema(title = "被汇报人ID")
    @NotNull
    private Long reportedUserId;

    /**
     * The order of the two annotations makes no difference; the field is required like the other
     * IDs.
     */
    @NotNull
    @Schema(title = "被汇报人组织单元ID")
    private Long reportedUserOrgUnitId;

    @Schema(title = "备注")
    private String remark;

    public Long getBusinessLineId() {
        return businessLineId;
    }

    public void setBusinessLineId(Long businessLineId) {
        this.businessLineId = businessLineId;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getReporterOrgUnitId() {
        return reporterOrgUnitId;
    }

    public void setReporterOrgUnitId(Long reporterOrgUnitId) {
        this.reporterOrgUnitId = reporterOrgUnitId;
    }

    @NotNull
    public Long getReportedUserOrgUnitId() {
        return reportedUserOrgUnitId;
    }

    public void setReportedUserOrgUnitId(@NotNull Long reportedUserOrgUnitId) {
        this.reportedUserOrgUnitId = reportedUserOrgUnitId;
    }
}
