/*
 * Carries one optional reason; the no-arg constructor leaves it null and the other sets it in one
 * step.
 */
package com.renrelin.mp.user.api.common.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 原因
 */
public class ReasonDto {

    @Schema(title = "原因")
    private String reason;

    public ReasonDto() {
    }

    public ReasonDto(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
