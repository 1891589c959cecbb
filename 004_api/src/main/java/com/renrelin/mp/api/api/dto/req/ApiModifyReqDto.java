package com.renrelin.mp.api.api.dto.req;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * Carries every field of ApiCreateReqDto plus the id of the api to change.
 */
@Schema(title = "api修改")
public class ApiModifyReqDto extends ApiCreateReqDto {

    @NotNull
    @Schema(title = "apiId")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
