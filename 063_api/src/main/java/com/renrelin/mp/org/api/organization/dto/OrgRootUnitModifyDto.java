/*
 * Carries the new name for a root unit edit; when the object is validated, @NotBlank rejects a
 * null, empty or whitespace-only name.
 */
package com.renrelin.mp.org.api.organization.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * 根单元修改 dto
 */
@Schema(title = "根单元修改")
public class OrgRootUnitModifyDto {

    @Schema(title = "名称")
    @NotBlank
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
