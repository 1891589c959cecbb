/*
 * Update request for an application template: the base fields from AppTemplateModifyBaseDto plus a
 * required id.
 */
package com.renrelin.mp.user.api.apptemplate.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 修改应用模板
 */
public class AppTemplateModifyDto extends AppTemplateModifyBaseDto {

    @NotNull
    @Schema(title = "ID")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Builds the full DTO from a separate id and a base body by copying name, status and
     * selectedResources one by one; a field later added to the base class is dropped unless copied
     * here, and a null base throws NullPointerException.
     */
    public static AppTemplateModifyDto fromAppTemplateModifyBaseDto(long id, AppTemplateModifyBaseDto appTemplateModifyBaseDto) {
        AppTemplateModifyDto appTemplateModifyDto = new AppTemplateModifyDto();
        appTemplateModifyDto.setId(id);
        appTemplateModifyDto.setName(appTemplateModifyBaseDto.getName());
        appTemplateModifyDto.setStatus(appTemplateModifyBaseDto.getStatus());
        appTemplateModifyDto.setSelectedResources(appTemplateModifyBaseDto.getSelectedResources());
        return appTemplateModifyDto;
    }
}
