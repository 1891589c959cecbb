/*
 * Describes a filtered page query over opinion pools, adding four filter fields to the paging and
 * ordering parameters it inherits.
 */
package com.renrelin.mp.flow.api.opinion.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;
import com.renrelin.mp.flow.api.opinion.enums.OpinionPoolStatus;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Per the schema titles, the category id, code and status are exact-match filters, while nameLike
 * is a fuzzy name match. Each filter is a nullable reference, so a caller can leave any of them
 * null.
 */
@Schema(title = "OpinionPool分页查询dto")
public class OpinionPoolPageDto extends OrderPageParam {

    // 流程分类查询
    @Schema(title = "流程分类ID, 精确查找")
    private Long flowCategoryId;

    // 意见库编码查询
    @Schema(title = "意见库编码, 精确查找")
    private String opinionPoolCode;

    // 意见库名称模糊查询
    @Schema(title = "意见库名称, 模糊查找")
    private String nameLike;

    // 状态查询
    @Schema(title = "意见库状态, 精确查找")
    private OpinionPoolStatus status;

    public Long getFlowCategoryId() {
        return flowCategoryId;
    }

    public void setFlowCategoryId(Long flowCategoryId) {
        this.flowCategoryId = flowCategoryId;
    }

    public String getOpinionPoolCode() {
        return opinionPoolCode;
    }

    public void setOpinionPoolCode(String opinionPoolCode) {
        this.opinionPoolCode = opinionPoolCode;
    }

    public String getNameLike() {
        return nameLike;
    }

    public void setNameLike(String nameLike) {
        this.nameLike = nameLike;
    }

    public OpinionPoolStatus getStatus() {
        return status;
    }

    public void setStatus(OpinionPoolStatus status) {
        this.status = status;
    }
}
