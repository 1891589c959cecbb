/*
 * Holds the editable fields of a page resource without its id;
 * PageResourceModifyDto.fromPageResourceModifyBaseDto joins them with an id. It mirrors
 * PageResourceCreateDto and keeps the same limits of 200 and 2000 characters for the two paths.
 */
package com.renrelin.mp.user.api.resource.dto;

import com.renrelin.mp.user.api.resource.enums.PageType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Size;

public class PageResourceModifyBaseDto extends ResourceCreateBaseDto {


    @Size(max = 200)
    @Schema(title = "访问路径")
    private String accessPath;

    @Size(max = 2000)
    @Schema(title = "页面路径")
    private String resourcePath;

    /**
     * Starts at DEFAULT like the create DTO, unlike the element modify DTO, whose pageType starts
     * as null.
     */
    @Schema(title = "页面类型")
    private PageType pageType = PageType.DEFAULT;

    @Schema(title = "关联表单页面ID")
    private Long formPageId;

    @Schema(title = "关联报表页面ID")
    private String reportPageId;

    /**
     * parentId can be changed here too; ResourceApi.modifyResourceTree takes a separate
     * ResourceTreeModifyDto that also carries the sibling order.
     */
    @Schema(title = "父级ID")
    private Long parentId;


    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getAccessPath() {
        return accessPath;
    }

    public void setAccessPath(String accessPath) {
        this.accessPath = accessPath;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public PageType getPageType() {
        return pageType;
    }

    public void setPageType(PageType pageType) {
        this.pageType = pageType;
    }

    public Long getFormPageId() {
        return formPageId;
    }

    public void setFormPageId(Long formPageId) {
        this.formPageId = formPageId;
    }

    public String getReportPageId() {
        return reportPageId;
    }

    public void setReportPageId(String reportPageId) {
        this.reportPageId = reportPageId;
    }
}
