/*
 * Input carrying one personal opinion text.
 */
package com.renrelin.mp.flow.api.opinion.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 创建个人意见.
 */
@Schema(title = "个人意见创建dto")
public class OpinionSelfCreateDto {

    @Schema(description = "意见文本")
    @NotNull
    private String opinion;

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }
}
