package com.renrelin.mp.bbc.data.auth.api.template.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * Input for modifying a field permission template: the create fields plus the template id.
 */
public class FieldAuthTemplateModifyDto extends FieldAuthTemplateCreateDto {

    @Schema(title = "模板id")
    @NotNull
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
