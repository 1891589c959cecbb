/*
 * Response view of a frontend component category: the editable code, name and description, plus
 * the id, the enabled flag and creation data that the create and modify requests do not carry. No
 * field is validated here, so any may be null.
 */
package com.renrelin.mp.basic.data.api.frontendcomponent.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

@Schema(title = "前端组件分类")
public class FrontendComponentCategoryVo {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "编码")
    private String codeName;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "描述")
    private String description;

    @Schema(title = "是否启用")
    private Boolean enabled;

    /**
     * createdTime is a java.util.Date, which is mutable, and the getter returns the same instance
     * held here, so changing the returned Date changes this object.
     */
    @Schema(title = "创建时间")
    private Date createdTime;

    /**
     * Only the creator's name is carried, not an id.
     */
    @Schema(title = "创建人名称")
    private String createdUserName;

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

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public String getCreatedUserName() {
        return createdUserName;
    }

    public void setCreatedUserName(String createdUserName) {
        this.createdUserName = createdUserName;
    }
}
