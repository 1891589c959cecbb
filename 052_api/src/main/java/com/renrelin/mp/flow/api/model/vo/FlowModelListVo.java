/*
 * Adds the category id, the category name and the model status to the simple model view, and is
 * itself extended by FlowModelInfoVo.
 */
package com.renrelin.mp.flow.api.model.vo;

import com.renrelin.mp.flow.api.model.enums.FlowModelStatus;

import io.swagger.v3.oas.annotations.media.Schema;

public class FlowModelListVo extends FlowModelSimpleVo {

    @Schema(title = "流程分类ID")
    private Long flowCategoryId;

    @Schema(title = "流程分类名称")
    private String flowCategoryName;

    /**
     * Takes one of FlowModelStatus's values: draft, enabled or disabled. It stays null until set.
     */
    @Schema(title = "状态")
    private FlowModelStatus status;

    public Long getFlowCategoryId() {
        return flowCategoryId;
    }

    public void setFlowCategoryId(Long flowCategoryId) {
        this.flowCategoryId = flowCategoryId;
    }

    public String getFlowCategoryName() {
        return flowCategoryName;
    }

    public void setFlowCategoryName(String flowCategoryName) {
        this.flowCategoryName = flowCategoryName;
    }

    public FlowModelStatus getStatus() {
        return status;
    }

    public void setStatus(FlowModelStatus status) {
        this.status = status;
    }
}
