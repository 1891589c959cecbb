/*
 * Stores one reusable approval opinion text with its display order, placed either in an opinion
 * pool or, with pool id 0, owned by the user in userId.
 */
package com.renrelin.mp.flow.domain.opinion.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.flow.api.opinion.dto.OpinionSelfModifyDto;

/**
 * 意见库中的意见；意见库ID为0的为用户的个人意见
 */
@Table(name = "fc_opinion_association")
public class OpinionAssociation extends BusinessEntityWithAppInstance {

    /**
     * 所属意见库ID，个人意见为0
     */
    private Long opinionPoolId;

    /**
     * 意见内容
     */
    private String opinion;

    /**
     * 显示顺序
     */
    private Integer displayOrder;

    /**
     * 个人意见所属用户ID
     */
    private Long userId;

    public Long getOpinionPoolId() {
        return opinionPoolId;
    }

    public void setOpinionPoolId(Long opinionPoolId) {
        this.opinionPoolId = opinionPoolId;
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

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * Overwrites only the text and display order from the DTO, nulls included; opinionPoolId and
     * userId keep their values, so an edit cannot move an opinion to another pool or owner.
     */
    public void update(OpinionSelfModifyDto dto) {
        setOpinion(dto.getOpinion());
        setDisplayOrder(dto.getDisplayOrder());
    }
}
