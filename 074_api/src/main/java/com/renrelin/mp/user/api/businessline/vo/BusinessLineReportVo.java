/*
 * Groups a business line's name with its list of person entries, each a BusinessLineReportUserVo.
 */
package com.renrelin.mp.user.api.businessline.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class BusinessLineReportVo {
    @Schema(title = "业务线名称")
    private String name;
    /**
     * This field has package access, unlike name. The setter stores the given list itself, so
     * later changes to that list show through the getter.
     */
    @Schema(title = "（被）汇报人信息列表 （汇报人名称 汇报人组织单元名称）")
    List<BusinessLineReportUserVo> reportUserList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<BusinessLineReportUserVo> getReportUserList() {
        return reportUserList;
    }

    public void setReportUserList(List<BusinessLineReportUserVo> reportUserList) {
        this.reportUserList = reportUserList;
    }
}
