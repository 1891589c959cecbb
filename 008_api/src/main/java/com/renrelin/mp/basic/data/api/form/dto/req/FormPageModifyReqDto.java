/*
 * Adds a required id to the fields inherited from FormPageCreateReqDto so that an existing form
 * page can be modified.
 */
package com.renrelin.mp.basic.data.api.form.dto.req;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

@Schema(title = "表单页面修改dto")
public class FormPageModifyReqDto extends FormPageCreateReqDto {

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
