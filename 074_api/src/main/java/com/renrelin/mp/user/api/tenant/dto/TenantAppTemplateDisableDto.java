/*
 * Disable request: the enable request's required id plus an optional free-text reason.
 */
package com.renrelin.mp.user.api.tenant.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 禁用租户应用模板
 */
public class TenantAppTemplateDisableDto extends TenantAppTemplateEnableDto {

    @Schema(title = "禁用原因")
    private String reason;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
