/*
 * Withdraws the current task from a countersign. The task is checked, announced, logged and
 * deleted with the SIGN_WAIVER reason, and then its execution is marked with that reason and a
 * trigger operation is planned on the agenda. Unlike the approve and reject commands, it calls no
 * multi-instance behavior directly; the planned trigger runs when the engine works through its
 * agenda. A pending delegated task cannot be waived.
 */
package com.renrelin.mp.flow.flowable.flow.command;

import com.renrelin.mp.flow.api.task.enums.FlowTaskDeleteReason;
import com.renrelin.mp.flow.flowable.flow.constant.CustomFlowableEngineEventType;
import com.renrelin.mp.flow.flowable.flow.event.CustomFlowableEntityEvent;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.flowable.common.engine.api.FlowableException;
import org.flowable.common.engine.api.delegate.event.FlowableEventDispatcher;
import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.engine.impl.persistence.entity.ExecutionEntity;
import org.flowable.engine.impl.util.BpmnLoggingSessionUtil;
import org.flowable.engine.impl.util.CommandContextUtil;
import org.flowable.engine.impl.util.TaskHelper;
import org.flowable.task.api.DelegationState;
import org.flowable.task.service.impl.persistence.entity.TaskEntity;

public class SignWaiverCmd extends BaseSignCmd {

    public SignWaiverCmd(String taskId, CustomCmdParams customCmdParams, Map<String, Object> variables) {
        super(taskId, customCmdParams, variables);
    }

    @Override
    protected void doAction(CommandContext commandContext) {
        // handleCurrentTask deletes the task, so the execution is looked up afterwards by the
        // execution id that the task entity still holds.
        handleCurrentTask(task);
        ExecutionEntity currentExecution = processEngineConfiguration.getExecutionEntityManager().findById(task.getExecutionId());
        currentExecution.setDeleteReason(FlowTaskDeleteReason.SIGN_WAIVER.name());
        CommandContextUtil.getAgenda(commandContext).planTriggerExecutionOperation(currentExecution);
    }

    private void handleCurrentTask(TaskEntity task) {
        // Only a PENDING delegation is refused, and this happens before any event or deletion.
        if (task.getDelegationState() != null && task.getDelegationState() == DelegationState.PENDING) {
            throw new FlowableException("A delegated task cannot be completed, but should be resolved instead.");
        }
        FlowableEventDispatcher eventDispatcher = processEngineConfiguration.getEventDispatcher();
        eventDispatcher.dispatchEvent(new CustomFlowableEntityEvent(task, CustomFlowableEngineEventType.SIGN_WAIVER), processEngineConfiguration.getEngineCfgKey());
        if (processEngineConfiguration.isLoggingSessionEnabled() && task.getExecutionId() != null) {
            String taskLabel;
            // A task with a null or empty name is labelled by its id instead; for example, a blank
            // name puts the task id into the log message.
            if (StringUtils.isNotEmpty(task.getName())) {
                taskLabel = task.getName();
            } else {
                taskLabel = task.getId();
            }
            ExecutionEntity execution = CommandContextUtil.getExecutionEntityManager().findById(task.getExecutionId());
            // If the execution id no longer resolves to an execution, the log entry is simply
            // skipped.
            if (execution != null) {
                BpmnLoggingSessionUtil.addLoggingData(CustomFlowableEngineEventType.SIGN_WAIVER.name(), "User task '" + taskLabel + "' rollBack to pervious",
                        task, execution);
            }
        }
        // The event and the log entry are both produced before deletion, while the task entity
        // still holds its data.
        TaskHelper.deleteTask(task, FlowTaskDeleteReason.SIGN_WAIVER.name(), false, true, true);
    }
}
