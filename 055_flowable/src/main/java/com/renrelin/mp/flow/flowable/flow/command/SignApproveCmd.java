/*
 * Records an acknowledged countersign on one multi-instance user task and lets that instance
 * leave. doAction refuses a pending delegated task, runs the task's "delete" listeners and the
 * identity-link interceptor, and dispatches a SIGN_APPROVE event. It then deletes the task with
 * the SIGN_APPROVE reason and passes the task's execution to the node's
 * MultiInstanceActivityBehavior. The task's element must be a UserTask with a multi-instance
 * behavior, or the casts fail.
 */
package com.renrelin.mp.flow.flowable.flow.command;

import com.renrelin.mp.flow.api.task.enums.FlowTaskDeleteReason;
import com.renrelin.mp.flow.flowable.flow.constant.CustomFlowableEngineEventType;
import com.renrelin.mp.flow.flowable.flow.event.CustomFlowableEntityEvent;

import java.util.Map;

import org.flowable.bpmn.model.UserTask;
import org.flowable.common.engine.api.FlowableException;
import org.flowable.common.engine.api.delegate.event.FlowableEventDispatcher;
import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.engine.impl.bpmn.behavior.MultiInstanceActivityBehavior;
import org.flowable.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.flowable.engine.impl.persistence.entity.ExecutionEntity;
import org.flowable.engine.impl.persistence.entity.ExecutionEntityManager;
import org.flowable.engine.impl.util.CommandContextUtil;
import org.flowable.engine.impl.util.ProcessDefinitionUtil;
import org.flowable.engine.impl.util.TaskHelper;
import org.flowable.task.api.DelegationState;

/**
 * description: 会签 已阅
 */
public class SignApproveCmd extends BaseSignCmd {

	public SignApproveCmd(String taskId, CustomCmdParams customCmdParams, Map<String, Object> variables, boolean noAsyncJob) {
		super(taskId, customCmdParams, variables, noAsyncJob);
	}

	@Override
	protected void doAction(CommandContext commandContext) {
		// Only PENDING blocks the command; a resolved or absent delegation state passes.
		if (task.getDelegationState() != null && task.getDelegationState() == DelegationState.PENDING) {
			throw new FlowableException("A delegated task cannot be completed, but should be resolved instead.");
		}
		// The configuration is read from the commandContext passed in, before any listener or
		// event runs.
		ProcessEngineConfigurationImpl processEngineConfiguration = CommandContextUtil.getProcessEngineConfiguration(commandContext);

		processEngineConfiguration.getListenerNotificationHelper().executeTaskListeners(task, "delete");

		// The interceptor step runs only when the engine has one configured; without it this step
		// is skipped.
		if (processEngineConfiguration.getIdentityLinkInterceptor() != null) {
			processEngineConfiguration.getIdentityLinkInterceptor().handleCompleteTask(task);
		}

		FlowableEventDispatcher eventDispatcher = processEngineConfiguration.getEventDispatcher();
		UserTask flowElement = (UserTask)ProcessDefinitionUtil.getProcess(task.getProcessDefinitionId()).getFlowElement(task.getTaskDefinitionKey());
		eventDispatcher.dispatchEvent(new CustomFlowableEntityEvent(task, CustomFlowableEngineEventType.SIGN_APPROVE), processEngineConfiguration.getEngineCfgKey());

		ExecutionEntityManager executionEntityManager = processEngineConfiguration.getExecutionEntityManager();
		// The execution is found by the task's execution id before deleteTask runs, and this same
		// entity is later passed to leave.
		ExecutionEntity currentExecution = executionEntityManager.findById(task.getExecutionId());

		TaskHelper.deleteTask(task, FlowTaskDeleteReason.SIGN_APPROVE.name(), false, true, true);

		MultiInstanceActivityBehavior behavior = (MultiInstanceActivityBehavior)flowElement.getBehavior();
		// The delete reason is set before leave, so the execution already carries SIGN_APPROVE
		// when the multi-instance behavior handles it.
		currentExecution.setDeleteReason(FlowTaskDeleteReason.SIGN_APPROVE.name());
		behavior.leave(currentExecution);
	}
}
