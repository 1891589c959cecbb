/*
 * Base for commands that act on a single task. execute sets the "_NO_ASYNC_JOB" and
 * "_CUSTOM_CMD_PARAMS" context attributes and loads the task into the shared task field. It saves
 * the opinion, marks auto-complete and applies any variables, and only then calls the subclass's
 * doAction.
 */
package com.renrelin.mp.flow.flowable.flow.command;

import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.flowable.util.FlowVariableUtils;

import java.util.Map;

import org.flowable.common.engine.impl.interceptor.Command;
import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.flowable.engine.impl.util.CommandContextUtil;
import org.flowable.task.service.TaskService;
import org.flowable.task.service.impl.persistence.entity.TaskEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseSignCmd implements Command<Void> {

    private final Logger logger = LoggerFactory.getLogger(getClass());
    protected final String taskId;
    private final CustomCmdParams customCmdParams;
    private final Map<String, Object> variables;
    private final boolean noAsyncJob;

    protected ProcessEngineConfigurationImpl processEngineConfiguration;
    protected TaskService taskService;
    protected TaskEntity task;

    /**
     * Defaults noAsyncJob to false, so a missing task raises an error.
     */
    protected BaseSignCmd(String taskId, CustomCmdParams customCmdParams, Map<String, Object> variables) {
        this(taskId, customCmdParams, variables, false);
    }

    protected BaseSignCmd(String taskId, CustomCmdParams customCmdParams, Map<String, Object> variables, boolean noAsyncJob) {
        this.taskId = taskId;
        this.customCmdParams = customCmdParams;
        this.variables = variables;
        this.noAsyncJob = noAsyncJob;
    }

    @Override
    public Void execute(CommandContext commandContext) {
        this.processEngineConfiguration = CommandContextUtil.getProcessEngineConfiguration(commandContext);
        taskService = processEngineConfiguration.getTaskServiceConfiguration().getTaskService();
        if (noAsyncJob) {
            commandContext.addAttribute("_NO_ASYNC_JOB", true);
        }
        commandContext.addAttribute("_CUSTOM_CMD_PARAMS", customCmdParams);
        task = taskService.getTask(taskId);
        // A missing task is skipped quietly only in noAsyncJob mode; otherwise it is logged and
        // turned into UNKNOWN_ERROR.
        if (task == null) {
            if (noAsyncJob) {
                return null;
            }
            logger.error("Task id [{}] not exist", taskId);
            throw new BaseI18nException(FlowErrorCode.UNKNOWN_ERROR);
        }
        task.setVariableLocal("_TASK_OPINION", customCmdParams.getOpinion());
        FlowVariableUtils.markAutoComplete(commandContext, task, customCmdParams.getAutoCompleteFlag());
        if (variables != null && !variables.isEmpty()) {
            task.setVariables(variables);
        }
        doAction(commandContext);
        return null;
    }

    /**
     * Runs after task, taskService and processEngineConfiguration have been set, so
     * implementations may use them.
     */
    protected abstract void doAction(CommandContext commandContext);


}
