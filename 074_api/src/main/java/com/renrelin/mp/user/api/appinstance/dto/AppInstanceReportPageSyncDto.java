/*
 * Request body that syncs one report page to several application instances at once: a list of
 * instance ids plus the report's id and name, all required.
 */
package com.renrelin.mp.user.api.appinstance.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotEmpty;

import java.util.List;

/**
 * 报表页面同步到应用实例资源
 */
public class AppInstanceReportPageSyncDto {

    @NotEmpty
    @Schema(title = "应用实例ID")
    private List<Long> appInstanceIds;

    @NotBlank
    @Schema(title = "报表ID")
    private String reportId;

    @NotBlank
    @Schema(title = "报表名称")
    private String reportName;

    public List<Long> getAppInstanceIds() {
        return appInstanceIds;
    }

    public void setAppInstanceIds(List<Long> appInstanceIds) {
        this.appInstanceIds = appInstanceIds;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }
}
