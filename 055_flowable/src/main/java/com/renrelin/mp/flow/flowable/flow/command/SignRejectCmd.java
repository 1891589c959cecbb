/*
 * Records a countersign refusal on one multi-instance user task. It dispatches a SIGN_REJECT
 * event, deletes the task with the SIGN_REJECT reason, and passes the task's execution, marked
 * with the same reason, to the node's MultiInstanceActivityBehavior. Nothing checks the delegation
 * state, runs a listener or takes an identity-link step before the event.
 */
package com.renrelin.mp.flow.flowable.flow.command;

import com.renrelin.mp.flow.api.task.enums.FlowTaskDeleteReason;
import com.renrelin.mp.flow.flowable.flow.constant.CustomFlowableEngineEventType;
import com.renrelin.mp.flow.flowable.flow.event.CustomFlowableEntityEvent;

import java.util.Map;

import org.flowable.bpmn.model.UserTask;
import org.flowable.common.engine.api.delegate.event.FlowableEventDispatcher;
import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.engine.impl.bpmn.behavior.MultiInstanceActivityBehavior;
import org.flowable.engine.impl.persistence.entity.ExecutionEntity;
import org.flowable.engine.impl.persistence.entity.ExecutionEntityManager;
import org.flowable.engine.impl.util.ProcessDefinitionUtil;
import org.flowable.engine.impl.util.TaskHelper;

/**
 * description: 会签 拒绝
 */
public class SignRejectCmd extends BaseSignCmd {

	public SignRejectCmd(String taskId, CustomCmdParams customCmdParams, Map<String, Object> variables, boolean noAsyncJob) {
		super(taskId, customCmdParams, variables, noAsyncJob);
	}

	@Override
	protected void doAction(CommandContext commandContext) {
		// Uses the processEngineConfiguration and task fields from BaseSignCmd rather than reading
		// the configuration from commandContext.
		FlowableEventDispatcher eventDispatcher = processEngineConfiguration.getEventDispatcher();
		// The cast assumes the task's definition key names a UserTask in its process model; any
		// other element type throws ClassCastException.
		UserTask flowElement = (UserTask)ProcessDefinitionUtil.getProcess(task.getProcessDefinitionId()).getFlowElement(task.getTaskDefinitionKey());
		eventDispatcher.dispatchEvent(new CustomFlowableEntityEvent(task, CustomFlowableEngineEventType.SIGN_REJECT), processEngineConfiguration.getEngineCfgKey());

		ExecutionEntityManager executionEntityManager = processEngineConfiguration.getExecutionEntityManager();
		// The execution is looked up before the task is deleted, and the same entity is then given
		// the reason and passed to leave.
		ExecutionEntity currentExecution = executionEntityManager.findById(task.getExecutionId());

		TaskHelper.deleteTask(task, FlowTaskDeleteReason.SIGN_REJECT.name(), false, true, true);

		// The behavior must be multi-instance, so this command applies only to tasks on
		// multi-instance user tasks.
		MultiInstanceActivityBehavior behavior = (MultiInstanceActivityBehavior)flowElement.getBehavior();
		currentExecution.setDeleteReason(FlowTaskDeleteReason.SIGN_REJECT.name());
		behavior.leave(currentExecution);
	}
}
