/*
 * Carries the input for creating an element inside a page resource, the type that
 * ResourceApi.createPageElementResource receives with @Valid. It adds page-element fields to the
 * codeName, name and status that come from ResourceCreateBaseDto. Its annotations are checked only
 * when Bean Validation runs, as that @Valid parameter asks.
 */
package com.renrelin.mp.user.api.resource.dto;

import com.renrelin.mp.user.api.appinstance.enums.AppInstanceResourceLinkType;
import com.renrelin.mp.user.api.resource.enums.PageType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

public class PageElementResourceCreateDto extends ResourceCreateBaseDto {

    @NotNull
    @Schema(title = "所属页面资源ID")
    private Long pageResourceId;

    @Size(max = 100)
    @Schema(title = "说明")
    private String description;

    @Size(max = 200)
    @Schema(title = "访问路径")
    private String accessPath;

    /**
     * Both paths are capped at 200 characters here, while the page-resource DTOs allow up to 2000
     * for resourcePath.
     */
    @Size(max = 200)
    @Schema(title = "页面路径")
    private String resourcePath;

    /**
     * {@link PageType}
     */
    @Schema(title = "页面类型")
    private PageType pageType = PageType.DEFAULT;

    @Schema(title = "关联报表页面ID")
    private String reportPageId;

    @Schema(title = "为了兼容后续的第三方链接，INTERNAL_RESOURCE是内部资源的转跳")
    private AppInstanceResourceLinkType linkType;

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public PageType getPageType() {
        return pageType;
    }

    /**
     * Passing null replaces the DEFAULT the field starts with; if the setter is never called,
     * pageType stays DEFAULT.
     */
    public void setPageType(PageType pageType) {
        this.pageType = pageType;
    }

    public String getReportPageId() {
        return reportPageId;
    }

    public void setReportPageId(String reportPageId) {
        this.reportPageId = reportPageId;
    }

    public AppInstanceResourceLinkType getLinkType() {
        return linkType;
    }

    public void setLinkType(AppInstanceResourceLinkType linkType) {
        this.linkType = linkType;
    }

    public String getAccessPath() {
        return accessPath;
    }

    public void setAccessPath(String accessPath) {
        this.accessPath = accessPath;
    }

    public Long getPageResourceId() {
        return pageResourceId;
    }

    public void setPageResourceId(Long pageResourceId) {
        this.pageResourceId = pageResourceId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
