/*
 * Plain bean with accessors only. displayName is the text users see, and value is what gets
 * stored. The nested metadata list lets choosing this option bring in further configuration items.
 */
package com.renrelin.mp.bbc.configuration.api;

import com.renrelin.mp.bbc.configuration.api.vo.ConfigurationMetadataMinVo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 配置项选项。单选/多选配置项的一个可选值，存于元数据的 configurationItems(JSON)中，
 * 子配置项通过 relateConfigurationMetadataList 挂在某个选项下。
 */
@Schema(title = "配置项选项")
public class ConfigurationItem {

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
     * Lightweight metadata views rather than full configurations; null unless set.
     */
    @Schema(title = "关联的下级配置元数据")
    private List<ConfigurationMetadataMinVo> relateConfigurationMetadataList;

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
     * Because the field is named isDefault, these accessors are isDefault() and setDefault().
     * JavaBeans introspection therefore names the property default, not isDefault.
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

    public List<ConfigurationMetadataMinVo> getRelateConfigurationMetadataList() {
        return relateConfigurationMetadataList;
    }

    public void setRelateConfigurationMetadataList(List<ConfigurationMetadataMinVo> relateConfigurationMetadataList) {
        this.relateConfigurationMetadataList = relateConfigurationMetadataList;
    }
}
