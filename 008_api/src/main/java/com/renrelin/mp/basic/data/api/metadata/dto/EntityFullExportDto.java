/*
 * Describes one full export request. It holds the entity ids to export, optional form page and
 * flow plan ids, an optional application id, and five switches that say which related form items
 * go with the export. Only entityIds is constrained, so the other id lists may be null.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;

import java.util.List;

/**
 * 完全导出需要的参数字段
 */
public class EntityFullExportDto {

    /**
     * May be null. Per the schema text, form global variables and similar items are then read from
     * the application instance currently being accessed; otherwise they come from the instance of
     * the given application.
     */
    @Schema(title = "导出应用ID", description = "如果该值为空, 表单全局变量等将按当前访问应用实例来取, 如果不为空, 将按该应用对应应用实例来取")
    private Long appId;

    @NotEmpty
    @Schema(title = "要导出的实体ID")
    private List<Long> entityIds;

    @Schema(title = "要导出的表单ID")
    private List<Long> formPageIds;

    @Schema(title = "要导出的流程方案ID")
    private List<Long> flowProjectIds;

    /**
     * The five include flags are primitive booleans that start at true, so a request that never
     * sets a flag exports that item. Only an explicit false turns it off, and the field itself can
     * never hold null.
     */
    @Schema(title = "导出表单时包含全局变量")
    private boolean includeGlobalFormVar = true;

    @Schema(title = "导出表单时包含全局方法")
    private boolean includeGlobalFormJs = true;

    @Schema(title = "导出表单时包含全局样式")
    private boolean includeGlobalFormCss = true;

    @Schema(title = "导出表单时包含关联资源")
    private boolean includeResource = true;

    @Schema(title = "导出表单时包含关联菜单")
    private boolean includeMenu = true;

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public List<Long> getEntityIds() {
        return entityIds;
    }

    public void setEntityIds(List<Long> entityIds) {
        this.entityIds = entityIds;
    }

    public List<Long> getFormPageIds() {
        return formPageIds;
    }

    public void setFormPageIds(List<Long> formPageIds) {
        this.formPageIds = formPageIds;
    }

    public List<Long> getFlowProjectIds() {
        return flowProjectIds;
    }

    public void setFlowProjectIds(List<Long> flowProjectIds) {
        this.flowProjectIds = flowProjectIds;
    }

    public boolean isIncludeGlobalFormVar() {
        return includeGlobalFormVar;
    }

    public void setIncludeGlobalFormVar(boolean includeGlobalFormVar) {
        this.includeGlobalFormVar = includeGlobalFormVar;
    }

    public boolean isIncludeGlobalFormJs() {
        return includeGlobalFormJs;
    }

    public void setIncludeGlobalFormJs(boolean includeGlobalFormJs) {
        this.includeGlobalFormJs = includeGlobalFormJs;
    }

    public boolean isIncludeGlobalFormCss() {
        return includeGlobalFormCss;
    }

    public void setIncludeGlobalFormCss(boolean includeGlobalFormCss) {
        this.includeGlobalFormCss = includeGlobalFormCss;
    }

    public boolean isIncludeResource() {
        return includeResource;
    }

    public void setIncludeResource(boolean includeResource) {
        this.includeResource = includeResource;
    }

    public boolean isIncludeMenu() {
        return includeMenu;
    }

    public void setIncludeMenu(boolean includeMenu) {
        this.includeMenu = includeMenu;
    }
}
