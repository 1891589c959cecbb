/*
 * Holds the editable fields of a page element without its id, so they can be received on their own
 * and later joined with an id by
 * PageElementResourceModifyDto.fromPageElementResourceModifyBaseDto. It extends
 * ResourceCreateBaseDto, so codeName, name and status come with it.
 */
package com.renrelin.mp.user.api.resource.dto;

import com.renrelin.mp.user.api.appinstance.enums.AppInstanceResourceLinkType;
import com.renrelin.mp.user.api.resource.enums.PageType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Size;

public class PageElementResourceModifyBaseDto extends ResourceCreateBaseDto {

    /**
     * The size limits match PageElementResourceCreateDto: 100 characters for the description and
     * 200 for each path, and null values pass.
     */
    @Size(max = 100)
    @Schema(title = "说明")
    private String description;

    @Size(max = 200)
    @Schema(title = "访问路径")
    private String accessPath;

    @Size(max = 200)
    @Schema(title = "页面路径")
    private String resourcePath;

    /**
     * {@link PageType}
     */
    @Schema(title = "页面类型")
    private PageType pageType;

    /**
     * Held as a String; unlike the page-resource DTOs, this class has no formPageId next to it.
     */
    @Schema(title = "关联报表页面ID")
    private String reportPageId;

    @Schema(title = "为了兼容后续的第三方链接，INTERNAL_RESOURCE是内部资源的转跳")
    private AppInstanceResourceLinkType linkType;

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

    /**
     * Unlike the create DTO, pageType starts as null here, so a modify request that omits it
     * carries null rather than DEFAULT.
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
