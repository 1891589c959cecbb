/*
 * Base fields for creating a resource: a code, a display name and a status, each required when
 * bean validation runs.
 */
package com.renrelin.mp.user.api.resource.dto;

import com.renrelin.mp.user.api.resource.enums.ResourceStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

/**
 * 创建资源的基础信息
 */
public class ResourceCreateBaseDto {

    @NotBlank
    @Schema(title = "编号")
    private String codeName;

    @NotBlank
    @Schema(title = "名称")
    private String name;

    /**
     * Only null is rejected here; the ResourceStatus enum type limits which values the field can
     * hold.
     */
    @NotNull
    @Schema(title = "状态")
    private ResourceStatus status;

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ResourceStatus getStatus() {
        return status;
    }

    public void setStatus(ResourceStatus status) {
        this.status = status;
    }
}
