/*
 * Center detail view, returned by CenterApi.detail: the fields of CenterSimpleVo plus the list of
 * the center's domains.
 */
package com.renrelin.mp.basic.data.api.center.vo;

import com.renrelin.mp.basic.data.api.center.dto.CenterDomainDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title = "中心详情vo")
public class CenterDetailVo extends CenterSimpleVo{
    /**
     * Stays null until setDomainList is called.
     */
    @Schema(title = "领域列表")
    private List<CenterDomainDto> domainList;

    //region generate getter and setter
    public List<CenterDomainDto> getDomainList() {
        return domainList;
    }

    public void setDomainList(List<CenterDomainDto> domainList) {
        this.domainList = domainList;
    }

    //endregion
}
