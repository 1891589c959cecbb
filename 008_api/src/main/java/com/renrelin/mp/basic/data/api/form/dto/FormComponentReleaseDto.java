/*
 * Names a form component by id for release and adds an optional release note.
 */
package com.renrelin.mp.basic.data.api.form.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

@Schema(title = "表单组件发布参数")
public class FormComponentReleaseDto {

    /**
     * Validation fails when the id is missing from the request.
     */
    @Schema(title = "组件id")
    @NotNull
    private Long id;

    /**
     * Has no constraint, so a null or empty description is accepted.
     */
    @Schema(title = "发布说明")
    private String description;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
