/*
 * Carries the input for changing an existing form component, found by its required id; groupId is
 * also required, while icon, content and the publish flag may stay null. It has no code, name or
 * component type field, so this request cannot change them.
 */
package com.renrelin.mp.basic.data.api.form.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

@Schema(title = "表单组件修改参数")
public class FormComponentModifyDto {
    /**
     * NotNull only, since a Long has no blank form; it identifies the component to change.
     */
    @Schema(title = "表单组件ID")
    @NotNull
    private Long id;
    @Schema(title = "图标")
    private String icon;
    @Schema(title = "组件分组")
    @NotNull
    private Long groupId;
    @Schema(title = "组件内容")
    private String componentContent;
    @Schema(title = "是否进行发布")
    private Boolean publishFlag;

    public Boolean getPublishFlag() {
        return publishFlag;
    }

    public void setPublishFlag(Boolean publishFlag) {
        this.publishFlag = publishFlag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getComponentContent() {
        return componentContent;
    }

    public void setComponentContent(String componentContent) {
        this.componentContent = componentContent;
    }
}
