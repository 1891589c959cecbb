/*
 * Enable request holding only the required template id. TenantAppTemplateDisableDto extends it, so
 * the id rule applies to both.
 */
package com.renrelin.mp.user.api.tenant.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 启用租户应用模板
 */
public class TenantAppTemplateEnableDto {

    @NotNull
    @Schema(title = "租户应用模板ID")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
