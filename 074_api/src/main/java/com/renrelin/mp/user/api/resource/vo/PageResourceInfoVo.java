/*
 * Detail view of a page resource. It extends the create DTO with the resource ID and with display
 * data the create request lacks: the parent's name and the identifiers of the page's linked
 * target. Every added field is a boxed or String type with no constraints, so any of them may be
 * null when not filled in.
 */
package com.renrelin.mp.user.api.resource.vo;

import com.renrelin.mp.user.api.resource.dto.PageResourceCreateDto;

import io.swagger.v3.oas.annotations.media.Schema;

public class PageResourceInfoVo extends PageResourceCreateDto {
    @Schema(title = "ID")
    private Long id;
    @Schema(title = "父资源名称")
    private String parentName;
    @Schema(title = "表单页面编码")
    private String formPageCode;
    @Schema(title = "表单页面标题")
    private String formPageTitle;
    @Schema(title = "表单分组ID")
    private Long formGroupId;
    @Schema(title = "表单分组名称")
    private String formGroupName;
    @Schema(title = "报表页面名称")
    private String reportPageName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getFormPageCode() {
        return formPageCode;
    }

    public void setFormPageCode(String formPageCode) {
        this.formPageCode = formPageCode;
    }

    public String getFormPageTitle() {
        return formPageTitle;
    }

    public void setFormPageTitle(String formPageTitle) {
        this.formPageTitle = formPageTitle;
    }

    public Long getFormGroupId() {
        return formGroupId;
    }

    public void setFormGroupId(Long formGroupId) {
        this.formGroupId = formGroupId;
    }

    public String getFormGroupName() {
        return formGroupName;
    }

    public void setFormGroupName(String formGroupName) {
        this.formGroupName = formGroupName;
    }

    public String getReportPageName() {
        return reportPageName;
    }

    public void setReportPageName(String reportPageName) {
        this.reportPageName = reportPageName;
    }
}
