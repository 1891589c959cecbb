/*
 * Rename request for a configuration group. @NotBlank rejects null, empty and whitespace-only
 * names, and no other field can be changed through it.
 */
package com.renrelin.mp.bbc.configuration.api.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * 配置分组更新数据，只改名称
 */
@Schema(title = "配置分组更新")
public class ConfigurationGroupModifyDto {

    @Schema(title = "名称")
    @NotBlank
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
