/*
 * Holds one opinion text and its display order for a new opinion entry. Neither field has a
 * validation constraint, so both may arrive null.
 */
package com.renrelin.mp.flow.api.opinion.dto;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "OpinionAssociation创建dto")
public class OpinionAssociationCreateDto {

    @Schema(description = "意见文本")
    private String opinion;

    @Schema(description = "显示排序")
    private Integer displayOrder;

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

    /**
     * Declared explicitly because the two-argument constructor below would otherwise remove the
     * implicit no-argument one.
     */
    public OpinionAssociationCreateDto() {
    }

    public OpinionAssociationCreateDto(String opinion, Integer displayOrder) {
        this.opinion = opinion;
        this.displayOrder = displayOrder;
    }
}
