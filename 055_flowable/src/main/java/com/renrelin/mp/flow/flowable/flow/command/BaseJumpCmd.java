/*
 * Base for commands that move a process from a task to another node in one engine command. execute
 * resolves the engine services, stores the opinion and any variables on the task, and asks the
 * subclass through findJumpNode for the target and jump mode. It then publishes that result as
 * "_REJECT_INFO" in the command context. Subclasses also supply delete reasons and event types.
 * The "main" ones apply to the task being acted on and the "sub" ones to every other task removed
 * along with it. Simple mode clears the whole process instance and restarts it at the target. The
 * other mode removes only the task's execution, plus its multi-instance siblings and root if it
 * has them, and starts the target under the remaining parent.
 */
package com.renrelin.mp.flow.flowable.flow.command;

import com.renrelin.mp.flow.api.instance.vo.FlowInfoVariables;
import com.renrelin.mp.flow.domain.task.entity.FlowTask;
import com.renrelin.mp.flow.flowable.flow.constant.CustomFlowableEngineEventType;
import com.renrelin.mp.flow.flowable.flow.event.CustomFlowableEntityEvent;
import com.renrelin.mp.flow.flowable.util.FlowVariableUtils;
import com.renrelin.mp.flow.flowable.util.ProcessUtils;
import com.renrelin.mp.flow.infra.service.FlowDataHelperService;

import java.util.List;
import java.util.Map;

import org.flowable.bpmn.model.FlowElement;
import org.flowable.common.engine.api.delegate.event.FlowableEventDispatcher;
import org.flowable.common.engine.impl.interceptor.Command;
import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.engine.FlowableEngineAgenda;
import org.flowable.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.flowable.engine.impl.persistence.entity.ExecutionEntity;
import org.flowable.engine.impl.persistence.entity.ExecutionEntityManager;
import org.flowable.engine.impl.util.CommandContextUtil;
import org.flowable.engine.impl.util.ProcessDefinitionUtil;
import org.flowable.engine.impl.util.TaskHelper;
import org.flowable.task.service.TaskService;
import org.flowable.task.service.impl.persistence.entity.TaskEntity;

public abstract class BaseJumpCmd implements Command<Void> {

    private final String taskId;
    private final Map<String, Object> variables;
    private final CustomCmdParams customCmdParams;
    /**
     * When true, execute sets "_NO_ASYNC_JOB" on the command context.
     */
    private final boolean noAsyncJob;

    /**
     * Used only in simple mode, to find the running start-fill tasks that need a sub event.
     */
    private final FlowDataHelperService flowDataHelperService;

    protected ProcessEngineConfigurationImpl processEngineConfiguration;
    protected ExecutionEntityManager executionEntityManager;
    protected FlowableEngineAgenda flowableEngineAgenda;
    protected FlowableEventDispatcher eventDispatcher;
    protected TaskService taskService;
    /**
     * Kept so subclasses can reach the context, for example inside findJumpNode.
     */
    protected CommandContext commandContext;

    protected BaseJumpCmd(String taskId, CustomCmdParams customCmdParams,
                          Map<String, Object> variables, boolean noAsyncJob,
                          FlowDataHelperService flowDataHelperService) {
        this.taskId = taskId;
        this.variables = variables;
        this.customCmdParams = customCmdParams;
        this.noAsyncJob = noAsyncJob;
        this.flowDataHelperService = flowDataHelperService;
    }

    @Override
    public Void execute(CommandContext commandContext) {
        this.commandContext = commandContext;
        this.processEngineConfiguration = CommandContextUtil.getProcessEngineConfiguration(commandContext);
        this.flowableEngineAgenda = CommandContextUtil.getAgenda(commandContext);
        executionEntityManager = processEngineConfiguration.getExecutionEntityManager();
        taskService = processEngineConfiguration.getTaskServiceConfiguration().getTaskService();
        eventDispatcher = processEngineConfiguration.getEventDispatcher();

        if (noAsyncJob) {
            commandContext.addAttribute("_NO_ASYNC_JOB", true);
        }
        commandContext.addAttribute("_CUSTOM_CMD_PARAMS", customCmdParams);

        TaskEntity task = taskService.getTask(taskId);
        // The opinion is saved as the task-local "_TASK_OPINION" before the task is deleted
        // further on.
        task.setVariableLocal("_TASK_OPINION", customCmdParams.getOpinion());

        if (variables != null && !variables.isEmpty()) {
            task.setVariables(variables);
        }

        JumpNodeInfo jumpNodeInfo = findJumpNode(task);

        // The target key from the subclass is looked up in the task's process definition.
        FlowElement targetNode = ProcessDefinitionUtil.getProcess(task.getProcessDefinitionId())
                .getFlowElement(jumpNodeInfo.targetNodeKey);
        commandContext.addAttribute("_REJECT_INFO", jumpNodeInfo);

        String mainDeleteReason = getMainDeleteReason();
        String subDeleteReason = getSubDeleteReason();
        CustomFlowableEngineEventType mainEventType = getMainEventType();
        CustomFlowableEngineEventType subEventType = getSubEventType();

        // Auto-complete is marked while the task still exists, before either jump path deletes it.
        FlowVariableUtils.markAutoComplete(commandContext, task, customCmdParams.getAutoCompleteFlag());

        // Any jump mode other than JUMP_MODE_SIMPLE, including null, takes the parallel path.
        if (ProcessUtils.JUMP_MODE_SIMPLE.equals(jumpNodeInfo.jumpMode)) {
            jumpSimple(task, targetNode, mainDeleteReason, subDeleteReason, mainEventType, subEventType);
        } else {
            jumpParallel(task, targetNode, mainDeleteReason, subDeleteReason, mainEventType, subEventType);
        }
        return null;
    }

    protected abstract String getMainDeleteReason();

    protected abstract String getSubDeleteReason();

    protected abstract CustomFlowableEngineEventType getMainEventType();

    protected abstract CustomFlowableEngineEventType getSubEventType();

    /**
     * Deletes every task of the process instance, dispatching the main event for the acting task
     * and the sub event for the others. It then sends sub events for running start-fill tasks and
     * deletes each child execution of the process-instance execution. Last, it starts one new
     * child at the target, so no other branch of the instance survives.
     */
    private void jumpSimple(TaskEntity task, FlowElement targetNode,
                            String mainDeleteReason, String subDeleteReason,
                            CustomFlowableEngineEventType mainEventType,
                            CustomFlowableEngineEventType subEventType) {
        String processInstanceId = task.getProcessInstanceId();
        List<TaskEntity> tasks = taskService.findTasksByProcessInstanceId(processInstanceId);

        for (TaskEntity t : tasks) {
            if (t.getId().equals(task.getId())) {
                TaskHelper.deleteTask(t, mainDeleteReason, false, true, true);
                eventDispatcher.dispatchEvent(
                        new CustomFlowableEntityEvent(t, mainEventType),
                        processEngineConfiguration.getEngineCfgKey());
            } else {
                TaskHelper.deleteTask(t, subDeleteReason, false, true, true);
                eventDispatcher.dispatchEvent(
                        new CustomFlowableEntityEvent(t, subEventType),
                        processEngineConfiguration.getEngineCfgKey());
            }
        }

        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(task);
        List<FlowTask> flowTasks = flowDataHelperService.listRunningStartFillTask(flowInfoVariables.getFlowInstanceId());
        for (FlowTask flowTask : flowTasks) {
            eventDispatcher.dispatchEvent(
                    new CustomFlowableEntityEvent(flowTask, processInstanceId, subEventType),
                    processEngineConfiguration.getEngineCfgKey());
        }

        // In the engine the process instance id is also the id of its top execution, whose
        // children are the active branches.
        ExecutionEntity processExecution = executionEntityManager.findById(processInstanceId);
        for (ExecutionEntity execution : processExecution.getExecutions()) {
            ProcessUtils.deleteExecutionAndChild(executionEntityManager, execution, subDeleteReason);
        }

        ExecutionEntity childExecution = executionEntityManager.createChildExecution(processExecution);
        childExecution.setCurrentFlowElement(targetNode);
        flowableEngineAgenda.planContinueProcessOperation(childExecution);
    }

    /**
     * Touches only the branch holding the task. Example: when the task is one of three parallel
     * multi-instance instances, the acting execution is deleted, then the other two and their
     * tasks, then the multi-instance root. The target is then started in the scope that contains
     * the multi-instance activity.
     */
    private void jumpParallel(TaskEntity task, FlowElement targetNode,
                              String mainDeleteReason, String subDeleteReason,
                              CustomFlowableEngineEventType mainEventType,
                              CustomFlowableEngineEventType subEventType) {
        ExecutionEntity taskExecution = executionEntityManager.findById(task.getExecutionId());
        ExecutionEntity parentExecution = taskExecution.getParent();
        List<TaskEntity> tasks = taskService.findTasksByExecutionId(taskExecution.getId());

        // Only the acting task is deleted one by one here; the others on this execution get the
        // sub event and are removed with the execution below.
        for (TaskEntity t : tasks) {
            if (t.getId().equals(task.getId())) {
                TaskHelper.deleteTask(t, mainDeleteReason, false, true, true);
                eventDispatcher.dispatchEvent(new CustomFlowableEntityEvent(t, mainEventType),
                        processEngineConfiguration.getEngineCfgKey());
            } else {
                eventDispatcher.dispatchEvent(new CustomFlowableEntityEvent(t, subEventType),
                        processEngineConfiguration.getEngineCfgKey());
            }
        }
        executionEntityManager.deleteExecutionAndRelatedData(taskExecution, subDeleteReason, false);

        // For a multi-instance child the new token must not start under the multi-instance root,
        // which is about to be removed, so the parent moves up one level first.
        if (parentExecution.isMultiInstanceRoot()) {
            ExecutionEntity miExecution = parentExecution;
            parentExecution = parentExecution.getParent();
            for (ExecutionEntity child : miExecution.getExecutions()) {
                if (!child.getId().equals(taskExecution.getId())) {
                    for (TaskEntity childTask : taskService.findTasksByExecutionId(child.getId())) {
                        eventDispatcher.dispatchEvent(
                                new CustomFlowableEntityEvent(childTask, subEventType),
                                processEngineConfiguration.getEngineCfgKey());
                    }
                    executionEntityManager.deleteExecutionAndRelatedData(child, subDeleteReason, false);
                }
            }
            executionEntityManager.deleteExecutionAndRelatedData(miExecution, subDeleteReason, false);
        }

        ExecutionEntity childExecution = executionEntityManager.createChildExecution(parentExecution);
        childExecution.setCurrentFlowElement(targetNode);
        flowableEngineAgenda.planContinueProcessOperation(childExecution);
    }


    protected abstract JumpNodeInfo findJumpNode(TaskEntity task);

    /**
     * Immutable result of findJumpNode. jumpMode is compared with ProcessUtils.JUMP_MODE_SIMPLE,
     * and the whole object is published as "_REJECT_INFO".
     */
    public static class JumpNodeInfo {
        private final String sourceNodeKey;
        private final String targetNodeKey;
        private final Integer jumpMode;

        /**
         * @param sourceNodeKey 源节点
         * @param targetNodeKey 目标节点
         * @param jumpMode      跳转方式
         */
        public JumpNodeInfo(String sourceNodeKey, String targetNodeKey, Integer jumpMode) {
            this.sourceNodeKey = sourceNodeKey;
            this.targetNodeKey = targetNodeKey;
            this.jumpMode = jumpMode;
        }

        public String getSourceNodeKey() {
            return sourceNodeKey;
        }

        public String getTargetNodeKey() {
            return targetNodeKey;
        }

        public Integer getJumpMode() {
            return jumpMode;
        }
    }
}
