/*
 * Carries the input for creating a form component: when Bean Validation runs, code and name must
 * be non-blank and groupId non-null. Icon, component type, content and the publish flag are
 * optional. The Swagger Schema title on each field labels it in the generated API description.
 */
package com.renrelin.mp.basic.data.api.form.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

@Schema(title = "表单组件创建参数")
public class FormComponentCreateDto {
    /**
     * NotBlank rejects null, empty and whitespace-only codes; name below follows the same rule.
     */
    @Schema(title = "编码")
    @NotBlank
    private String code;
    @Schema(title = "名称")
    @NotBlank
    private String name;
    @Schema(title = "图标")
    private String icon;
    @Schema(title = "组件类型")
    private String componentType;
    @Schema(title = "组件分组")
    @NotNull
    private Long groupId;
    @Schema(title = "组件内容")
    private String componentContent;
    /**
     * A boxed Boolean, so it can be null as well as true or false; no default is set here, and the
     * Schema title marks it as the request to publish.
     */
    @Schema(title = "是否进行发布")
    private Boolean publishFlag;

    public Boolean getPublishFlag() {
        return publishFlag;
    }

    public void setPublishFlag(Boolean publishFlag) {
        this.publishFlag = publishFlag;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getComponentType() {
        return componentType;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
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
