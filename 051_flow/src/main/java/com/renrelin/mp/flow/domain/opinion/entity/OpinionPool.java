/*
 * Maps one row of the fc_opinion_pool table and converts between it and the opinion pool API
 * objects. Create and modify DTOs are copied onto the entity by matching property names. List and
 * detail VOs are built the same way, and each then gets the id set on its own.
 */
package com.renrelin.mp.flow.domain.opinion.entity;

import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.flow.api.opinion.dto.OpinionPoolCreateDto;
import com.renrelin.mp.flow.api.opinion.dto.OpinionPoolModifyDto;
import com.renrelin.mp.flow.api.opinion.vo.OpinionPoolDetailsVo;
import com.renrelin.mp.flow.api.opinion.vo.OpinionPoolVo;

/**
 * 意见池
 */
@Table(name = "fc_opinion_pool")
public class OpinionPool extends BusinessEntityWithAppInstance {

    /** 流程分类 */
    private Long flowCategory;

    /** 意见池编码 */
    private String opinionPoolCode;

    /** 名称 */
    private String name;

    /** 意见数量 */
    private Integer opinionNumber;

    /** 备注 */
    private String remarks;

    /** 状态 */
    private String status;

    /** 显示顺序 */
    private Integer displayOrder;

    public Long getFlowCategory() {
        return flowCategory;
    }

    public void setFlowCategory(Long flowCategory) {
        this.flowCategory = flowCategory;
    }

    public String getOpinionPoolCode() {
        return opinionPoolCode;
    }

    public void setOpinionPoolCode(String opinionPoolCode) {
        this.opinionPoolCode = opinionPoolCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getOpinionNumber() {
        return opinionNumber;
    }

    public void setOpinionNumber(Integer opinionNumber) {
        this.opinionNumber = opinionNumber;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Holds an OpinionPoolStatus constant's name as text, not the enum. The enabled-only lookups
     * in OpinionPoolService match it against OpinionPoolStatus.ENABLED.name().
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Sort key for the ordered repository lookups, which put higher values first.
     */
    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    /**
     * Copies the modify DTO's matching properties onto this entity in place. Nothing is saved
     * here, so the change reaches the table only through a later repository update.
     */
    public void update(OpinionPoolModifyDto opinionPoolModifyDto) {
        BeanUtils.copyProperties(this, opinionPoolModifyDto);
    }

    /**
     * Builds a new, unsaved pool filled from the create DTO's matching properties; the new
     * instance is what comes back.
     */
    public static OpinionPool fromOpinionPoolCreateDto(OpinionPoolCreateDto opinionPoolCreateDto) {
        return BeanUtils.copyProperties(new OpinionPool(), opinionPoolCreateDto);
    }

    public OpinionPoolDetailsVo toOpinionPoolDetailsVo() {
        OpinionPoolDetailsVo vo = new OpinionPoolDetailsVo();
        BeanUtils.copyProperties(vo, this);
        // The id is assigned separately after the bulk copy, so the VO carries it whatever the
        // property copy transfers.
        vo.setId(getId());
        return vo;
    }

    public OpinionPoolVo toOpinionPoolVo() {
        OpinionPoolVo vo = new OpinionPoolVo();
        initListVo(vo);
        return vo;
    }

    /**
     * Shared filling step for the list VO; it follows the same copy-then-id steps as the detail
     * conversion.
     */
    private void initListVo(OpinionPoolVo vo) {
        BeanUtils.copyProperties(vo, this);
        vo.setId(getId());

    }
}
