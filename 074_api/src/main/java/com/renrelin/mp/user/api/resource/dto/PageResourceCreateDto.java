/*
 * Carries the input for ResourceApi.createPageResource, whose long result is the generated id.
 * parentId decides which kind of resource is built, as its schema description states. The other
 * fields add the paths, a page type and links to a form page or a report page.
 */
package com.renrelin.mp.user.api.resource.dto;

import com.renrelin.mp.user.api.resource.enums.PageType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Size;

public class PageResourceCreateDto extends ResourceCreateBaseDto {

    @Size(max = 200)
    @Schema(title = "访问路径")
    private String accessPath;

    /**
     * resourcePath allows up to 2000 characters, ten times the 200 allowed for accessPath and for
     * the element paths.
     */
    @Size(max = 2000)
    @Schema(title = "页面路径")
    private String resourcePath;

    @Schema(title = "上级资源ID", description = "不为空时创建页面类型资源, 为空时将创建集合类型的资源")
    private Long parentId;

    /**
     * Starts at DEFAULT, so a request that never sets pageType still has a type; an explicit null
     * replaces it.
     */
    @Schema(title = "页面类型")
    private PageType pageType = PageType.DEFAULT;

    @Schema(title = "关联表单页面ID")
    private Long formPageId;

    @Schema(title = "关联报表页面ID")
    private String reportPageId;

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

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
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
