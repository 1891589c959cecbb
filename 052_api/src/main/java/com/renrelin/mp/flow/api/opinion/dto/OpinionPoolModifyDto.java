/*
 * The @NotNull on id takes effect only when the object goes through a Jakarta Bean Validation
 * check, such as @Valid on the receiving parameter.
 */
package com.renrelin.mp.flow.api.opinion.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 修改意见库: 创建时的字段加上必填的ID.
 */
@Schema(title = "OpinionPool修改dto")
public class OpinionPoolModifyDto extends OpinionPoolCreateDto {

    @Schema(description = "意见库id")
    @NotNull
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
