/*
 * Update request that inherits every create field and rule from BusinessLineCreateDto and adds the
 * required id of the line to change.
 */
package com.renrelin.mp.user.api.businessline.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 修改业务线
 */
public class BusinessLineUpdateDto extends BusinessLineCreateDto {

    @NotNull
    @Schema(title = "ID")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
