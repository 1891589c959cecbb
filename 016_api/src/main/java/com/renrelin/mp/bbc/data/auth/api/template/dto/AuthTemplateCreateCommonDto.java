/*
 * Shared base of the template create requests, checked with Jakarta Bean Validation when the
 * request is validated.
 */
package com.renrelin.mp.bbc.data.auth.api.template.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * Fields shared by the data and field permission template create requests: the controlled entity
 * and its domain.
 */
public class AuthTemplateCreateCommonDto {

    @Schema(title = "领域编码")
    @NotBlank
    private String domainCode;

    @Schema(title = "受控实体编码")
    @NotBlank
    private String entityCode;

    /**
     * entityName has no constraint and may be null or blank.
     */
    @Schema(title = "实体名称")
    private String entityName;

    public String getDomainCode() {
        return domainCode;
    }

    public void setDomainCode(String domainCode) {
        this.domainCode = domainCode;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }
}
