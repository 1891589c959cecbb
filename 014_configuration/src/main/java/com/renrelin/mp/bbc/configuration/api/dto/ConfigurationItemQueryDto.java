/*
 * Identifies one configuration item by function group code, key, level type and level id, and all
 * four are marked required for bean validation. equals, hashCode and toString are all built from
 * these four values, so the object can serve as a map or cache key, and equal instances print the
 * same text.
 */
package com.renrelin.mp.bbc.configuration.api.dto;

import com.renrelin.mp.bbc.configuration.api.LevelType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.util.Objects;

/**
 * 配置项查询条件
 *
 */
@Schema
public class ConfigurationItemQueryDto {
    /**
     * 功能编码
     */
    @NotBlank
    @Schema(title = "功能编码")
    String functionGroupCode;

    /**
     * 配置项key
     */
    @NotBlank
    @Schema(title = "配置key")
    String key;

    /**
     * 配置层级
     */
    @NotNull
    @Schema(title = "层级")
    LevelType levelType;

    /**
     * 对应租户、业务空间、应用实例的ID
     */
    @NotNull
    @Schema(title = "对应的租户、业务空间、应用实例ID")
    Long levelId;

    /**
     * The fields are package-private, so code in this package can read or set them without going
     * through the accessors.
     */
    public ConfigurationItemQueryDto() {
    }

    public String getFunctionGroupCode() {
        return functionGroupCode;
    }

    public void setFunctionGroupCode(String functionGroupCode) {
        this.functionGroupCode = functionGroupCode;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public LevelType getLevelType() {
        return levelType;
    }

    public void setLevelType(LevelType levelType) {
        this.levelType = levelType;
    }

    public Long getLevelId() {
        return levelId;
    }

    public void setLevelId(Long levelId) {
        this.levelId = levelId;
    }

    /**
     * Uses getClass rather than instanceof, so a subclass instance never equals a plain
     * ConfigurationItemQueryDto, even when the four values match. levelType is compared by
     * identity, which is sound for enum constants.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ConfigurationItemQueryDto that = (ConfigurationItemQueryDto) o;
        return Objects.equals(functionGroupCode, that.functionGroupCode) && Objects
            .equals(key, that.key) && levelType == that.levelType && Objects
            .equals(levelId, that.levelId);
    }

    /**
     * Prints only the hash code.
     */
    @Override
    public String toString() {
        // Distinct queries can still print the same text when their hashes collide.
        return "ConfigurationItemQueryDto{" + this.hashCode() + "}";
    }

    /**
     * Hashes levelType by name() because it stays stable across JVMs, unlike an enum's identity
     * hash. A null levelType hashes as null, matching equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(functionGroupCode, key, this.levelType == null ? null : this.levelType.name(), levelId);
    }
}
