/*
 * Carries an edit to one of the handler's saved opinions: the id of the entry to change, plus new
 * text and display order. The text and display order have no constraints and may be null.
 */
package com.renrelin.mp.flow.api.opinion.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

@Schema(title = "OpinionAssociation创建dto")
public class OpinionSelfModifyDto {

    @Schema(description = "意见id")
    @NotNull
    private Long id;

    @Schema(description = "意见文本")
    private String opinion;

    @Schema(description = "显示排序")
    private Integer displayOrder;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public OpinionSelfModifyDto() {
    }

    public OpinionSelfModifyDto(String opinion, Integer displayOrder) {
        this.opinion = opinion;
        this.displayOrder = displayOrder;
    }
}
