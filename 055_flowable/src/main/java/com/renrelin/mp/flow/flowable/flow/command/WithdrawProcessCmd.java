/*
 * Withdraws a running process instance back to its submit node, all inside one Flowable command.
 * The command deletes every active task, then removes every execution below the root, then creates
 * one fresh child execution on the node after the start event and plans its continuation. Each
 * deleted engine task and each running start-fill task gets a custom PROCESS_WITHDRAW entity
 * event, and a final FlowableWithdrawProcessEvent marks completion. The execution entity manager
 * is captured in execute and reused by the recursive delete helper, so that helper only works
 * after execute has set it.
 */
package com.renrelin.mp.flow.flowable.flow.command;

import com.renrelin.mp.flow.api.instance.vo.FlowInfoVariables;
import com.renrelin.mp.flow.api.task.enums.FlowTaskDeleteReason;
import com.renrelin.mp.flow.domain.task.entity.FlowTask;
import com.renrelin.mp.flow.flowable.flow.constant.CustomFlowableEngineEventType;
import com.renrelin.mp.flow.flowable.flow.event.CustomFlowableEntityEvent;
import com.renrelin.mp.flow.flowable.flow.event.FlowableWithdrawProcessEvent;
import com.renrelin.mp.flow.flowable.util.FlowVariableUtils;
import com.renrelin.mp.flow.flowable.util.ProcessUtils;
import com.renrelin.mp.flow.infra.service.FlowDataHelperService;

import java.util.List;
import java.util.Map;

import org.flowable.bpmn.model.FlowElement;
import org.flowable.bpmn.model.FlowNode;
import org.flowable.bpmn.model.SequenceFlow;
import org.flowable.common.engine.api.delegate.event.FlowableEventDispatcher;
import org.flowable.common.engine.impl.interceptor.Command;
import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.engine.FlowableEngineAgenda;
import org.flowable.engine.RuntimeService;
import org.flowable.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.flowable.engine.impl.persistence.entity.ExecutionEntity;
import org.flowable.engine.impl.persistence.entity.ExecutionEntityManager;
import org.flowable.engine.impl.util.CommandContextUtil;
import org.flowable.engine.impl.util.ProcessDefinitionUtil;
import org.flowable.engine.impl.util.TaskHelper;
import org.flowable.engine.runtime.ProcessInstance;
import org.flowable.task.service.TaskService;
import org.flowable.task.service.impl.persistence.entity.TaskEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
  *1.删除全部活动任务
  *2.删除流程实例下的全部子ExecutionEntity，保留原始流程
  *3.生成一个新的execution,指向用户提交节点
 */
public class WithdrawProcessCmd implements Command<Void> {
	private final Logger logger = LoggerFactory.getLogger(this.getClass());
    private final String processInstanceId;
    private final Map<String, Object> variables;
    private final CustomCmdParams customCmdParams;
    /**
     * Not final because it is assigned inside execute; deleteExecutionAndChild depends on that
     * assignment having happened.
     */
    private ExecutionEntityManager executionEntityManager;
    private final FlowDataHelperService flowDataHelperService;

    public WithdrawProcessCmd(String processInstanceId, CustomCmdParams customCmdParams, Map<String, Object> variables, FlowDataHelperService flowDataHelperService) {
        this.processInstanceId = processInstanceId;
        this.customCmdParams = customCmdParams;
        this.variables = variables;
        this.flowDataHelperService = flowDataHelperService;
    }

    @Override
    public Void execute(CommandContext commandContext) {
        logger.info("撤回流程实例开始 processInstanceId:{}", processInstanceId);
        // Puts the caller's params into the command context so code running within the same
        // command can look them up by this key.
        commandContext.addAttribute("_CUSTOM_CMD_PARAMS", customCmdParams);
        ProcessEngineConfigurationImpl processEngineConfiguration = CommandContextUtil.getProcessEngineConfiguration(commandContext);
        FlowableEngineAgenda flowableEngineAgenda = CommandContextUtil.getAgenda(commandContext);
        executionEntityManager = processEngineConfiguration.getExecutionEntityManager();
        TaskService taskService = processEngineConfiguration.getTaskServiceConfiguration().getTaskService();
        FlowableEventDispatcher eventDispatcher = processEngineConfiguration.getEventDispatcher();
        RuntimeService runtimeService = processEngineConfiguration.getRuntimeService();
        //设置流程变量
		if (variables != null && !variables.isEmpty()) {
			// Variables are written before anything else in this command reads the instance; a
			// null or empty map skips the write.
			runtimeService.setVariables(processInstanceId, variables);
		}
        // The instance must still be running, since singleResult yields null when the query finds
        // nothing.
        ProcessInstance processInstance = runtimeService.createProcessInstanceQuery().processInstanceId(processInstanceId).singleResult();
        org.flowable.bpmn.model.Process process = ProcessDefinitionUtil.getProcess(processInstance.getProcessDefinitionId());
        // The start event is cast to FlowNode so its outgoing sequence flows can be read.
        FlowNode initialFlowElement = (FlowNode) process.getInitialFlowElement();
        //提交节点
        FlowElement targetFlowElement = ((SequenceFlow) initialFlowElement.getOutgoingFlows().get(0)).getTargetFlowElement();
        //撤回
        String deleteReason = FlowTaskDeleteReason.PROCESS_WITHDRAW.name();
        final CustomFlowableEngineEventType eventType = CustomFlowableEngineEventType.PROCESS_WITHDRAW;
        FlowInfoVariables flowInfoVariables = FlowVariableUtils.getFlowInfoVariables(runtimeService, processInstanceId);
        if (ProcessUtils.skipFirstNode(flowInfoVariables.getFlowProjectId())) {
            // The flag is put in the context only when skipFirstNode returns true for the flow
            // project id.
            commandContext.addAttribute("_RESUBMIT_CONTEXT", true);
        }
        // 1.删除全部活动任务
        List<TaskEntity> tasks = taskService.findTasksByProcessInstanceId(processInstanceId);
        // Each task is deleted with the PROCESS_WITHDRAW reason, and a custom event built from it
        // is dispatched right after, one per task.
        for (TaskEntity t : tasks) {
            TaskHelper.deleteTask(t, deleteReason, false, true, true);
            eventDispatcher.dispatchEvent(new CustomFlowableEntityEvent(t, eventType), processEngineConfiguration.getEngineCfgKey());
        }
        // Start-fill tasks come from the application's own data, not the engine, so their events
        // use the generic constructor with the process instance id passed explicitly.
        List<FlowTask> flowTasks = flowDataHelperService.listRunningStartFillTask(flowInfoVariables.getFlowInstanceId());
        for (FlowTask flowTask : flowTasks) {
            eventDispatcher.dispatchEvent(new CustomFlowableEntityEvent(flowTask, processInstanceId, eventType), processEngineConfiguration.getEngineCfgKey());
        }

        // 2.删除全部子execution
        ExecutionEntity processExecution = executionEntityManager.findById(processInstanceId);
        List<? extends ExecutionEntity> childExecutions = processExecution.getExecutions();
        // Children are removed before the new execution is created, so the loop never touches the
        // execution made below.
        for (ExecutionEntity execution : childExecutions) {
            deleteExecutionAndChild(execution, deleteReason);
        }
        // 3.生成新的execution
        ExecutionEntity childExecution = executionEntityManager.createChildExecution(processExecution);
        childExecution.setCurrentFlowElement(targetFlowElement);
        // Only planned here; the agenda runs the continue operation after execute returns, so the
        // process re-enters the submit node then.
        flowableEngineAgenda.planContinueProcessOperation(childExecution);
        // 4.抛出撤回成功流程事件
        FlowableWithdrawProcessEvent withdrawProcessEvent = new FlowableWithdrawProcessEvent(processInstanceId);
        // Dispatched last, after every deletion and the planned continuation, so listeners see the
        // withdraw as finished.
        eventDispatcher.dispatchEvent(withdrawProcessEvent, processEngineConfiguration.getEngineCfgKey());
        return null;
    }

    /**
     * 删除executionEntity及其全部子execution
     *
     * @param execution
     * @param subDeleteReason
     */
    private void deleteExecutionAndChild(ExecutionEntity execution, String subDeleteReason) {
        // Recurses depth-first, so for a root child A with child B, B is deleted before A and no
        // parent goes before its children.
        List<? extends ExecutionEntity> executions = execution.getExecutions();
        for (ExecutionEntity child : executions) {
            deleteExecutionAndChild(child, subDeleteReason);
        }
        // Marks the entity for update before the related data is deleted.
        execution.forceUpdate();
        executionEntityManager.deleteExecutionAndRelatedData(execution, subDeleteReason, false);
    }

}
