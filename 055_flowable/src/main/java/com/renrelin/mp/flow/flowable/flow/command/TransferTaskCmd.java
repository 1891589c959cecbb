/*
 * Reassigns a task to a new assignee along one of two paths chosen by the domain task's type.
 * Starter-fill and draft tasks take a direct path that writes variables onto the process instance
 * and dispatches a TRANSFER_TASK event carrying the new assignee id and the process instance id,
 * without loading any engine task. Every other type goes through NeedsActiveTaskCmd, which loads
 * the active engine task by id and hands it to the two-argument execute. There the owner, an
 * opinion variable, the variables and the assignee change are applied.
 */
package com.renrelin.mp.flow.flowable.flow.command;

import com.renrelin.mp.flow.api.task.enums.FlowTaskType;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstance;
import com.renrelin.mp.flow.domain.task.entity.FlowTask;
import com.renrelin.mp.flow.flowable.flow.constant.CustomFlowableEngineEventType;
import com.renrelin.mp.flow.flowable.flow.event.CustomFlowableEntityEvent;

import java.util.Map;

import org.flowable.common.engine.api.delegate.event.FlowableEventDispatcher;
import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.engine.RuntimeService;
import org.flowable.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.flowable.engine.impl.cmd.NeedsActiveTaskCmd;
import org.flowable.engine.impl.util.CommandContextUtil;
import org.flowable.engine.impl.util.TaskHelper;
import org.flowable.task.service.impl.persistence.entity.TaskEntity;

public class TransferTaskCmd extends NeedsActiveTaskCmd<Void> {

    /**
     * Keys under which the direct path appends the new assignee and the process instance id to the
     * TRANSFER_TASK event for listeners.
     */
    public static final String PARAM_NEW_ASSIGNEE_ID = "newAssigneeId";
    public static final String PARAM_PROCESS_INSTANCE_ID = "processInstanceId";
    private final FlowTask flowTask;
    private final FlowInstance flowInstance;
    private final Long newAssigneeId;
    private final transient Map<String, Object> variables;
    private final CustomCmdParams customCmdParams;

    public TransferTaskCmd(FlowTask flowTask, FlowInstance flowInstance,
            Long newAssigneeId, Map<String, Object> variables, CustomCmdParams customCmdParams) {
        // flowTask must be non-null, since its task id is read here; NeedsActiveTaskCmd uses that
        // id only on the non-direct path.
        super(flowTask.getTaskId());
        this.flowTask = flowTask;
        this.flowInstance = flowInstance;
        this.newAssigneeId = newAssigneeId;
        this.variables = variables;
        this.customCmdParams = customCmdParams;
    }

    @Override
    public Void execute(CommandContext commandContext) {
        // STARTER_FILL and DRAFT tasks skip the active-task lookup, so they need no matching
        // engine task.
        if (FlowTaskType.STARTER_FILL.equals(flowTask.getTaskType()) || FlowTaskType.DRAFT.equals(flowTask.getTaskType())) {
            return executeDirect(commandContext);
        } else {
            return super.execute(commandContext);
        }
    }

    private Void executeDirect(CommandContext commandContext) {
        commandContext.addAttribute("_CUSTOM_CMD_PARAMS", customCmdParams);
        // Reads the engine configuration from the active command context, as the direct path has
        // no engine task to start from.
        ProcessEngineConfigurationImpl engineConfiguration = CommandContextUtil.getProcessEngineConfiguration();
        String processInstanceId = flowInstance.getProcessInstanceId();
        if (variables != null && !variables.isEmpty()) {
            RuntimeService runtimeService = engineConfiguration.getRuntimeService();
            runtimeService.setVariables(processInstanceId, variables);
        }

        FlowableEventDispatcher eventDispatcher = engineConfiguration.getEventDispatcher();
        CustomFlowableEntityEvent event = new CustomFlowableEntityEvent(flowTask, processInstanceId,
                CustomFlowableEngineEventType.TRANSFER_TASK);
        event.setExecutionId(processInstanceId);
        event.setProcessInstanceId(processInstanceId);
        event.setScopeType("bpmn");
        event.addAppendParam(PARAM_NEW_ASSIGNEE_ID, newAssigneeId);
        event.addAppendParam(PARAM_PROCESS_INSTANCE_ID, processInstanceId);
        eventDispatcher.dispatchEvent(event,
                engineConfiguration.getEngineCfgKey());
        return null;
    }

    /**
     * Called by NeedsActiveTaskCmd with the loaded engine task once the active-task checks pass.
     */
    @Override
    protected Void execute(CommandContext commandContext, TaskEntity task) {

        // The first transfer records the current assignee as owner, and later transfers keep it:
        // in a chain from A to B to C, A stays owner.
        String owner = task.getOwner();
        if (owner == null) {
            task.setOwner(task.getAssignee());
        }

        commandContext.addAttribute("_CUSTOM_CMD_PARAMS", customCmdParams);
        // The opinion is stored as a task-local variable under _TASK_OPINION, so customCmdParams
        // must be non-null on this path.
        task.setVariableLocal("_TASK_OPINION", customCmdParams.getOpinion());
        if (variables != null && !variables.isEmpty()) {
            task.setVariables(variables);
        }
        // newAssigneeId must be non-null because toString is called on it; TaskHelper performs the
        // assignee change on the engine task.
        TaskHelper.changeTaskAssignee(task, this.newAssigneeId.toString());

        return null;
    }
}
