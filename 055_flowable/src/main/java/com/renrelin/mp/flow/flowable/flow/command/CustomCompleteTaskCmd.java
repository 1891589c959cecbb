/*
 * Completes a task through Flowable's CompleteTaskCmd and stores the opinion as the task-local
 * variable "_TASK_OPINION". Before the standard completion runs, it adds the custom parameters and
 * an optional "_NO_ASYNC_JOB" flag to the command context, and marks the task for auto-completion
 * through FlowVariableUtils.
 */
package com.renrelin.mp.flow.flowable.flow.command;

import com.renrelin.mp.flow.flowable.util.FlowVariableUtils;

import java.util.Collections;
import java.util.Map;

import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.engine.impl.cmd.CompleteTaskCmd;
import org.flowable.task.service.impl.persistence.entity.TaskEntity;

public class CustomCompleteTaskCmd extends CompleteTaskCmd {

    private final boolean noAsyncJob;

    private final CustomCmdParams customCmdParams;

    public CustomCompleteTaskCmd(String taskId, Map<String, Object> variables, CustomCmdParams customCmdParams,
                                 boolean noAsyncJob) {
        // customCmdParams must be non-null because its opinion is read here, before the field is
        // set.
        super(taskId, variables, Collections.singletonMap("_TASK_OPINION", customCmdParams.getOpinion()),
                null, null);
        this.noAsyncJob = noAsyncJob;
        this.customCmdParams = customCmdParams;
    }

    @Override
    protected Void execute(CommandContext commandContext, TaskEntity task) {
        // When false, no attribute is added at all instead of a false value.
        if (this.noAsyncJob) {
            commandContext.addAttribute("_NO_ASYNC_JOB", true);
        }
        commandContext.addAttribute("_CUSTOM_CMD_PARAMS", customCmdParams);
        FlowVariableUtils.markAutoComplete(commandContext, task, customCmdParams.getAutoCompleteFlag());
        // The attributes and the auto-complete mark are set before the standard completion, so
        // listeners fired by it can read them.
        return super.execute(commandContext, task);
    }
}
