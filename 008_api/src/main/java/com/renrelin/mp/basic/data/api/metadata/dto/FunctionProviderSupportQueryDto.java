/*
 * Carries the scope of a query for supported function providers: a required center code and an
 * optional domain code.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * 功能提供支持查询
 */
@Schema(title = "功能提供支持查询")
public class FunctionProviderSupportQueryDto {
    /**
     * 中心编码
     */
    @NotBlank
    @Schema(title = "中心编码")
    private String centerCode;

    /**
     * 领域编码
     */
    @Schema(title = "领域编码")
    private String domainCode;

    /**
     * NotBlank makes null, empty and whitespace-only center codes fail validation. domainCode has
     * no constraint and may be null.
     */
    public String getCenterCode() {
        return centerCode;
    }

    public void setCenterCode(String centerCode) {
        this.centerCode = centerCode;
    }

    public String getDomainCode() {
        return domainCode;
    }

    public void setDomainCode(String domainCode) {
        this.domainCode = domainCode;
    }
}
