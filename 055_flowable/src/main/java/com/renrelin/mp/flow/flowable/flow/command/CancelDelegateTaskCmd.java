/*
 * Reverses a delegation on an active task, which the NeedsActiveTaskCmd base loads. It drops the
 * task-local "_DELEGATION_RULE_ID" and, when an owner is recorded, clears the owner and makes that
 * owner the assignee again.
 */
package com.renrelin.mp.flow.flowable.flow.command;

import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.engine.impl.cmd.NeedsActiveTaskCmd;
import org.flowable.engine.impl.util.TaskHelper;
import org.flowable.task.service.impl.persistence.entity.TaskEntity;

public class CancelDelegateTaskCmd extends NeedsActiveTaskCmd<Void> {


    public CancelDelegateTaskCmd(String taskId) {
        super(taskId);
    }

    @Override
    protected Void execute(CommandContext commandContext, TaskEntity task) {
        task.removeVariableLocal("_DELEGATION_RULE_ID");
        String owner = task.getOwner();
        // Without an owner only the variable is removed and the assignee is left unchanged.
        if (owner != null) {
            task.setOwner(null);
            TaskHelper.changeTaskAssignee(task, owner);
        }
        return null;
    }
}
