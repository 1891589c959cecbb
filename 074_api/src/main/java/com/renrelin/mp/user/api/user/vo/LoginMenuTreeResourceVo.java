/*
 * Describes one page resource attached to a login menu node: its id, code and name, its page type
 * and linked form or report page, its access and resource paths, its link type, the roles that
 * hold it and its page elements. It is a plain bean with nullable fields and no logic.
 * LoginMenuResourceTreeVo.clearEmptyRole reads roles to decide whether the resource stays in the
 * tree.
 */
package com.renrelin.mp.user.api.user.vo;

import com.renrelin.mp.user.api.appinstance.enums.AppInstanceResourceLinkType;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.menu.vo.MenuTreeElementVo;
import com.renrelin.mp.user.api.resource.enums.PageType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class LoginMenuTreeResourceVo {
    @Schema(title = "资源ID")
    private Long id;
    @Schema(title = "资源编号")
    private String codeName;
    @Schema(title = "资源名称")
    private String name;
    @Schema(title = "页面类型")
    private PageType pageType;
    /**
     * A Long id, unlike the report page id below, which is a String, so the two page links cannot
     * be copied into each other without conversion.
     */
    @Schema(title = "关联表单页面ID")
    private Long formPageId;
    /**
     * Kept as a String, so values that are not numbers can be stored and no numeric parsing
     * happens here.
     */
    @Schema(title = "关联报表页面ID")
    private String reportPageId;
    @Schema(title = "访问路径")
    private String accessPath;
    @Schema(title = "资源路径")
    private String resourcePath;
    @Schema(title = "链接类型")
    private AppInstanceResourceLinkType linkType;
    /**
     * If this list is null or empty, clearEmptyRole drops the resource from its menu node, so it
     * must be filled before pruning runs.
     */
    @Schema(title = "持有权限角色")
    private List<IdNameVo> roles;
    @Schema(title = "页面元素")
    private List<MenuTreeElementVo> elements;

    public AppInstanceResourceLinkType getLinkType() {
        return linkType;
    }

    public void setLinkType(AppInstanceResourceLinkType linkType) {
        this.linkType = linkType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public List<IdNameVo> getRoles() {
        return roles;
    }

    /**
     * Keeps the given list reference as is. Setting null or an empty list marks the resource for
     * removal on the next prune.
     */
    public void setRoles(List<IdNameVo> roles) {
        this.roles = roles;
    }

    public List<MenuTreeElementVo> getElements() {
        return elements;
    }

    /**
     * Stores the caller's element list reference as is. Nothing here filters elements by role.
     */
    public void setElements(List<MenuTreeElementVo> elements) {
        this.elements = elements;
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
