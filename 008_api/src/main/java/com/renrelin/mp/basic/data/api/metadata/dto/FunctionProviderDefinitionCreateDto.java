/*
 * Input for registering a function provider. Name, provider key, class name and location must be
 * non-blank when the request is validated, while description and status are optional.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import com.renrelin.mp.basic.data.api.BasicStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

@Schema(title = "函数提供者定义新增参数")
public class FunctionProviderDefinitionCreateDto {

    @Schema(title = "名称")
    @NotBlank
    private String name;

    @Schema(title = "提供者标识")
    @NotBlank
    private String providerKey;

    @Schema(title = "提供者类名")
    @NotBlank
    private String providerClassName;

    @Schema(title = "位置")
    @NotBlank
    private String location;

    @Schema(title = "描述")
    private String description;

    /**
     * Unvalidated, so it is null when the caller omits it. Of the two provider requests, only this
     * create request has a status field, so any default for a missing value must come from the
     * code that stores the record.
     */
    @Schema(title = "状态")
    private BasicStatus status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProviderKey() {
        return providerKey;
    }

    public void setProviderKey(String providerKey) {
        this.providerKey = providerKey;
    }

    public String getProviderClassName() {
        return providerClassName;
    }

    public void setProviderClassName(String providerClassName) {
        this.providerClassName = providerClassName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }
}
