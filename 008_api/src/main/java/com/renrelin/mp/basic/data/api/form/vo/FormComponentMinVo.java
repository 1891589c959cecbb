/*
 * Getter/setter holder for a short view of a form component: id, code, name, icon, component type
 * and version, each described for OpenAPI by a @Schema title. Every field is a wrapper type with
 * no default, so each reads as null until it is set.
 */
package com.renrelin.mp.basic.data.api.form.vo;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "表单组件简要VO")
public class FormComponentMinVo {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "图标")
    private String icon;

    @Schema(title = "组件类型")
    private String componentType;

    /**
     * The version here is an Integer, unlike the string versionNo used by the frontend component
     * classes in this document.
     */
    @Schema(title = "版本")
    private Integer version;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
