/*
 * Lets a client create a menu and its page resource in one request. The outer object holds the
 * menu's own fields and its parent menu. PageResourceInfo describes the page resource, its parent
 * resource and its linked APIs. Each ElementResourceInfo describes one element on that page with
 * its own APIs. @Valid on pageResourceInfo and elementInfos makes Bean Validation descend through
 * all three levels, so validating the outer object also checks the element constraints.
 */
package com.renrelin.mp.user.api.menu.dto;

import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.resource.enums.PageType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.util.List;

/**
 * 菜单和资源一并创建
 */
public class MenuResourceBundleCreateDto {

    /**
     * codeName and name must each contain at least one non-whitespace character. They belong to
     * the menu and are separate from the page resource's own codeName and name in
     * PageResourceInfo.
     */
    @NotBlank
    @Schema(title = "编号")
    private String codeName;

    @NotBlank
    @Schema(title = "名称")
    private String name;

    /**
     * The menu's parent must be given as an ID, unlike the optional parentId inside
     * PageResourceInfo.
     */
    @NotNull
    @Schema(title = "父级菜单ID")
    private Long parentId;

    @Schema(title = "图标")
    private String icon;

    @Schema(title = "备注")
    private String remark;

    @NotNull
    @Valid
    @Schema(title = "页面资源信息")
    private PageResourceInfo pageResourceInfo;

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

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public PageResourceInfo getPageResourceInfo() {
        return pageResourceInfo;
    }

    public void setPageResourceInfo(PageResourceInfo pageResourceInfo) {
        this.pageResourceInfo = pageResourceInfo;
    }

    /**
     * 页面资源信息
     */
    public static class PageResourceInfo {

        /**
         * PageResourceInfo puts no constraint on its own codeName or name, so blank or null values
         * pass validation at this level.
         */
        @Schema(title = "编号")
        private String codeName;

        @Schema(title = "名称")
        private String name;

        @Schema(title = "页面路径")
        private String resourcePath;

        @Schema(title = "访问路径")
        private String accessPath;

        @Schema(title = "页面类型")
        private PageType pageType;

        @Schema(title = "关联表单页面ID")
        private Long formPageId;

        /**
         * Per the schema title, when parentId is null the parent resource is found by parentCode
         * or created. parentCode and parentName carry no constraints, so nothing in this class
         * requires them when parentId is null.
         */
        @Schema(title = "父级资源ID, 为空时按parentCode查找或创建")
        private Long parentId;

        @Schema(title = "父级资源编号")
        private String parentCode;

        @Schema(title = "父级资源名称")
        private String parentName;

        /**
         * The page's APIs are referenced as IdNameVo entries rather than by method and path as in
         * the XML configuration.
         */
        @Schema(title = "关联接口")
        private List<IdNameVo> apis;

        @Valid
        @Schema(title = "页面元素资源")
        private List<ElementResourceInfo> elementInfos;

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

        public String getResourcePath() {
            return resourcePath;
        }

        public void setResourcePath(String resourcePath) {
            this.resourcePath = resourcePath;
        }

        public String getAccessPath() {
            return accessPath;
        }

        public void setAccessPath(String accessPath) {
            this.accessPath = accessPath;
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

        public Long getParentId() {
            return parentId;
        }

        public void setParentId(Long parentId) {
            this.parentId = parentId;
        }

        public String getParentCode() {
            return parentCode;
        }

        public void setParentCode(String parentCode) {
            this.parentCode = parentCode;
        }

        public String getParentName() {
            return parentName;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        public List<IdNameVo> getApis() {
            return apis;
        }

        public void setApis(List<IdNameVo> apis) {
            this.apis = apis;
        }

        public List<ElementResourceInfo> getElementInfos() {
            return elementInfos;
        }

        public void setElementInfos(List<ElementResourceInfo> elementInfos) {
            this.elementInfos = elementInfos;
        }
    }

    /**
     * 页面元素资源信息
     */
    public static class ElementResourceInfo {

        @NotBlank
        @Schema(title = "编号")
        private String codeName;

        @NotBlank
        @Schema(title = "名称")
        private String name;

        @Schema(title = "描述")
        private String description;

        /**
         * These APIs are linked to this element, separately from the page-level apis list in
         * PageResourceInfo.
         */
        @Schema(title = "关联接口")
        private List<IdNameVo> apis;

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

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public List<IdNameVo> getApis() {
            return apis;
        }

        public void setApis(List<IdNameVo> apis) {
            this.apis = apis;
        }
    }
}
