/*
 * Inserts a new user task in front of the current task of a running process, then moves the
 * running execution onto that new node. The model is rewired first: every incoming flow of the
 * current node is redirected to the new node, and the supplied flow is set to run from the new
 * node to the current node. updateExecutions then reads newUserTask, so initNewTaskAndSequenceFlow
 * must have run before it. The runtime step depends on where the current node sits. Outside a
 * parallel gateway every task and child execution of the instance is cleared; inside one, only the
 * current branch is replaced.
 */
package com.renrelin.mp.flow.flowable.flow.command;

import com.renrelin.mp.flow.api.common.dto.IdNameDto;
import com.renrelin.mp.flow.api.task.enums.FlowTaskDeleteReason;
import com.renrelin.mp.flow.domain.instance.service.FlowInstanceService;
import com.renrelin.mp.flow.domain.project.repository.FlowProjectConfigCacheRepository;
import com.renrelin.mp.flow.flowable.flow.constant.CustomFlowableEngineEventType;
import com.renrelin.mp.flow.flowable.flow.event.CustomFlowableEntityEvent;
import com.renrelin.mp.flow.flowable.util.ProcessUtils;

import java.util.Collection;
import java.util.List;

import org.flowable.bpmn.model.SequenceFlow;
import org.flowable.bpmn.model.UserTask;
import org.flowable.common.engine.api.delegate.event.FlowableEventDispatcher;
import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.flowable.engine.impl.persistence.entity.ExecutionEntity;
import org.flowable.engine.impl.persistence.entity.ExecutionEntityManager;
import org.flowable.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.flowable.engine.impl.util.CommandContextUtil;
import org.flowable.engine.impl.util.TaskHelper;
import org.flowable.task.service.TaskService;
import org.flowable.task.service.impl.persistence.entity.TaskEntity;

/**
 * 动态加签前加签
 */
public class DynamicPrevNodeInjectionCmd extends AbstractDynamicNodeInjectionCmd {

    /**
     * 新建的用户任务节点
     */
    private UserTask newUserTask;

    /**
     * Passes every argument unchanged to the base class; this subclass holds no state of its own
     * until initNewTaskAndSequenceFlow stores the new node.
     */
    public DynamicPrevNodeInjectionCmd(
            FlowInstanceService flowInstanceService,
            FlowProjectConfigCacheRepository flowProjectConfigCacheRepository,
            String currentTaskId,
            String nodeName,
            Collection<IdNameDto> assignees,
            CustomCmdParams customCmdParams) {
        super(flowInstanceService, flowProjectConfigCacheRepository, currentTaskId, nodeName, assignees, customCmdParams);
    }

    /**
     * Fixed hook value that identifies this command to the inherited logic as the insert-before
     * variant.
     */
    @Override
    protected int getAddType() {
        // 0：前加签
        return 0;
    }

    /**
     * Edits the BPMN model objects in place, so the new node and flow take effect for every later
     * lookup on these same objects.
     */
    @Override
    protected void initNewTaskAndSequenceFlow(UserTask newUserTask, SequenceFlow sequenceFlow, UserTask currentUserTask) {
        //把当前任务节点的输入线调整为从新任务节点进
        for (SequenceFlow incomingFlow : currentUserTask.getIncomingFlows()) {
            // Each former incoming flow keeps its source, so the predecessors now lead into the
            // new node; both the element reference and the id string are set because the model
            // stores both.
            incomingFlow.setTargetFlowElement(newUserTask);
            incomingFlow.setTargetRef(newUserTask.getId());
            newUserTask.getIncomingFlows().add(incomingFlow);
        }

        // The supplied flow becomes the edge from the new node to the current node, so the current
        // task runs again after the inserted one finishes.
        sequenceFlow.setSourceRef(newUserTask.getId());
        sequenceFlow.setSourceFlowElement(newUserTask);
        sequenceFlow.setTargetRef(currentUserTask.getId());
        sequenceFlow.setTargetFlowElement(currentUserTask);

        // Registering the flow on both ends lets navigation from either node find it.
        currentUserTask.getIncomingFlows().add(sequenceFlow);
        newUserTask.getOutgoingFlows().add(sequenceFlow);

        // Kept for the jump methods, which bind the recreated execution to this node.
        this.newUserTask = newUserTask;
    }

    /**
     * 实际执行动态节点插入的方法
     *
     * @param commandContext
     * @param processDefinitionEntity
     * @param processInstance
     * @param childExecutions
     */
    protected void updateExecutions(CommandContext commandContext,
                                    ProcessDefinitionEntity processDefinitionEntity,
                                    ExecutionEntity processInstance,
                                    List<ExecutionEntity> childExecutions) {

        // All services come from the current command context, so the deletions and the new
        // execution happen inside this command.
        ProcessEngineConfigurationImpl processEngineConfiguration = CommandContextUtil.getProcessEngineConfiguration(commandContext);
        ExecutionEntityManager executionEntityManager = processEngineConfiguration.getExecutionEntityManager();
        FlowableEventDispatcher eventDispatcher = processEngineConfiguration.getEventDispatcher();
        TaskService taskService = processEngineConfiguration.getTaskServiceConfiguration().getTaskService();

        // Checks whether the current task's definition key lies inside a parallel gateway; this
        // decides how much of the execution tree must be torn down.
        boolean inParallel = ProcessUtils.checkInParallel(task.getProcessDefinitionId(), task.getTaskDefinitionKey());
        if (inParallel) {
            // 并行网关内的跳转方式
            jumpPrevParallel(commandContext, executionEntityManager, eventDispatcher, taskService, processEngineConfiguration.getEngineCfgKey());
        } else {
            // 非并行网关内的跳转方式
            jumpPrevSimple(commandContext, executionEntityManager, eventDispatcher, taskService, processEngineConfiguration.getEngineCfgKey());
        }
    }

    /**
     * 前加签跳转，非并行网关
     */
    private void jumpPrevSimple(CommandContext commandContext,
                                ExecutionEntityManager executionEntityManager,
                                FlowableEventDispatcher eventDispatcher,
                                TaskService taskService,
                                String engineCfgKey) {
        //前加签，共用同一个process execution，同一个scope
        String processInstanceId = task.getProcessInstanceId();
        // Outside a parallel gateway every active task of the instance is removed, not just the
        // current one, because they all share the one process-level scope.
        List<TaskEntity> tasks = taskService.findTasksByProcessInstanceId(processInstanceId);
        for (TaskEntity t : tasks) {
            // The current task is deleted with ADD_PREV_NODE and raises an event that carries
            // flowInstanceAddNode and the instance id. Every other task is deleted with
            // NODE_ADD_PREV_NODE and raises an event about itself. No cascade is used, and task
            // listeners and events fire.
            if (t.getId().equals(task.getId())) {
                TaskHelper.deleteTask(t, FlowTaskDeleteReason.ADD_PREV_NODE.name(), false,
                        true, true);
                // 触发流程节点加签事件
                eventDispatcher.dispatchEvent(
                        new CustomFlowableEntityEvent(flowInstanceAddNode, processInstanceId, CustomFlowableEngineEventType.ADD_PREV_NODE),
                        engineCfgKey);
            } else {
                TaskHelper.deleteTask(t, FlowTaskDeleteReason.NODE_ADD_PREV_NODE.name(), false,
                        true, true);
                // 触发流程节点被加签事件
                eventDispatcher.dispatchEvent(
                        new CustomFlowableEntityEvent(t, CustomFlowableEngineEventType.NODE_ADD_PREV_NODE),
                        engineCfgKey);
            }
        }
        //同时把execution清除掉
        ExecutionEntity processExecution = (ExecutionEntity) executionEntityManager.findById(processInstanceId);
        // Each top-level child execution is removed together with all its descendants, while the
        // process instance execution itself stays alive to parent the new one.
        for (ExecutionEntity execution : processExecution.getExecutions()) {
            ProcessUtils.deleteExecutionAndChild(executionEntityManager, execution, FlowTaskDeleteReason.NODE_ADD_PREV_NODE.name());
        }
        //重新创建新的execution，并绑定到新节点的task上
        ExecutionEntity childExecution = executionEntityManager.createChildExecution(processExecution);
        childExecution.setCurrentFlowElement(newUserTask);
        // Planning a continue operation makes the agenda enter the new user task and create its
        // task once this command's own steps are done.
        CommandContextUtil.getAgenda(commandContext).planContinueProcessOperation(childExecution);
    }

    /**
     * 前加签跳转，并行网关内
     */
    private void jumpPrevParallel(CommandContext commandContext,
                                  ExecutionEntityManager executionEntityManager,
                                  FlowableEventDispatcher eventDispatcher,
                                  TaskService taskService,
                                  String engineCfgKey) {
        //找到当前节点的execution，然后执行删除，生成新的execution，并绑定到要跳转的节点
        ExecutionEntity taskExecution = (ExecutionEntity) executionEntityManager.findById(task.getExecutionId());
        // The parent is captured before the branch is deleted because the new execution is
        // attached to it, which leaves sibling parallel branches untouched.
        ExecutionEntity parentExecution = taskExecution.getParent();

        // Only tasks on the current task's own execution are handled here, not the whole instance.
        List<TaskEntity> tasks = taskService.findTasksByExecutionId(taskExecution.getId());
        for (TaskEntity t : tasks) {
            // Only the current task is deleted individually. Other tasks on the same execution
            // receive the NODE_ADD_PREV_NODE event and are left to the execution deletion below.
            if (t.getId().equals(task.getId())) {
                TaskHelper.deleteTask(t, FlowTaskDeleteReason.ADD_PREV_NODE.name(), false,
                        true, true);
                eventDispatcher.dispatchEvent(
                        new CustomFlowableEntityEvent(flowInstanceAddNode, task.getProcessInstanceId(), CustomFlowableEngineEventType.ADD_PREV_NODE),
                        engineCfgKey);
            } else {
                // 同一execution下的其他任务只触发被加签事件
                eventDispatcher.dispatchEvent(
                        new CustomFlowableEntityEvent(t, CustomFlowableEngineEventType.NODE_ADD_PREV_NODE),
                        engineCfgKey);
            }
        }
        // The current branch execution is removed with reason NODE_ADD_PREV_NODE.
        executionEntityManager.deleteExecutionAndRelatedData(taskExecution, FlowTaskDeleteReason.NODE_ADD_PREV_NODE.name(), false);

        // For a multi-instance node the branch sits under a multi-instance root, and the whole
        // multi-instance is torn down. The new node then attaches one level higher. For example,
        // in gatewayScope → miRoot → branch, the new child goes under gatewayScope.
        if (parentExecution.isMultiInstanceRoot()) {
            ExecutionEntity miExecution = parentExecution;
            parentExecution = parentExecution.getParent();
            //同时把多实例下的其他execution及多实例根execution删除掉
            for (ExecutionEntity child : miExecution.getExecutions()) {
                // The branch deleted above is skipped; every sibling instance fires
                // NODE_ADD_PREV_NODE events for its tasks and is then deleted.
                if (!child.getId().equals(taskExecution.getId())) {
                    for (TaskEntity childTask : taskService.findTasksByExecutionId(child.getId())) {
                        eventDispatcher.dispatchEvent(new CustomFlowableEntityEvent(childTask, CustomFlowableEngineEventType.NODE_ADD_PREV_NODE),
                                engineCfgKey);
                    }
                    executionEntityManager.deleteExecutionAndRelatedData(child, FlowTaskDeleteReason.NODE_ADD_PREV_NODE.name(), false);
                }
            }
            // The root is deleted last, after all of its children are gone.
            executionEntityManager.deleteExecutionAndRelatedData(miExecution, FlowTaskDeleteReason.NODE_ADD_PREV_NODE.name(), false);
        }
        // parentExecution is the original parent, or the multi-instance root's parent when the
        // node was multi-instance.
        ExecutionEntity childExecution = executionEntityManager.createChildExecution(parentExecution);
        childExecution.setCurrentFlowElement(newUserTask);
        CommandContextUtil.getAgenda(commandContext).planContinueProcessOperation(childExecution);
    }
}
