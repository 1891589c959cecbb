/*
 * Adds a required id to the template create fields and inherits their code, name and type
 * constraints.
 */
package com.renrelin.mp.basic.data.api.form.dto.req;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

@Schema(title = "表单模板修改dto")
public class FormModelModifyReqDto extends FormModelCreateReqDto {

    @Schema(title = "id")
    @NotNull
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
