/*
 * Reduced view of configuration metadata that carries only identity (id, name, key) and how the
 * value is typed and entered. It suits responses that need no defaults, grouping or options. It is
 * a plain mutable bean with no logic, and its fields share their names and types with those in
 * ConfigurationMetadataVo.
 */
package com.renrelin.mp.bbc.configuration.api.vo;

import com.renrelin.mp.bbc.configuration.api.ConfigurationValueInsertType;
import com.renrelin.mp.bbc.configuration.api.ConfigurationValueType;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "配置元数据")
public class ConfigurationMetadataMinVo {
    @Schema(title = "主键")
    private Long id;
    @Schema(title = "名称")
    private String name;
    @Schema(title = "编码")
    private String configurationKey;
    /**
     * valueType and configurationValueInsertType are independent settings, one for the value's
     * type and one for how it is entered, and neither has a default, so both stay null until set.
     */
    @Schema(title = "值类型")
    private ConfigurationValueType valueType;
    @Schema(title = "值编辑方式")
    private ConfigurationValueInsertType configurationValueInsertType;

    public ConfigurationValueType getValueType() {
        return valueType;
    }

    public void setValueType(ConfigurationValueType valueType) {
        this.valueType = valueType;
    }

    public ConfigurationValueInsertType getConfigurationValueInsertType() {
        return configurationValueInsertType;
    }

    public void setConfigurationValueInsertType(ConfigurationValueInsertType configurationValueInsertType) {
        this.configurationValueInsertType = configurationValueInsertType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
}
