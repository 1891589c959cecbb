/*
 * Request to set one matrix's status, with both the ID and the status required. As in the create
 * request, the constraints sit on fields, getters and setter parameters alike.
 */
package com.renrelin.mp.flow.api.condition.dto;

import com.renrelin.mp.flow.api.condition.enums.ConditionMatrixStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

public class ConditionMatrixStatusChangeDto {
    @NotNull
    @Schema(title = "ID")
    private Long id;
    @NotNull
    @Schema(title = "状态")
    private ConditionMatrixStatus status;

    @NotNull
    public Long getId() {
        return id;
    }

    public void setId(@NotNull Long id) {
        this.id = id;
    }

    @NotNull
    public ConditionMatrixStatus getStatus() {
        return status;
    }

    public void setStatus(@NotNull ConditionMatrixStatus status) {
        this.status = status;
    }
}
