/*
 * Adds the required id to the page-resource modify fields, giving the @Valid argument of
 * ResourceApi.modifyPageResource.
 */
package com.renrelin.mp.user.api.resource.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

public class PageResourceModifyDto extends PageResourceModifyBaseDto {

    @NotNull
    @Schema(title = "ID")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }


    /**
     * Creates a new instance with the given id and copies codeName, name and status plus all six
     * fields of PageResourceModifyBaseDto. Copying pageType overwrites the DEFAULT the new object
     * starts with, so a null in baseDto becomes null here. Because id is a primitive long, the
     * result's id is never null.
     */
    public static PageResourceModifyDto fromPageResourceModifyBaseDto(long id, PageResourceModifyBaseDto baseDto) {
        PageResourceModifyDto pageResourceModifyDto = new PageResourceModifyDto();
        pageResourceModifyDto.setId(id);
        pageResourceModifyDto.setAccessPath(baseDto.getAccessPath());
        pageResourceModifyDto.setResourcePath(baseDto.getResourcePath());
        pageResourceModifyDto.setCodeName(baseDto.getCodeName());
        pageResourceModifyDto.setName(baseDto.getName());
        pageResourceModifyDto.setStatus(baseDto.getStatus());
        pageResourceModifyDto.setFormPageId(baseDto.getFormPageId());
        pageResourceModifyDto.setPageType(baseDto.getPageType());
        pageResourceModifyDto.setReportPageId(baseDto.getReportPageId());
        pageResourceModifyDto.setParentId(baseDto.getParentId());
        return pageResourceModifyDto;
    }
}
