/*
 * Holds one opinion as a mutable bean with its ID, text and display order, through plain
 * accessors.
 */
package com.renrelin.mp.flow.api.opinion.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 意见库或个人意见中的一条意见.
 */
public class OpinionAssociationVo {

    @Schema(description = "意见id")
    private Long id;

    @Schema(description = "意见文本")
    private String opinion;

    /**
     * A boxed Integer used for ordering that may be null. Nothing here sorts entries or keeps the
     * values unique.
     */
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
}
