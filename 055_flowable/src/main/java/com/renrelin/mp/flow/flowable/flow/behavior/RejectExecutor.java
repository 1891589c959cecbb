/*
 * Handles a rejection raised while an approval node runs inside a Flowable command, based on the
 * node's configured reject action. The action can end the whole process instance, or move the flow
 * back to an earlier node. reject first loads engine services from the current command context
 * into fields. It then resolves a JumpNodeInfo through findPrevNode, findStartNode or
 * findSpecialNode and stores it as the "_REJECT_INFO" command-context attribute. Finally
 * jumpSimple or jumpParallel removes executions and plans a new child execution at the target. The
 * private helpers read those fields, so they only work after reject has filled them during the
 * same call.
 */
package com.renrelin.mp.flow.flowable.flow.behavior;

import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.api.instance.vo.FlowInfoVariables;
import com.renrelin.mp.flow.api.project.dto.ApprovalNodeConfigDto;
import com.renrelin.mp.flow.api.project.enums.RejectAction;
import com.renrelin.mp.flow.api.task.enums.FlowTaskDeleteReason;
import com.renrelin.mp.flow.domain.task.entity.FlowTask;
import com.renrelin.mp.flow.flowable.flow.command.BaseJumpCmd;
import com.renrelin.mp.flow.flowable.flow.constant.CustomFlowableEngineEventType;
import com.renrelin.mp.flow.flowable.flow.event.CustomFlowableEntityEvent;
import com.renrelin.mp.flow.flowable.util.FlowVariableUtils;
import com.renrelin.mp.flow.flowable.util.ProcessUtils;
import com.renrelin.mp.flow.infra.service.FlowDataHelperService;

import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.flowable.bpmn.model.FlowElement;
import org.flowable.bpmn.model.FlowNode;
import org.flowable.bpmn.model.SequenceFlow;
import org.flowable.common.engine.api.delegate.event.FlowableEventDispatcher;
import org.flowable.engine.FlowableEngineAgenda;
import org.flowable.engine.delegate.DelegateExecution;
import org.flowable.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.flowable.engine.impl.persistence.entity.ExecutionEntity;
import org.flowable.engine.impl.persistence.entity.ExecutionEntityManager;
import org.flowable.engine.impl.util.CommandContextUtil;
import org.flowable.engine.impl.util.ProcessDefinitionUtil;
import org.flowable.engine.impl.util.TaskHelper;
import org.flowable.task.service.TaskService;
import org.flowable.task.service.impl.persistence.entity.TaskEntity;

/**
 * 会签任务 打回执行器
 */
public class RejectExecutor {

    /**
     * The only dependency set at construction; it supplies the running start-fill tasks and the
     * node history that findPrevNode walks.
     */
    private final FlowDataHelperService flowDataHelperService;
    /**
     * These engine fields are overwritten on every reject call from the command context active at
     * that moment, so one instance carries per-call state.
     */
    private ProcessEngineConfigurationImpl processEngineConfiguration;
    private FlowableEngineAgenda flowableEngineAgenda;
    private ExecutionEntityManager executionEntityManager;
    private TaskService taskService;
    private FlowableEventDispatcher eventDispatcher;

    public RejectExecutor(FlowDataHelperService flowDataHelperService) {
        this.flowDataHelperService = flowDataHelperService;
    }

    /**
     * 处理流程执行中, 打回的场景
     *
     * @param execution               当前执行
     * @param approvalNodeConfigDto 当前配置
     */
    public void reject(DelegateExecution execution, ApprovalNodeConfigDto approvalNodeConfigDto) {
        // These lookups read the command context of the engine command currently executing, so
        // reject must be invoked from inside one.
        this.processEngineConfiguration = CommandContextUtil.getProcessEngineConfiguration();
        this.flowableEngineAgenda = CommandContextUtil.getAgenda();
        this.executionEntityManager = processEngineConfiguration.getExecutionEntityManager();
        this.taskService = processEngineConfiguration.getTaskServiceConfiguration().getTaskService();
        this.eventDispatcher = processEngineConfiguration.getEventDispatcher();

        // A node with no configured action behaves as ROLLBACK_START, sending the flow back to the
        // node after the start event.
        RejectAction rejectAction = ObjectUtils.defaultIfNull(approvalNodeConfigDto.getRejectAction(), RejectAction.ROLLBACK_START);
        // Tasks removed by the rejection are deleted with the NODE_SIGN_FIN reason and each gets a
        // NODE_SIGN_FIN event; only the instance deletion in cancelFlow uses the REJECT reason.
        String subDeleteReason = FlowTaskDeleteReason.NODE_SIGN_FIN.name();
        CustomFlowableEngineEventType subEventType = CustomFlowableEngineEventType.NODE_SIGN_FIN;
        // 这里单独触发一个事件, 用来更新审批通过任务的状态
        CustomFlowableEntityEvent event = new CustomFlowableEntityEvent(execution, CustomFlowableEngineEventType.SIGN_FIN_REJECT);
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(execution);
        BaseJumpCmd.JumpNodeInfo jumpNodeInfo;
        // Any action other than the three named ones is treated as a jump to the node key
        // configured on the node.
        switch (rejectAction) {
            case CANCEL_FLOW: // 直接结束流程
                cancelFlow(execution, event, subDeleteReason, subEventType, flowInfoVariables);
                return;
            case ROLLBACK_PREV: // 上一步
                jumpNodeInfo = this.findPrevNode(execution);
                break;
            case ROLLBACK_START: // 重走申请
                // When the project is set to skip its first node, a marker is left on the command
                // context for the rest of this command before the jump to the start is computed.
                if (ProcessUtils.skipFirstNode(flowInfoVariables.getFlowProjectId())) {
                    // 指定跳过
                    CommandContextUtil.getCommandContext().addAttribute("_RESUBMIT_CONTEXT", Boolean.TRUE);
                }
                jumpNodeInfo = this.findStartNode(execution);
                break;
            default: // 打回到指定节点
                // This throws when the configured node lies in a different parallel branch, so no
                // attribute is stored and nothing is deleted in that case.
                jumpNodeInfo = this.findSpecialNode(execution, approvalNodeConfigDto.getRejectToNodeKey());
                break;
        }
        // 放入跳转节点
        CommandContextUtil.getCommandContext().addAttribute("_REJECT_INFO", jumpNodeInfo);
        // 获取目标节点
        FlowElement targetNode = ProcessDefinitionUtil.getProcess(execution.getProcessDefinitionId()).getFlowElement(jumpNodeInfo.getTargetNodeKey());
        // 触发同样打回事件
        CommandContextUtil.getEventDispatcher().dispatchEvent(event, CommandContextUtil.getProcessEngineConfiguration().getEngineCfgKey());
        // 执行跳转
        if (ProcessUtils.JUMP_MODE_SIMPLE.equals(jumpNodeInfo.getJumpMode())) {
            // The simple mode rebuilds the flow from the process-instance root; findStartNode
            // always yields this mode.
            this.jumpSimple(execution, targetNode, subDeleteReason, subEventType, flowInfoVariables);
        } else {
            // Every mode other than simple lands here, and the cast is needed because the helper
            // navigates parents and children of the execution tree.
            this.jumpParallel((ExecutionEntity) execution, targetNode, subDeleteReason, subEventType);
        }
    }

    /**
     * 直接取消
     *
     * @param event           事件
     * @param subDeleteReason 删除原因
     * @param subEventType    事件类型
     */
    private void cancelFlow(DelegateExecution currentExecution, CustomFlowableEntityEvent event, String subDeleteReason,
                            CustomFlowableEngineEventType subEventType, FlowInfoVariables flowInfoVariables) {
        // The reject event goes out before any task is deleted, so listeners still see the running
        // tasks.
        CommandContextUtil.getEventDispatcher().dispatchEvent(event, CommandContextUtil.getProcessEngineConfiguration().getEngineCfgKey());
        this.cleanRunningTasks(currentExecution, subDeleteReason, subEventType, flowInfoVariables);
        // Tasks have already been removed one by one with their own reason and events; this call
        // then ends the whole instance under REJECT.
        this.processEngineConfiguration.getRuntimeService().deleteProcessInstance(currentExecution.getProcessInstanceId(), FlowTaskDeleteReason.REJECT.name());
    }

    /**
     * 清理运行中的任务
     *
     * @param currentExecution 执行
     * @param subDeleteReason  删除原因
     * @param subEventType     事件
     * @param flowInfoVariables  流程信息
     */
    private void cleanRunningTasks(DelegateExecution currentExecution, String subDeleteReason,
                                   CustomFlowableEngineEventType subEventType, FlowInfoVariables flowInfoVariables) {
        String processInstanceId = currentExecution.getProcessInstanceId();
        // This covers every task of the process instance, not just the current execution's, since
        // both a cancel and a simple jump discard all open work.
        List<TaskEntity> tasks = this.taskService.findTasksByProcessInstanceId(processInstanceId);
        for (TaskEntity t : tasks) {
            // Flowable deletes the task without cascading while firing task listeners and events,
            // and the custom event below is dispatched for the same task.
            TaskHelper.deleteTask(t, subDeleteReason, false, true, true);
            this.eventDispatcher.dispatchEvent(new CustomFlowableEntityEvent(t, subEventType), this.processEngineConfiguration.getEngineCfgKey());
        }
        // Start-fill tasks come from the application's own store by flow instance id rather than
        // from the engine, so they only receive the event here.
        List<FlowTask> flowTasks = this.flowDataHelperService.listRunningStartFillTask(flowInfoVariables.getFlowInstanceId());
        for (FlowTask flowTask : flowTasks) {
            this.eventDispatcher.dispatchEvent(new CustomFlowableEntityEvent(flowTask, processInstanceId, subEventType),
                    this.processEngineConfiguration.getEngineCfgKey());
        }
    }

    /**
     * 无并行跳转: 拖树还原成正常节点的=>等同于删除执行树, 然后起一个一模一样的执行树
     *
     * @param currentExecution 当前执行
     * @param targetNode       跳转节点
     */
    private void jumpSimple(DelegateExecution currentExecution, FlowElement targetNode, String subDeleteReason,
                            CustomFlowableEngineEventType subEventType, FlowInfoVariables flowInfoVariables) {
        this.cleanRunningTasks(currentExecution, subDeleteReason, subEventType, flowInfoVariables);
        // In Flowable the root execution's id equals the process instance id; the root is kept and
        // all of its children are deleted under it.
        ExecutionEntity processExecution = (ExecutionEntity) this.executionEntityManager.findById(currentExecution.getProcessInstanceId());
        for (ExecutionEntity execution : processExecution.getExecutions()) {
            this.deleteExecutionAndChild(execution, subDeleteReason);
        }
        // 跳转
        ExecutionEntity childExecution = this.executionEntityManager.createChildExecution(processExecution);
        // The fresh child execution starts directly at the target node, like a token arriving
        // there.
        childExecution.setCurrentFlowElement(targetNode);
        // The agenda runs the target node's behavior after the current operation finishes, which
        // creates its tasks again.
        this.flowableEngineAgenda.planContinueProcessOperation(childExecution);
    }

    /**
     * 递归删除执行树
     *
     * @param execution       当前节点
     * @param subDeleteReason 删除原因
     */
    private void deleteExecutionAndChild(ExecutionEntity execution, String subDeleteReason) {
        // Children are deleted before their parent (depth first), so no execution is removed while
        // it still has children.
        for (ExecutionEntity child : execution.getExecutions()) {
            this.deleteExecutionAndChild(child, subDeleteReason);
        }
        execution.forceUpdate();
        this.executionEntityManager.deleteExecutionAndRelatedData(execution, subDeleteReason, false);
    }

    /**
     * 有并行跳转
     *
     * @param currentExecution 当前执行
     * @param targetNode       跳转节点
     * @see org.flowable.engine.impl.bpmn.behavior.ParallelMultiInstanceBehavior
     */
    @SuppressWarnings({"DuplicatedCode"})
    private void jumpParallel(ExecutionEntity currentExecution, FlowElement targetNode, String subDeleteReason,
                              CustomFlowableEngineEventType subEventType) {
        // 任务->自己->多实例->父
        ExecutionEntity parentExecution = currentExecution.getParent();
        // Only the current execution's tasks get the custom event; deleteExecutionAndRelatedData
        // then removes them with the execution.
        List<TaskEntity> tasks = this.taskService.findTasksByExecutionId(currentExecution.getId());
        for (TaskEntity t : tasks) {
            this.eventDispatcher.dispatchEvent(new CustomFlowableEntityEvent(t, subEventType), this.processEngineConfiguration.getEngineCfgKey());
        }
        this.executionEntityManager.deleteExecutionAndRelatedData(currentExecution, subDeleteReason, false);
        // 当前执行是多实例, 兄弟节点也删掉
        if (parentExecution.isMultiInstanceRoot()) {
            // Example tree: task execution → multi-instance root → scope. Here all siblings and
            // the root are removed, and the new child is created under the scope, so the target
            // starts outside the multi-instance.
            ExecutionEntity miExecution = parentExecution;
            parentExecution = parentExecution.getParent();
            for (ExecutionEntity child : miExecution.getExecutions()) {
                // The current execution was already deleted above, so it is skipped here to avoid
                // deleting it twice.
                if (!child.getId().equals(currentExecution.getId())) {
                    // 删除
                    for (TaskEntity childTask : this.taskService.findTasksByExecutionId(child.getId())) {
                        this.eventDispatcher.dispatchEvent(new CustomFlowableEntityEvent(childTask, subEventType),
                                this.processEngineConfiguration.getEngineCfgKey());
                    }
                    this.executionEntityManager.deleteExecutionAndRelatedData(child, subDeleteReason, false);
                }
            }
            this.executionEntityManager.deleteExecutionAndRelatedData(miExecution, subDeleteReason, false);
        }
        // 跳转
        ExecutionEntity childExecution = this.executionEntityManager.createChildExecution(parentExecution);
        // Without the multi-instance case this attaches the new child to the direct parent,
        // keeping the jump inside the same scope.
        childExecution.setCurrentFlowElement(targetNode);
        this.flowableEngineAgenda.planContinueProcessOperation(childExecution);
    }

    /**
     * 指定跳转计算
     *
     * @param execution     执行
     * @param targetNodeKey 目标节点
     * @return 跳转目标节点
     */
    private BaseJumpCmd.JumpNodeInfo findSpecialNode(DelegateExecution execution, String targetNodeKey) {
        // 当前节点
        String sourceNodeKey = execution.getCurrentFlowElement().getId();
        // 计算跳转模式
        Integer jumpMode = ProcessUtils.checkJumpMode(execution.getProcessDefinitionId(), sourceNodeKey, targetNodeKey);
        // 如果是跨并行分支: 不允许打回
        if (ProcessUtils.JUMP_MODE_DIFFERENT_PARALLEL.equals(jumpMode)) {
            // Moving into a different parallel branch is refused, and this exception aborts the
            // whole reject.
            throw new BaseI18nException(FlowErrorCode.CAN_NOT_ROLLBACK_INTO_PARALLEL);
        }
        // The source is the element the execution is currently on; jumpMode is later used by
        // reject to choose the simple or parallel jump.
        return new BaseJumpCmd.JumpNodeInfo(sourceNodeKey, targetNodeKey, jumpMode);
    }

    /**
     * 回到开始
     *
     * @return 跳转目标节点
     */
    private BaseJumpCmd.JumpNodeInfo findStartNode(DelegateExecution execution) {
        org.flowable.bpmn.model.Process process = ProcessDefinitionUtil.getProcess(execution.getProcessDefinitionId());
        // Assumes the initial element is a flow node; only its first outgoing flow is followed,
        // and a start event with no outgoing flow makes get(0) throw.
        FlowNode initialFlowElement = (FlowNode) process.getInitialFlowElement();
        FlowElement targetFlowElement = ((SequenceFlow) initialFlowElement.getOutgoingFlows().get(0)).getTargetFlowElement();
        // A jump back to the first node is always simple, so the whole execution tree is rebuilt.
        return new BaseJumpCmd.JumpNodeInfo(execution.getCurrentFlowElement().getId(), targetFlowElement.getId(), ProcessUtils.JUMP_MODE_SIMPLE);
    }

    /**
     * 回到上一步: 拿到历史任务
     *
     * @param execution 当前任务
     * @return 跳转目标节点
     */
    private BaseJumpCmd.JumpNodeInfo findPrevNode(DelegateExecution execution) {
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(execution);
        // The loop returns the first qualifying entry in the order this list is returned, so that
        // order decides which node is "previous".
        List<com.renrelin.mp.flow.domain.node.entity.FlowNode> flowNodes = this.flowDataHelperService.listNodeForRollbackPrev(flowInfoVariables.getFlowInstanceId());
        // While skipForRollback is set, entries are skipped until one whose key equals
        // skipToNodeKey, which starts as the current node's key.
        boolean skipForRollback = false;
        String taskDefKey = execution.getCurrentFlowElement().getId();
        String skipToNodeKey = taskDefKey;
        for (com.renrelin.mp.flow.domain.node.entity.FlowNode flowNode : flowNodes) {
            // 跳过后续的打回节点
            if (skipForRollback && skipToNodeKey.equals(flowNode.getNodeKey())) {
                skipForRollback = false;
                continue;
            }
            // 遇到打回跳过: 遇到自己跳过
            if (skipForRollback || taskDefKey.equals(flowNode.getNodeKey())) {
                // Entries of the current node itself are never a target, and neither is anything
                // inside a skipped stretch.
                continue;
            }
            switch (flowNode.getStatus()) {
                case REJECTED:
                case ROLLBACK_PREV:
                case ROLLBACK:
                case ROLLBACK_START:
                    // Any rollback or rejection record means the entries after it until the next
                    // skipToNodeKey belong to an undone stretch and are ignored.
                    skipForRollback = true;
                    continue;
                case JUMPED:
                case COMPLETED:
                    // A completed or jumped node is a target only if it is not in a different
                    // parallel branch from the current node.
                    Integer jumpMode = ProcessUtils.checkJumpMode(execution.getProcessDefinitionId(), taskDefKey, flowNode.getNodeKey());
                    if (!ProcessUtils.JUMP_MODE_DIFFERENT_PARALLEL.equals(jumpMode)) {
                        return new BaseJumpCmd.JumpNodeInfo(taskDefKey, flowNode.getNodeKey(), jumpMode);
                    }
                    // A refused parallel node becomes the key that ends the next skipped stretch,
                    // instead of the current node's key.
                    skipToNodeKey = flowNode.getNodeKey();
                default:
            }
        }
        // Reached when the history holds no completed or jumped node that can be reached, for
        // example an empty list.
        throw new BaseI18nException(FlowErrorCode.NO_PREV_STEP_TO_ROLLBACK);
    }
}
