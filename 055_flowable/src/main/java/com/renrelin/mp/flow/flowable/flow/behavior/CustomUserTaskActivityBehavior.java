/*
 * Customizes how Flowable creates user tasks. Task names come from a project-wide expression, and
 * the assignee may be rewritten before the standard assignment runs. handleAssignments evaluates
 * the assignee expression, then calls checkAutoReTransfer and then checkDelegation. Both share a
 * ChangeAssigneeInfo, and once the first one rewrites the assignee, delegation is skipped. Each
 * rewrite moves the original assignee into the owner slot and updates the task owner.
 */
package com.renrelin.mp.flow.flowable.flow.behavior;

import com.renrelin.mp.flow.api.instance.vo.FlowInfoVariables;
import com.renrelin.mp.flow.api.project.dto.ApprovalNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.GlobalConfigDto;
import com.renrelin.mp.flow.domain.delegation.entity.DelegationRule;
import com.renrelin.mp.flow.domain.delegation.service.DelegationRuleService;
import com.renrelin.mp.flow.domain.project.repository.FlowProjectConfigCacheRepository;
import com.renrelin.mp.flow.domain.task.entity.FlowTask;
import com.renrelin.mp.flow.flowable.util.FlowVariableUtils;
import com.renrelin.mp.flow.infra.service.FlowDataHelperService;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.flowable.bpmn.model.UserTask;
import org.flowable.common.engine.api.FlowableException;
import org.flowable.common.engine.impl.el.ExpressionManager;
import org.flowable.engine.delegate.DelegateExecution;
import org.flowable.engine.impl.bpmn.behavior.UserTaskActivityBehavior;
import org.flowable.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.flowable.engine.impl.util.TaskHelper;
import org.flowable.engine.interceptor.CreateUserTaskBeforeContext;
import org.flowable.task.service.TaskService;
import org.flowable.task.service.impl.persistence.entity.TaskEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自定义用户任务激活行为
 *
 */
public class CustomUserTaskActivityBehavior extends UserTaskActivityBehavior {

    // 日志记录器
    private final transient Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Supplies the global config and the per-node config, both keyed by flow project id.
     */
    private final transient FlowProjectConfigCacheRepository flowProjectConfigCacheRepository;
    /**
     * Finds an active delegation rule for an assignee.
     */
    private final transient DelegationRuleService delegationRuleService;
    /**
     * Lists earlier tasks of the same flow instance and node for the auto re-transfer check.
     */
    private final transient FlowDataHelperService flowDataHelperService;

    public CustomUserTaskActivityBehavior(FlowProjectConfigCacheRepository flowProjectConfigCacheRepository, DelegationRuleService delegationRuleService, FlowDataHelperService flowDataHelperService, UserTask userTask) {
        super(userTask);
        this.flowProjectConfigCacheRepository = flowProjectConfigCacheRepository;
        this.delegationRuleService = delegationRuleService;
        this.flowDataHelperService = flowDataHelperService;
    }

    /**
     * Without a config or a formula the standard name is used. If the formula yields null, the
     * name is left as it is and no fallback runs.
     */
    @Override
    protected void handleName(CreateUserTaskBeforeContext beforeContext, ExpressionManager expressionManager, TaskEntity task, DelegateExecution execution) {
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(execution);
        GlobalConfigDto globalConfig = flowProjectConfigCacheRepository.getGlobalConfig(flowInfoVariables.getFlowProjectId());
        if (globalConfig == null || StringUtils.isBlank(globalConfig.getFlowNameFormula())) {
            super.handleName(beforeContext, expressionManager, task, execution);
        } else {
            try {
                Object nameValue = expressionManager.createExpression(globalConfig.getFlowNameFormula()).getValue(execution);
                if (nameValue != null) {
                    task.setName(nameValue.toString());
                }
            } catch (FlowableException e) {
                // A failing expression falls back to the name from the task definition.
                logger.warn("property not found in task name expression {}", e.getMessage());
                super.handleName(beforeContext, expressionManager, task, execution);
            }
        }
    }

    @Override
    protected void handleAssignments(TaskService taskService, String assignee, String owner, List<String> candidateUsers, List<String> candidateGroups, TaskEntity task, ExpressionManager expressionManager, DelegateExecution execution, ProcessEngineConfigurationImpl processEngineConfiguration) {
        // Holds the assignee and owner while the two rules may change them; the final values go to
        // the standard assignment.
        final ChangeAssigneeInfo info = new ChangeAssigneeInfo();
        info.owner = owner;
        // An empty assignee expression skips both rules and passes a null assignee on.
        if (StringUtils.isNotEmpty(assignee)) {
            Object assigneeExpressionValue = expressionManager.createExpression(assignee).getValue(execution);
            if (assigneeExpressionValue != null) {
                info.assignee = assigneeExpressionValue.toString();
            }
            // The expression can still produce null or an empty string, and either one skips the
            // rules.
            if (StringUtils.isNotEmpty(info.assignee)) {
                FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(execution);
                // The order matters: a re-transfer sets changed, and that makes checkDelegation
                // return early.
                checkAutoReTransfer(info, task, flowInfoVariables);
                checkDelegation(info, task, flowInfoVariables);
            }
        }
        super.handleAssignments(taskService, info.assignee, info.owner, candidateUsers, candidateGroups, task, expressionManager, execution, processEngineConfiguration);
    }

    /**
     * The changed flag lets the first rule that rewrites the assignee block the later one.
     */
    private static final class ChangeAssigneeInfo {
        String assignee;
        String owner;
        boolean changed = false;
    }

    /**
     * 判断是否退回自动回转
     *
     * @param info 变量
     * @param task 任务
     * @param flowInfoVariables 流程基础信息
     */
    private void checkAutoReTransfer(ChangeAssigneeInfo info, TaskEntity task, FlowInfoVariables flowInfoVariables) {
        // Uses the two-argument lookup by project and node key, without the instance id.
        ApprovalNodeConfigDto approvalNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(flowInfoVariables.getFlowProjectId(), task.getTaskDefinitionKey());
        if (approvalNodeConfig != null && Boolean.TRUE.equals(approvalNodeConfig.getAutoReTransfer())) {
            String assigneeValue = info.assignee;
            // The assignee must be a numeric user id; parseLong throws otherwise.
            long checkOwner = Long.parseLong(assigneeValue);
            // 查询最后一条已完成的待办，如果最后一次转办为当前人，则回转改操作对象
            Optional<FlowTask> lastSameTask = flowDataHelperService.listTaskByFlowInstanceAndNodeKey(flowInfoVariables.getFlowInstanceId(), task.getTaskDefinitionKey()).stream()
                    .filter(t -> t.alreadyFinish() && Objects.equals(t.getOwnerUserId(), checkOwner))
                    .max(Comparator.comparing(FlowTask::getStartTime));
            // The latest is picked by start time among finished tasks at this node owned by the
            // same user.
            if (lastSameTask.isEmpty()) {
                return;
            }
            FlowTask flowTask = lastSameTask.get();
            // Owner equal to assignee means that earlier task was never transferred, so nothing
            // changes.
            if (Objects.equals(flowTask.getOwnerUserId(), flowTask.getAssigneeUserId())) {
                return;
            }
            // Example: an earlier task owned by A was transferred to B, and now the task goes to A
            // again; B becomes the assignee and A the owner.
            info.owner = info.assignee;
            info.assignee = flowTask.getAssigneeUserId().toString();
            info.changed = true;
            TaskHelper.changeTaskOwner(task, info.owner);
        }
    }

    private void checkDelegation(ChangeAssigneeInfo info, TaskEntity task, FlowInfoVariables flowInfoVariables) {
        // 如果已经被其他规则改变成其他人，则忽略
        if (info.changed) {
            // A re-transferred task is not delegated again.
            return;
        }
        GlobalConfigDto globalConfig = flowProjectConfigCacheRepository.getGlobalConfig(flowInfoVariables.getFlowProjectId());
        // 未开启委派
        if (globalConfig == null || !Boolean.TRUE.equals(globalConfig.getEnableDelegation())) {
            return;
        }
        // Delegation rules are looked up by the project's first version id, not by the current
        // version.
        Long firstVersionId = flowInfoVariables.getFlowProjectFirstVersionId();
        long longAssignee = Long.parseLong(info.assignee);
        DelegationRule delegationRule = delegationRuleService.checkDelegation(longAssignee, firstVersionId);
        if (delegationRule == null) {
            return;
        }
        info.owner = info.assignee;
        info.assignee = delegationRule.getDelegationUserId().toString();
        info.changed = true;
        TaskHelper.changeTaskOwner(task, info.owner);
        // The applied rule's id is stored as a task-local variable.
        task.setVariableLocal("_DELEGATION_RULE_ID", delegationRule.getId());
    }

}
