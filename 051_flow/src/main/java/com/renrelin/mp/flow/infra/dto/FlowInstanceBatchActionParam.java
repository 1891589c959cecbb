/*
 * Pairs one flow instance with the action to run on it, so a batch operation can carry each
 * instance and its action data together as a single item.
 */
package com.renrelin.mp.flow.infra.dto;

import com.renrelin.mp.flow.api.instance.dto.FlowInstanceActionDto;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstance;

import lombok.Getter;
import lombok.Setter;

/**
 * 批量流程动作执行参数
 */
@Getter
@Setter
public class FlowInstanceBatchActionParam {

    /**
     * 流程实例对象
     */
    private FlowInstance flowInstance;

    /**
     * 流程动作对象
     */
    private FlowInstanceActionDto flowInstanceActionDto;

    public FlowInstanceBatchActionParam(FlowInstance flowInstance, FlowInstanceActionDto flowInstanceActionDto) {
        this.flowInstance = flowInstance;
        this.flowInstanceActionDto = flowInstanceActionDto;
    }
}
