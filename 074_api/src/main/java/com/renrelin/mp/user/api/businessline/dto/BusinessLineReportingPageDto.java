/*
 * Query input for a paged list of reporting relations. It takes paging from PageParam and adds
 * three optional filters: business line, reporter and reporter org unit. There is no filter on the
 * reported user.
 */
package com.renrelin.mp.user.api.businessline.dto;

import com.renrelin.mp.bc.common.api.PageParam;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 业务线汇报分页dto
 */
public class BusinessLineReportingPageDto extends PageParam {

    /**
     * All three filters are nullable Longs with no constraints, so a caller may send none, some or
     * all of them.
     */
    @Schema(title = "业务线ID")
    private Long businessLineId;

    @Schema(title = "汇报人ID")
    private Long reporterId;

    @Schema(title = "汇报人组织单元ID")
    private Long reporterOrgUnitId;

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

    public Long getReporterOrgUnitId() {
        return reporterOrgUnitId;
    }

    public void setReporterOrgUnitId(Long reporterOrgUnitId) {
        this.reporterOrgUnitId = reporterOrgUnitId;
    }
}
