/*
 * Checks whether the current user may view a flow instance or task and throws when not; by default
 * a task check is a check of its instance.
 */
package com.renrelin.mp.flow.infra.service;

import com.renrelin.mp.flow.domain.instance.entity.FlowInstance;
import com.renrelin.mp.flow.domain.task.entity.FlowTask;

/**
 * 数据查看权限验证器
 */
public interface FlowViewPermissionValidator {

    default void validateTask(FlowTask flowTask) {
        validateInstance(flowTask.getFlowInstanceId());
    }

    void validateInstance(Long flowInstanceId);

    void validateInstance(FlowInstance flowInstance);
}
