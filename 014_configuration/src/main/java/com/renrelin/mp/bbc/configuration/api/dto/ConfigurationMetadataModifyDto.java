/*
 * Carries the editable parts of a registered configuration item: name, description, desensitize
 * flag, lowest effective level and option list. It has no key, value type or function group
 * fields, so those cannot be changed through it.
 */
package com.renrelin.mp.bbc.configuration.api.dto;

import com.renrelin.mp.bbc.configuration.api.ConfigurationItem;
import com.renrelin.mp.bbc.configuration.api.LevelType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

import java.util.List;

@Schema(title = "配置项注册信息修改")
public class ConfigurationMetadataModifyDto {
    /**
     * Name is the only field with a validation constraint; every other field may arrive null.
     */
    @Schema(title = "名称")
    @NotBlank
    private String name;

    @Schema(title = "描述")
    private String description;

    /**
     * Unlike in ConfigurationRegisterDto, neither desensitizeFlag nor minLevelType has a default
     * here, so an unset value stays null.
     */
    @Schema(title = "脱敏标识")
    private Boolean desensitizeFlag;

    @Schema(title = "最低生效层级", description = "配置项能生效的最低层级")
    private LevelType minLevelType;

    @Schema(title = "配置选项内容")
    private List<ConfigurationItem> configurationItemList;


    public Boolean getDesensitizeFlag() {
        return desensitizeFlag;
    }

    public void setDesensitizeFlag(Boolean desensitizeFlag) {
        this.desensitizeFlag = desensitizeFlag;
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

    public List<ConfigurationItem> getConfigurationItemList() {
        return configurationItemList;
    }

    public void setConfigurationItemList(List<ConfigurationItem> configurationItemList) {
        this.configurationItemList = configurationItemList;
    }

    public LevelType getMinLevelType() {
        return minLevelType;
    }

    public void setMinLevelType(LevelType minLevelType) {
        this.minLevelType = minLevelType;
    }
}
