/*
 * Request body that removes a single binding between one resource ID and one API ID. Unlike the
 * bind request, the API side is one Long rather than a list, and both fields fail validation when
 * null.
 */
package com.renrelin.mp.user.api.resource.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 资源解绑接口
 */
public class ResourceApiUnbindDto {

    @NotNull
    @Schema(title = "资源ID")
    private Long resourceId;

    @NotNull
    @Schema(title = "接口ID")
    private Long apiId;

    public Long getResourceId() {
        return resourceId;
    }

    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }

    public Long getApiId() {
        return apiId;
    }

    public void setApiId(Long apiId) {
        this.apiId = apiId;
    }
}
