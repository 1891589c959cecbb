/*
 * Request to move one api, chosen by id, to the given ShelfStatus.
 */
package com.renrelin.mp.api.api.dto.req;

import com.renrelin.mp.api.api.enums.ShelfStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

@Schema(title = "api上下架状态变更")
public class ApiChangeStatusReqDto {

    @NotNull
    @Schema(title = "apiId")
    private Long id;

    @NotNull
    @Schema(title = "上下架状态")
    private ShelfStatus status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ShelfStatus getStatus() {
        return status;
    }

    public void setStatus(ShelfStatus status) {
        this.status = status;
    }
}
