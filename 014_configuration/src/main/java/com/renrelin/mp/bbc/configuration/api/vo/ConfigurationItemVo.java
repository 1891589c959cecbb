/*
 * Display model of one configuration item option. It has the same option fields as the stored
 * ConfigurationItem, but the entries below the option are full configuration views rather than
 * metadata summaries.
 */
package com.renrelin.mp.bbc.configuration.api.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 配置项选项的展示模型：选项本身及挂在该选项下的下级配置。
 */
@Schema(title = "配置项选项")
public class ConfigurationItemVo {

    @Schema(title = "显示值")
    private String displayName;

    @Schema(title = "储存值")
    private String value;

    /**
     * Primitive flag, so it is false unless set.
     */
    @Schema(title = "是否默认")
    private boolean isDefault;

    @Schema(title = "描述")
    private String description;

    /**
     * Full configurations shown under this option; null unless set.
     */
    @Schema(title = "关联的下级配置")
    private List<ConfigurationFullVo> relateConfigurationList;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Named isDefault()/setDefault(), so JavaBeans introspection exposes the property as default.
     */
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<ConfigurationFullVo> getRelateConfigurationList() {
        return relateConfigurationList;
    }

    public void setRelateConfigurationList(List<ConfigurationFullVo> relateConfigurationList) {
        this.relateConfigurationList = relateConfigurationList;
    }
}
