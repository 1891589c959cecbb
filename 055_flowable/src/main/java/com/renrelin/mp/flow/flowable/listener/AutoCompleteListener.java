/*
 * Watches task assignment events and, for a task created in the current command context, decides
 * whether to complete it at once. Project and per-node settings come from a cached configuration
 * repository: the first-node rule is tried first, then node rules for an assignee who approved
 * earlier in the instance, approved a directly preceding activity, or is a fixed assignee of a
 * later user task. Neighbours are found by walking the BPMN model. A match marks the task with a
 * reason flag and runs a sign-approve or complete command.
 */
package com.renrelin.mp.flow.flowable.listener;

import com.renrelin.mp.flow.api.constants.FlowConstant;
import com.renrelin.mp.flow.api.instance.vo.FlowInfoVariables;
import com.renrelin.mp.flow.api.project.dto.ApprovalNodeConfigDto;
import com.renrelin.mp.flow.api.project.dto.GlobalConfigDto;
import com.renrelin.mp.flow.api.project.enums.AssigneeType;
import com.renrelin.mp.flow.api.task.enums.FlowTaskStatus;
import com.renrelin.mp.flow.domain.node.service.FlowNodeService;
import com.renrelin.mp.flow.domain.project.repository.FlowProjectConfigCacheRepository;
import com.renrelin.mp.flow.domain.task.service.FlowTaskService;
import com.renrelin.mp.flow.flowable.flow.command.CustomCmdParams;
import com.renrelin.mp.flow.flowable.flow.command.CustomCompleteTaskCmd;
import com.renrelin.mp.flow.flowable.flow.command.SignApproveCmd;
import com.renrelin.mp.flow.flowable.util.FlowVariableUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.ObjectUtils;
import org.flowable.bpmn.model.Activity;
import org.flowable.bpmn.model.FlowElement;
import org.flowable.bpmn.model.ManualTask;
import org.flowable.bpmn.model.ParallelGateway;
import org.flowable.bpmn.model.ReceiveTask;
import org.flowable.bpmn.model.ScriptTask;
import org.flowable.bpmn.model.SequenceFlow;
import org.flowable.bpmn.model.ServiceTask;
import org.flowable.bpmn.model.UserTask;
import org.flowable.common.engine.api.delegate.event.FlowableEngineEventType;
import org.flowable.common.engine.api.delegate.event.FlowableEntityEvent;
import org.flowable.common.engine.api.delegate.event.FlowableEvent;
import org.flowable.common.engine.api.delegate.event.FlowableEventListener;
import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.engine.impl.cmd.StartProcessInstanceCmd;
import org.flowable.engine.impl.util.CommandContextUtil;
import org.flowable.engine.impl.util.ProcessDefinitionUtil;
import org.flowable.task.service.impl.persistence.entity.TaskEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 任务自动完成监听
 *
 */
public class AutoCompleteListener implements FlowableEventListener {

    /**
     * Context attribute key that AsyncActionListener reads to drop queued async actions of
     * automatically completed tasks.
     */
    public static final String ATTR_AUTO_COMPLETE_TASK_IDS = "autoCompleteTaskIds";
    private final Logger logger = LoggerFactory.getLogger(getClass());
    private final FlowProjectConfigCacheRepository flowProjectConfigCacheRepository;
    private final FlowTaskService flowTaskService;
    private final FlowNodeService flowNodeService;

    public AutoCompleteListener(FlowProjectConfigCacheRepository flowProjectConfigCacheRepository,
                                FlowTaskService flowTaskService, FlowNodeService flowNodeService) {
        this.flowProjectConfigCacheRepository = flowProjectConfigCacheRepository;
        this.flowTaskService = flowTaskService;
        this.flowNodeService = flowNodeService;
    }

    @Override
    public void onEvent(FlowableEvent event) {
        if (FlowableEngineEventType.TASK_ASSIGNED.equals(event.getType())) {
            FlowableEntityEvent entityEvent = (FlowableEntityEvent) event;
            TaskEntity task = (TaskEntity) entityEvent.getEntity();
            // The thread's active command context; the new-task marker and the starting command
            // are read from it.
            CommandContext commandContext = CommandContextUtil.getCommandContext();
            // 不是新增的任务不需要执行自动处理
            if (commandContext == null
                    || !Boolean.TRUE.equals(commandContext.getAttribute("_NEW_TASK_" + task.getId()))) {
                // The marker counts only when it is exactly Boolean.TRUE; a missing or false value
                // means the assignment concerns an existing task.
                return;
            }
            // 删除的任务不需要执行自动处理
            if (task.isDeleted()) {
                return;
            }
            // Project and instance ids come from the task's flow variables and key both
            // configuration lookups below.
            FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(task);
            //流程项目id
            Long flowProjectId = flowInfoVariables.getFlowProjectId();
            //流程实例id
            Long flowInstanceId = flowInfoVariables.getFlowInstanceId();
            // Either configuration may be null; a null global config disables the first-node rule
            // and a null node config disables all node rules.
            GlobalConfigDto globalConfig = flowProjectConfigCacheRepository.getGlobalConfig(flowProjectId);
            ApprovalNodeConfigDto approvalNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(flowProjectId, flowInstanceId, task.getTaskDefinitionKey());


            // 启动流程时跳过第一个节点配置，判断是否为第一个后自动完成第一个任务
            if (globalConfig != null && Boolean.TRUE.equals(globalConfig.getSkipFirstTask())
                    && commandContext.getCommand() instanceof StartProcessInstanceCmd && checkIsFirstNode(flowInstanceId)) {
                // Needs the skip-first-task flag, a process-start command and an instance whose
                // node records are all running; sign type falls back to normal. When this applies,
                // the node rules are not checked.
                doAutoComplete(task, ObjectUtils.defaultIfNull(approvalNodeConfig != null ? approvalNodeConfig.getSignType() : null,
                        FlowConstant.SIGN_TYPE_NORMAL),
                        FlowConstant.AUTO_COMPLETE_FLAG_FIRST_NODE);
            } else if (approvalNodeConfig != null) {
                checkAutoCompleteByNodeConfig(task, approvalNodeConfig, flowInstanceId, flowProjectId);
            }
        }
    }

    /**
     * Tries three rules in fixed order and completes the task with the flag of the first one that
     * is enabled and matches.
     */
    private void checkAutoCompleteByNodeConfig(TaskEntity task, ApprovalNodeConfigDto approvalNodeConfig, Long flowInstanceId, Long flowProjectId) {
        // The assignee must be a numeric user id; a null or non-numeric value makes parseLong
        // throw NumberFormatException, which propagates because isFailOnException returns true.
        long assigneeUserId = Long.parseLong(task.getAssignee());
        // 审批人在本流程实例中已审批过则跳过
        if (Boolean.TRUE.equals(approvalNodeConfig.getSkipIfSameAssigneeBefore())
                && flowTaskService.hasSameAssigneeCompleted(flowInstanceId, assigneeUserId)) {
            logger.debug("Auto complete task [{}] has same assignee before", task.getId());
            doAutoComplete(task, ObjectUtils.defaultIfNull(approvalNodeConfig.getSignType(), FlowConstant.SIGN_TYPE_NORMAL),
                    FlowConstant.AUTO_COMPLETE_FLAG_SAME_ASSIGNEE_BEFORE);
        } else if (Boolean.TRUE.equals(approvalNodeConfig.getSkipIfSamePrevAssignee())
                && checkSamePrevAssignee(task, flowInstanceId, assigneeUserId)) {
            logger.debug("Auto complete task [{}] has same assignee prev", task.getId());
            doAutoComplete(task, ObjectUtils.defaultIfNull(approvalNodeConfig.getSignType(), FlowConstant.SIGN_TYPE_NORMAL),
                    FlowConstant.AUTO_COMPLETE_FLAG_SAME_PREV_ASSIGNEE);
        } else if (Boolean.TRUE.equals(approvalNodeConfig.getSkipIfSameAssigneeAfter())
                && checkSameAfterAssignee(task, flowProjectId, flowInstanceId, assigneeUserId)) {
            doAutoComplete(task, ObjectUtils.defaultIfNull(approvalNodeConfig.getSignType(), FlowConstant.SIGN_TYPE_NORMAL),
                    FlowConstant.AUTO_COMPLETE_FLAG_SAME_ASSIGNEE_AFTER);
        }
    }

    /**
     * True when every node record of the instance is RUNNING; an empty record list also gives
     * true, since allMatch on an empty stream returns true.
     */
    private boolean checkIsFirstNode(Long flowInstanceId) {
        return flowNodeService.listByFlowInstanceId(flowInstanceId).stream()
                .allMatch(n -> FlowTaskStatus.RUNNING.equals(n.getStatus()));
    }

    /**
     * The reason flag is written to the current context before the command runs; a non-normal sign
     * type uses SignApproveCmd, normal uses CustomCompleteTaskCmd with an empty variable map.
     */
    private void doAutoComplete(TaskEntity task, int signType, int autoCompleteFlag) {
        CommandContext commandContext = CommandContextUtil.getCommandContext();
        FlowVariableUtils.markAutoComplete(commandContext, task, autoCompleteFlag);
        if (!FlowConstant.SIGN_TYPE_NORMAL.equals(signType)) {
            // Runs through the engine's command executor while the assignment event is still being
            // handled.
            commandContext.getCommandExecutor().execute(
                    new SignApproveCmd(task.getId(), new CustomCmdParams(), null, true)
            );
        } else {
            commandContext.getCommandExecutor().execute(
                    new CustomCompleteTaskCmd(task.getId(), new HashMap<>(16), new CustomCmdParams(), true)
            );
        }
    }

    /**
     * 检查上一个节点的审批人是否当前审批人
     */
    private boolean checkSamePrevAssignee(TaskEntity task, Long flowInstanceId, long assigneeUserId) {
        // Finds the task's BPMN element in the process model and collects the ids of its nearest
        // preceding activities.
        org.flowable.bpmn.model.Process process = ProcessDefinitionUtil.getProcess(task.getProcessDefinitionId());
        org.flowable.bpmn.model.FlowNode flowNode = (org.flowable.bpmn.model.FlowNode) process.getFlowElement(task.getTaskDefinitionKey());
        Set<String> prevKeys = new HashSet<>();
        findPrevNodeKeys(flowNode, prevKeys);
        // With no preceding activity, such as a task reached straight from the start event, the
        // rule cannot match.
        if (!prevKeys.isEmpty()) {
            return flowTaskService.hasSameAssigneeCompletedInNodes(flowInstanceId, assigneeUserId, prevKeys);
        }
        return false;
    }

    /**
     * 检查下一个审批节点是否有当前审批人
     */
    private boolean checkSameAfterAssignee(TaskEntity task, long flowProjectId, long flowInstanceId, long assigneeUserId) {
        org.flowable.bpmn.model.Process process = ProcessDefinitionUtil.getProcess(task.getProcessDefinitionId());
        org.flowable.bpmn.model.FlowNode flowNode = (org.flowable.bpmn.model.FlowNode) process.getFlowElement(task.getTaskDefinitionKey());
        List<SequenceFlow> outgoingFlows = flowNode.getOutgoingFlows();
        return checkSameAfterAssignee(outgoingFlows, flowProjectId, flowInstanceId, assigneeUserId);
    }

    /**
     * Only the first outgoing flow whose target is a user task or a listed pass-through type
     * decides the result, returned at once; other targets, such as exclusive gateways or end
     * events, are skipped and the loop moves on.
     */
    private boolean checkSameAfterAssignee(List<SequenceFlow> outgoingFlows, long flowProjectId, long flowInstanceId, long assigneeUserId) {
        for (SequenceFlow outgoingFlow : outgoingFlows) {
            FlowElement targetFlowElement = outgoingFlow.getTargetFlowElement();
            // 后续节点为用户任务，判断是否有当前用户
            if (targetFlowElement instanceof UserTask) {
                ApprovalNodeConfigDto approvalNodeConfig = flowProjectConfigCacheRepository.getApprovalNodeConfig(flowProjectId, flowInstanceId, targetFlowElement.getId());
                // Matches only when the node assigns fixed users and one of their ids equals the
                // assignee; assignees 5 and 9 match assignee 9 but not 7.
                if (approvalNodeConfig != null && AssigneeType.USER.equals(approvalNodeConfig.getAssigneeType()) &&
                        approvalNodeConfig.getAssignees() != null && approvalNodeConfig.getAssignees().stream().anyMatch(dto -> dto.getId().equals(assigneeUserId))) {
                    return true;
                } else {
                    // 没有当前用户，若有下个节点，再向后扫描
                    return checkSameAfterAssignee(((UserTask) targetFlowElement).getOutgoingFlows(), flowProjectId, flowInstanceId, assigneeUserId);
                }
            } else if (targetFlowElement instanceof ParallelGateway || targetFlowElement instanceof ScriptTask ||
                    targetFlowElement instanceof ReceiveTask || targetFlowElement instanceof ServiceTask ||
                    targetFlowElement instanceof ManualTask) {
                // 其它类型的节点也向后扫描
                return checkSameAfterAssignee(((org.flowable.bpmn.model.FlowNode)targetFlowElement).getOutgoingFlows(), flowProjectId, flowInstanceId, assigneeUserId);
            }
        }
        // Reached when there are no outgoing flows or none leads to a user task or pass-through
        // node.
        return false;
    }

    /**
     * Walks incoming flows backwards: an activity source is collected and stops the walk, while
     * any other flow node such as a gateway or event is passed through. Task C behind a gateway
     * fed by tasks A and B yields {A, B}.
     */
    private void findPrevNodeKeys(org.flowable.bpmn.model.FlowNode flowNode, Set<String> keys) {
        List<SequenceFlow> incomingFlows = flowNode.getIncomingFlows();
        if (incomingFlows != null) {
            for (SequenceFlow incomingFlow : incomingFlows) {
                if (incomingFlow.getSourceFlowElement() instanceof Activity) {
                    keys.add(incomingFlow.getSourceFlowElement().getId());
                } else if (incomingFlow.getSourceFlowElement() instanceof org.flowable.bpmn.model.FlowNode) {
                    findPrevNodeKeys((org.flowable.bpmn.model.FlowNode) incomingFlow.getSourceFlowElement(), keys);
                }
            }
        }
    }

    @Override
    public boolean isFailOnException() {
        // Exceptions thrown while handling the event are rethrown by the engine rather than logged
        // and ignored.
        return true;
    }

    @Override
    public boolean isFireOnTransactionLifecycleEvent() {
        // Handled as soon as the event is dispatched rather than on a transaction lifecycle event,
        // so getOnTransaction has no value to give.
        return false;
    }

    @Override
    public String getOnTransaction() {
        return null;
    }
}
