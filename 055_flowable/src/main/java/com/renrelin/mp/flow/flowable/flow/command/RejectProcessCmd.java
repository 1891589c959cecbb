/*
 * Rejects a process from one task. It records the opinion and variables on that task, deletes
 * every active task of the instance, and then deletes the process instance through the runtime
 * service. The rejecting task is deleted with the REJECT reason and event. Every other task gets
 * NODE_REJECT for both. The context attributes are set before any deletion, so code running later
 * in the same command context can read them.
 */
package com.renrelin.mp.flow.flowable.flow.command;

import com.renrelin.mp.flow.api.task.enums.FlowTaskDeleteReason;
import com.renrelin.mp.flow.flowable.flow.constant.CustomFlowableEngineEventType;
import com.renrelin.mp.flow.flowable.flow.event.CustomFlowableEntityEvent;
import com.renrelin.mp.flow.flowable.util.FlowVariableUtils;

import java.util.List;
import java.util.Map;

import org.flowable.common.engine.api.delegate.event.FlowableEventDispatcher;
import org.flowable.common.engine.impl.interceptor.Command;
import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.flowable.engine.impl.util.CommandContextUtil;
import org.flowable.engine.impl.util.TaskHelper;
import org.flowable.task.service.TaskService;
import org.flowable.task.service.impl.persistence.entity.TaskEntity;

/**
 * reject flow: delete all tasks and the process instance
 */
public class RejectProcessCmd implements Command<Void> {

    private final String taskId;

    private final CustomCmdParams customCmdParams;

    private final Map<String, Object> variables;

    /**
     * When true, _NO_ASYNC_JOB is set to true on the command context; when false the attribute is
     * not added at all.
     */
    private final boolean noAsyncJob;

    public RejectProcessCmd(
            String taskId,
            CustomCmdParams customCmdParams,
            Map<String, Object> variables,
            boolean noAsyncJob) {
        this.taskId = taskId;
        this.customCmdParams = customCmdParams;
        this.variables = variables;
        this.noAsyncJob = noAsyncJob;
    }

    @Override
    public Void execute(CommandContext commandContext) {
        if (noAsyncJob) {
            commandContext.addAttribute("_NO_ASYNC_JOB", true);
        }
        commandContext.addAttribute("_CUSTOM_CMD_PARAMS", customCmdParams);
        ProcessEngineConfigurationImpl processEngineConfiguration = CommandContextUtil.getProcessEngineConfiguration(commandContext);
        TaskService taskService = processEngineConfiguration.getTaskServiceConfiguration().getTaskService();
        FlowableEventDispatcher eventDispatcher = processEngineConfiguration.getEventDispatcher();
        TaskEntity task = taskService.getTask(taskId);
        // The list is read once from the rejecting task's instance and includes that task itself,
        // which the loop singles out by id.
        List<TaskEntity> tasks = taskService.findTasksByProcessInstanceId(task.getProcessInstanceId());
        String mainDeleteReason = FlowTaskDeleteReason.REJECT.name();
        // The opinion and variables are written while the task still exists, before the loop
        // deletes it.
        task.setVariableLocal("_TASK_OPINION", customCmdParams.getOpinion());
        // 设置变量
        if (variables != null && !variables.isEmpty()) {
            task.setVariables(variables);
        }
        // 设置是否自动完成标志
        FlowVariableUtils.markAutoComplete(commandContext, task, customCmdParams.getAutoCompleteFlag());
        for (TaskEntity t : tasks) {
            if (t.getId().equals(task.getId())) {
                // No cascade is used, and task listeners and events fire for each deletion.
                TaskHelper.deleteTask(t, mainDeleteReason, false, true, true);
                eventDispatcher.dispatchEvent(
                        new CustomFlowableEntityEvent(t, CustomFlowableEngineEventType.REJECT),
                        processEngineConfiguration.getEngineCfgKey());
            } else {
                TaskHelper.deleteTask(t, FlowTaskDeleteReason.NODE_REJECT.name(), false, true, true);
                // 触发流程节点被退回事件
                eventDispatcher.dispatchEvent(
                        new CustomFlowableEntityEvent(t, CustomFlowableEngineEventType.NODE_REJECT),
                        processEngineConfiguration.getEngineCfgKey());
            }
        }
        // Removing the process instance last ends the flow, with REJECT as the reason.
        CommandContextUtil.getProcessEngineConfiguration().getRuntimeService().deleteProcessInstance(task.getProcessInstanceId(), mainDeleteReason);
        return null;
    }
}
