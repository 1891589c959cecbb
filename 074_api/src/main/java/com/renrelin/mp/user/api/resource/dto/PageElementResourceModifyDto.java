/*
 * Adds the required id to the page-element modify fields, giving the @Valid argument of
 * ResourceApi.modifyPageElementResource.
 */
package com.renrelin.mp.user.api.resource.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

public class PageElementResourceModifyDto extends PageElementResourceModifyBaseDto {

    @NotNull
    @Schema(title = "ID")
    private Long id;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public static PageElementResourceModifyDto fromPageElementResourceModifyBaseDto(long id, PageElementResourceModifyBaseDto baseDto) {
        PageElementResourceModifyDto pageElementResourceModifyDto = new PageElementResourceModifyDto();
        pageElementResourceModifyDto.setId(id);
        pageElementResourceModifyDto.setCodeName(baseDto.getCodeName());
        pageElementResourceModifyDto.setName(baseDto.getName());
        pageElementResourceModifyDto.setStatus(baseDto.getStatus());
        pageElementResourceModifyDto.setDescription(baseDto.getDescription());
        pageElementResourceModifyDto.setAccessPath(baseDto.getAccessPath());
        pageElementResourceModifyDto.setResourcePath(baseDto.getResourcePath());
        pageElementResourceModifyDto.setPageType(baseDto.getPageType());
        pageElementResourceModifyDto.setLinkType(baseDto.getLinkType());
        pageElementResourceModifyDto.setReportPageId(baseDto.getReportPageId());

        return pageElementResourceModifyDto;
    }
}
