/*
 * Identifies a single configuration item by function group code and key on top of the inherited
 * level selection. Equality and hashing use the level id that getLevelId derives, not the raw
 * tenant and instance ids.
 */
package com.renrelin.mp.bbc.configuration.api.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

import java.util.Objects;

@Schema(title = "单配置查询参数")
public class ConfigurationSingleQueryDto extends ConfigurationDto {
    @Schema(title = "分组编码")
    @NotBlank
    private String functionGroupCode;

    @Schema(title = "配置项key")
    @NotBlank
    private String configurationKey;

    public String getConfigurationKey() {
        return configurationKey;
    }

    public void setConfigurationKey(String configurationKey) {
        this.configurationKey = configurationKey;
    }

    public String getFunctionGroupCode() {
        return functionGroupCode;
    }

    public void setFunctionGroupCode(String functionGroupCode) {
        this.functionGroupCode = functionGroupCode;
    }

    /**
     * Uses instanceof, so subclass instances can compare equal. Two GLOBAL queries are equal
     * whatever their tenant and instance ids, because both derive 0. A TENANT query with tenantId
     * 5 equals another with tenantId 5 even if their appInstanceId values differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ConfigurationSingleQueryDto)) {
            return false;
        }
        ConfigurationSingleQueryDto that = (ConfigurationSingleQueryDto) o;
        return Objects.equals(functionGroupCode, that.functionGroupCode) &&
                Objects.equals(configurationKey, that.configurationKey) &&
                this.getLevelType() == that.getLevelType() && Objects.equals(this.getLevelId(), that.getLevelId());
    }

    /**
     * Shares the getLevelId failure cases with equals, except a null levelType, which hashes
     * group code and key only. name() keeps the hash stable across JVMs.
     */
    @Override
    public int hashCode() {
        if (this.getLevelType() == null) {
            return Objects.hash(functionGroupCode, configurationKey);
        }
        return Objects.hash(functionGroupCode, configurationKey, this.getLevelType().name(), this.getLevelId());
    }

    @Override
    public String toString() {
        // Calls hashCode, so it throws wherever hashCode does.
        return "ConfigurationSingleQueryDto{" + this.hashCode() + "}";
    }
}
