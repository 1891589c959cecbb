/*
 * List row for a page-element resource: the modify DTO's fields plus two counts, one of viewable
 * interfaces and one of operable interfaces.
 */
package com.renrelin.mp.user.api.resource.vo;

import com.renrelin.mp.user.api.resource.dto.PageElementResourceModifyDto;

import io.swagger.v3.oas.annotations.media.Schema;

public class PageElementResourceListVo extends PageElementResourceModifyDto {
    @Schema(title = "可见接口数量")
    private Long viewApiCount;
    @Schema(title = "可操作接口数量")
    private Long actionApiCount;

    public Long getViewApiCount() {
        return viewApiCount;
    }

    public void setViewApiCount(Long viewApiCount) {
        this.viewApiCount = viewApiCount;
    }

    public Long getActionApiCount() {
        return actionApiCount;
    }

    public void setActionApiCount(Long actionApiCount) {
        this.actionApiCount = actionApiCount;
    }
}
