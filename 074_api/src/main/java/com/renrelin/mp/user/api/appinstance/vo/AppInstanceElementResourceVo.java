/*
 * Response item for an element-level resource inside an application instance, carrying id,
 * codeName, display name and a free-text description through plain accessors.
 */
package com.renrelin.mp.user.api.appinstance.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 应用实例页面元素资源
 */
public class AppInstanceElementResourceVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "编号")
    private String codeName;

    @Schema(title = "名称")
    private String name;

    /**
     * Free text with no length or blank constraint, so it may be null.
     */
    @Schema(title = "描述")
    private String description;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
