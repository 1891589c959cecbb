/*
 * Request body that binds several APIs to one resource. Bean validation rejects a null resource ID
 * and an ID list that is null or has zero elements.
 */
package com.renrelin.mp.user.api.resource.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.List;

/**
 * 资源绑定接口
 */
public class ResourceApiBindDto {

    @NotNull
    @Schema(title = "资源ID")
    private Long resourceId;

    @NotEmpty
    @Schema(title = "接口ID")
    private List<Long> apiIds;

    public Long getResourceId() {
        return resourceId;
    }

    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }

    public List<Long> getApiIds() {
        return apiIds;
    }

    public void setApiIds(List<Long> apiIds) {
        this.apiIds = apiIds;
    }
}
