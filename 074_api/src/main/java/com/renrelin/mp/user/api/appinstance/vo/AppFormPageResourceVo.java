/*
 * Response item for a resource bound to a form page. It uses the same id and parentId pair as the
 * menu item, so resources can be nested, and adds an accessPath and the linked formPageId. Only
 * field storage and accessors exist.
 */
package com.renrelin.mp.user.api.appinstance.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 表单页面对应的资源
 */
public class AppFormPageResourceVo {

    @Schema(title = "ID")
    private Long id;

    /**
     * Refers to another resource's id; matching it against id rebuilds the nesting.
     */
    @Schema(title = "父级ID")
    private Long parentId;

    @Schema(title = "编号")
    private String codeName;

    @Schema(title = "名称")
    private String name;

    /**
     * Kept as plain text; no format or blank check applies here.
     */
    @Schema(title = "访问路径")
    private String accessPath;

    @Schema(title = "关联表单页面ID")
    private Long formPageId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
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

    public Long getFormPageId() {
        return formPageId;
    }

    public void setFormPageId(Long formPageId) {
        this.formPageId = formPageId;
    }
}
