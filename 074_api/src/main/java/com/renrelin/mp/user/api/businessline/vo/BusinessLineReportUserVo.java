/*
 * One person entry in a business-line report: the line ID, a display name and an org-unit name.
 * According to its schema title, the same shape serves for either a reporter or a reported user.
 * It has no person ID.
 */
package com.renrelin.mp.user.api.businessline.vo;

import io.swagger.v3.oas.annotations.media.Schema;

public class BusinessLineReportUserVo {
    /**
     * The line ID is repeated on each entry, so an entry stays tied to its line even when it is
     * handled outside the parent list.
     */
    @Schema(title = "业务线ID")
    private Long lineId;
    @Schema(title = "(被)汇报人名称")
    private String name;
    @Schema(title = "组织单元名称")
    private String orgUnitName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrgUnitName() {
        return orgUnitName;
    }

    public void setOrgUnitName(String orgUnitName) {
        this.orgUnitName = orgUnitName;
    }

    public Long getLineId() {
        return lineId;
    }

    public void setLineId(Long lineId) {
        this.lineId = lineId;
    }
}
