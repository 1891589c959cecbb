/*
 * Read model for a single configuration entry. It joins the entry's metadata (name, key, value
 * type, edit mode, options, default) with configurationValue, a levelType and flags for
 * modification and masking. It is a plain mutable bean with no logic, so whatever builds it fills
 * each field through the setters. Swagger's Schema annotations describe each field for OpenAPI.
 */
package com.renrelin.mp.bbc.configuration.api.vo;

import com.renrelin.mp.bbc.configuration.api.ConfigurationValueInsertType;
import com.renrelin.mp.bbc.configuration.api.ConfigurationValueType;
import com.renrelin.mp.bbc.configuration.api.LevelType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema
public class ConfigurationFullVo {
    @Schema(title = "主键")
    private Long id;
    @Schema(title = "配置层级")
    private LevelType levelType;
    @Schema(title = "参数名称")
    private String name;
    @Schema(title = "参数编码")
    private String configurationKey;
    @Schema(title = "参数值类型")
    private ConfigurationValueType valueType;
    @Schema(title = "参数值")
    private String configurationValue;
    @Schema(title = "参数描述")
    private String description;
    @Schema(title = "默认值")
    private String defaultValue;
    @Schema(title = "值编辑方式")
    private ConfigurationValueInsertType configurationValueInsertType;
    /**
     * Holds ConfigurationItemVo elements, not the ConfigurationItem type that
     * ConfigurationMetadataVo and SpiRegisterDto use, so filling this list from those classes
     * needs an element-by-element conversion.
     */
    @Schema(title = "配置项选项")
    private List<ConfigurationItemVo> configurationItemList;
    /**
     * enableModify and desensitizeFlag are boxed Booleans with no default, so either can be null
     * when unset, and unboxing them without a null check throws NullPointerException.
     */
    @Schema(title = "允许下级修改")
    private Boolean enableModify;
    /**
     * Starts as null here, whereas ConfigurationMetadataVo starts its desensitizeFlag at true, so
     * a value copied from there arrives as true unless changed.
     */
    @Schema(title = "是否脱敏处理")
    private Boolean desensitizeFlag;
    /**
     * Defaults to LevelType.INSTANCE, the same default ConfigurationMetadataVo uses, so an unset
     * value agrees between the two classes.
     */
    @Schema(title = "最低层级")
    private LevelType minLevelType = LevelType.INSTANCE;

    public LevelType getMinLevelType() {
        return minLevelType;
    }

    public void setMinLevelType(LevelType minLevelType) {
        this.minLevelType = minLevelType;
    }

    public Boolean getDesensitizeFlag() {
        return desensitizeFlag;
    }

    public void setDesensitizeFlag(Boolean desensitizeFlag) {
        this.desensitizeFlag = desensitizeFlag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public LevelType getLevelType() {
        return levelType;
    }

    public void setLevelType(LevelType levelType) {
        this.levelType = levelType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getConfigurationKey() {
        return configurationKey;
    }

    public void setConfigurationKey(String configurationKey) {
        this.configurationKey = configurationKey;
    }

    public ConfigurationValueType getValueType() {
        return valueType;
    }

    public void setValueType(ConfigurationValueType valueType) {
        this.valueType = valueType;
    }

    public String getConfigurationValue() {
        return configurationValue;
    }

    public void setConfigurationValue(String configurationValue) {
        this.configurationValue = configurationValue;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public ConfigurationValueInsertType getConfigurationValueInsertType() {
        return configurationValueInsertType;
    }

    public void setConfigurationValueInsertType(ConfigurationValueInsertType configurationValueInsertType) {
        this.configurationValueInsertType = configurationValueInsertType;
    }

    public List<ConfigurationItemVo> getConfigurationItemList() {
        return configurationItemList;
    }

    public void setConfigurationItemList(List<ConfigurationItemVo> configurationItemList) {
        this.configurationItemList = configurationItemList;
    }

    public Boolean getEnableModify() {
        return enableModify;
    }

    public void setEnableModify(Boolean enableModify) {
        this.enableModify = enableModify;
    }
}
