/*
 * Carries everything needed to register a configuration item: name, key, value type, description,
 * owning function group by id and code, group, edit mode, default value, option list, desensitize
 * flag and lowest effective level. Six fields are marked required for bean validation. groupId,
 * desensitizeFlag and minLevelType start with defaults, so a request that omits them still carries
 * a value.
 */
package com.renrelin.mp.bbc.configuration.api.dto;

import com.renrelin.mp.bbc.configuration.api.ConfigurationItem;
import com.renrelin.mp.bbc.configuration.api.ConfigurationValueInsertType;
import com.renrelin.mp.bbc.configuration.api.ConfigurationValueType;
import com.renrelin.mp.bbc.configuration.api.LevelType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.util.List;

@Schema(title = "配置项注册信息")
public class ConfigurationRegisterDto  {
    @Schema(title = "名称")
    @NotBlank
    private String name;

    @Schema(title = "配置项编码")
    @NotBlank
    private String configurationKey;

    /**
     * valueType and configurationValueInsertType use the same enums that
     * ConfigurationMetadataQueryDto filters on.
     */
    @Schema(title = "配置项值类型")
    @NotNull
    private ConfigurationValueType valueType;

    @Schema(title = "描述")
    private String description;

    /**
     * Both the function group id and its code are required, and nothing in this class checks that
     * they name the same group.
     */
    @Schema(title = "功能id")
    @NotNull
    private Long functionGroupId;

    @Schema(title = "功能编码")
    @NotBlank
    private String functionGroupCode;

    /**
     * Defaults to 0, the same starting value EnableRelateConfigurationMetadataQueryDto uses for
     * its group; setting null stores null.
     */
    @Schema(title = "配置分组")
    private Long groupId=0L;

    @Schema(title = "编辑方式")
    @NotNull
    private ConfigurationValueInsertType configurationValueInsertType;

    /**
     * The default value is a plain string with no constraint, whatever valueType is chosen;
     * nothing here checks that it fits that type.
     */
    @Schema(title = "默认值")
    private String defaultValue;

    /**
     * The option list has no constraint and may be null or empty.
     */
    @Schema(title = "配置选项内容")
    private List<ConfigurationItem> configurationItemList;

    /**
     * The initializer false matches the schema default declared on the annotation.
     */
    @Schema(title = "脱敏标识", defaultValue = "false")
    private Boolean desensitizeFlag=false;

    /**
     * Starts at INSTANCE, whereas ConfigurationMetadataModifyDto leaves its minLevelType null
     * until it is set.
     */
    @Schema(title = "最低生效层级")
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
    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getFunctionGroupCode() {
        return functionGroupCode;
    }

    public void setFunctionGroupCode(String functionGroupCode) {
        this.functionGroupCode = functionGroupCode;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getFunctionGroupId() {
        return functionGroupId;
    }

    public void setFunctionGroupId(Long functionGroupId) {
        this.functionGroupId = functionGroupId;
    }

    public ConfigurationValueInsertType getConfigurationValueInsertType() {
        return configurationValueInsertType;
    }

    public void setConfigurationValueInsertType(ConfigurationValueInsertType configurationValueInsertType) {
        this.configurationValueInsertType = configurationValueInsertType;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public List<ConfigurationItem> getConfigurationItemList() {
        return configurationItemList;
    }

    public void setConfigurationItemList(List<ConfigurationItem> configurationItemList) {
        this.configurationItemList = configurationItemList;
    }
}
