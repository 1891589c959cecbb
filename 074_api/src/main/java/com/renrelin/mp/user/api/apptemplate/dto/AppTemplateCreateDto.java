/*
 * Carries the fields for creating an app template, checked by Jakarta Bean Validation: a required
 * code and a required name, each at most 20 characters, a required status, and an optional list of
 * selected resource IDs.
 */
package com.renrelin.mp.user.api.apptemplate.dto;

import com.renrelin.mp.user.api.apptemplate.enums.AppTemplateStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.util.List;

public class AppTemplateCreateDto {

    @NotBlank
    @Size(max = 20)
    @Schema(title = "编号")
    private String codeName;

    @NotBlank
    @Size(max = 20)
    @Schema(title = "名称")
    private String name;

    @NotNull
    @Schema(title = "状态")
    private AppTemplateStatus status;

    /**
     * Carries no constraint, so a null or empty list passes validation.
     */
    @Schema(title = "选择的资源ID")
    private List<Long> selectedResources;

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

    public AppTemplateStatus getStatus() {
        return status;
    }

    public void setStatus(AppTemplateStatus status) {
        this.status = status;
    }

    public List<Long> getSelectedResources() {
        return selectedResources;
    }

    public void setSelectedResources(List<Long> selectedResources) {
        this.selectedResources = selectedResources;
    }
}
