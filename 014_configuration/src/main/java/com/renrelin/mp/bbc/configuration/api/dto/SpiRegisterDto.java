/*
 * Carries what is needed to register an SPI configuration entry, as a mutable bean whose required
 * fields carry Jakarta Bean Validation constraints and whose fields are documented for OpenAPI
 * through Swagger's Schema annotations. The constraints take effect only when a validator checks
 * the object. The accessors themselves store and return values without any check. Because of the
 * field initializer, groupId is never null unless a caller sets it to null.
 */
package com.renrelin.mp.bbc.configuration.api.dto;

import com.renrelin.mp.bbc.configuration.api.ConfigurationItem;
import com.renrelin.mp.bbc.configuration.api.ConfigurationValueInsertType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.util.List;

@Schema(title = "SPI注册信息")
public class SpiRegisterDto {

    /**
     * name, configurationKey, functionGroupCode and spiType use NotBlank, which rejects null,
     * empty and whitespace-only strings once the bean is validated.
     */
    @Schema(title = "名称")
    @NotBlank
    private String name;
    @Schema(title = "配置项编码")
    @NotBlank
    private String configurationKey;
    @Schema(title = "描述")
    private String description;
    /**
     * functionGroupId has no constraint, so of the two function fields only functionGroupCode must
     * be supplied.
     */
    @Schema(title = "功能id")
    private Long functionGroupId;
    @Schema(title = "功能编码")
    @NotBlank
    private String functionGroupCode;
    /**
     * Defaults to 0 when the field is never set; an explicit setGroupId(null) replaces that
     * default with null.
     */
    @Schema(title = "配置分组")
    private Long groupId = 0L;
    /**
     * NotNull rather than NotBlank because this is an enum, which has no blank state.
     */
    @Schema(title = "编辑方式")
    @NotNull
    private ConfigurationValueInsertType configurationValueInsertType;
    @Schema(title = "扩展点类型")
    @NotBlank
    private String spiType;
    @Schema(title = "默认值")
    private String defaultValue;
    /**
     * Unconstrained and may be null; the setter keeps the caller's list itself, so later changes
     * to that list show through the getter.
     */
    @Schema(title = "配置选项内容")
    private List<ConfigurationItem> configurationItemList;

    public Long getFunctionGroupId() {
        return functionGroupId;
    }

    public void setFunctionGroupId(Long functionGroupId) {
        this.functionGroupId = functionGroupId;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFunctionGroupCode() {
        return functionGroupCode;
    }

    public void setFunctionGroupCode(String functionGroupCode) {
        this.functionGroupCode = functionGroupCode;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public ConfigurationValueInsertType getConfigurationValueInsertType() {
        return configurationValueInsertType;
    }

    public void setConfigurationValueInsertType(ConfigurationValueInsertType configurationValueInsertType) {
        this.configurationValueInsertType = configurationValueInsertType;
    }

    public String getSpiType() {
        return spiType;
    }

    public void setSpiType(String spiType) {
        this.spiType = spiType;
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
