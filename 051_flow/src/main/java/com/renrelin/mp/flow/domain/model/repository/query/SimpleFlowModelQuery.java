/*
 * Holds two equality filters for flow models, category id and model status, as plain fields with
 * accessors. Unlike the other query classes it has no factory and no sort field.
 */
package com.renrelin.mp.flow.domain.model.repository.query;

import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.flow.api.model.enums.FlowModelStatus;

/**
 * <p>类说明: 简单流程模型查询类
 *
 */
@Predicate
public class SimpleFlowModelQuery {

    private Long flowCategoryId;

    private FlowModelStatus status;

    public Long getFlowCategoryId() {
        return flowCategoryId;
    }

    public void setFlowCategoryId(Long flowCategoryId) {
        this.flowCategoryId = flowCategoryId;
    }

    public FlowModelStatus getStatus() {
        return status;
    }

    public void setStatus(FlowModelStatus status) {
        this.status = status;
    }
}
