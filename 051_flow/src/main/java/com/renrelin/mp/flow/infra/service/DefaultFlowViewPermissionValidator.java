/*
 * Decides whether the request user from ServiceContext may view a flow instance; it returns
 * quietly when allowed and throws NO_VIEW_PERMISSION otherwise. When the view-permission switch in
 * FlowBaseContextProperties is off, every call passes. Otherwise the user passes as the instance's
 * starter, as assignee or owner of any task in the instance, or as a CC recipient of it. The
 * checks run in that order, so the task and CC lookups through FlowDataHelperService happen only
 * when the earlier checks fail.
 */
package com.renrelin.mp.flow.infra.service;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.domain.instance.entity.FlowCc;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstance;
import com.renrelin.mp.flow.domain.task.entity.FlowTask;
import com.renrelin.mp.flow.infra.config.FlowBaseContextProperties;

import java.util.List;

/**
 * 默认的流程查看权限验证
 */
public class DefaultFlowViewPermissionValidator implements FlowViewPermissionValidator {

    private final FlowDataHelperService flowDataHelperService;
    private final FlowBaseContextProperties flowBaseContextProperties;

    public DefaultFlowViewPermissionValidator(FlowDataHelperService flowDataHelperService, FlowBaseContextProperties flowBaseContextProperties) {
        this.flowDataHelperService = flowDataHelperService;
        this.flowBaseContextProperties = flowBaseContextProperties;
    }

    @Override
    public void validateInstance(Long flowInstanceId) {
        // Loads the instance through the helper, then applies the same checks as the entity
        // overload below.
        validateInstance(flowDataHelperService.getFlowInstance(flowInstanceId));
    }

    @Override
    public void validateInstance(FlowInstance flowInstance) {
        if (!this.flowBaseContextProperties.isValidateViewPermission()) {
            return;
        }
        Long userId = ServiceContext.getContext().getRequestUserId();
        // 是否发起人
        if (userId.equals(flowInstance.getStartUserId())) {
            return;
        }
        // 是否任务候选人/来源人
        List<FlowTask> tasks = flowDataHelperService.listTaskByFlowInstance(flowInstance.getId());
        // A task's owner passes as well as its assignee, so either role is enough.
        if (tasks.stream().anyMatch(task -> userId.equals(task.getAssigneeUserId()) || userId.equals(task.getOwnerUserId()))) {
            return;
        }
        // 是否抄送人
        List<FlowCc> ccList = flowDataHelperService.listCcInInstance(flowInstance.getId());
        if (ccList.stream().anyMatch(cc -> userId.equals(cc.getUserId()))) {
            return;
        }
        throw new BaseI18nException(FlowErrorCode.NO_VIEW_PERMISSION);
    }
}
