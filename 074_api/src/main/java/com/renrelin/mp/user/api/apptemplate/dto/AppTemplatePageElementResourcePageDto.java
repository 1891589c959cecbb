/*
 * Page-element resource paging query scoped to one app template: it inherits every filter of
 * PageElementResourcePageDto and adds a template ID that validation rejects when null.
 */
package com.renrelin.mp.user.api.apptemplate.dto;

import com.renrelin.mp.user.api.resource.dto.PageElementResourcePageDto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

public class AppTemplatePageElementResourcePageDto extends PageElementResourcePageDto {

    @NotNull
    @Schema(title = "应用模板ID")
    private Long appTemplateId;

    public Long getAppTemplateId() {
        return appTemplateId;
    }

    public void setAppTemplateId(Long appTemplateId) {
        this.appTemplateId = appTemplateId;
    }
}
