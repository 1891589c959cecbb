/*
 * Hands an active task to another user under a delegation rule, recording the rule id on the task
 * as the local variable "_DELEGATION_RULE_ID". NeedsActiveTaskCmd loads the task and passes it to
 * execute.
 */
package com.renrelin.mp.flow.flowable.flow.command;

import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.engine.impl.cmd.NeedsActiveTaskCmd;
import org.flowable.engine.impl.util.TaskHelper;
import org.flowable.task.service.impl.persistence.entity.TaskEntity;

public class CustomDelegateTaskCmd extends NeedsActiveTaskCmd<Void> {

    private final long userId;
    private final long delegationRuleId;

    public CustomDelegateTaskCmd(String taskId, long userId, long delegationRuleId) {
        super(taskId);
        this.userId = userId;
        this.delegationRuleId = delegationRuleId;
    }

    @Override
    protected Void execute(CommandContext commandContext, TaskEntity task) {
        task.setVariableLocal("_DELEGATION_RULE_ID", delegationRuleId);
        // The owner is set only while empty, so after a chain of delegations it still holds the
        // assignee from before the first one.
        if (task.getOwner() == null) {
            task.setOwner(task.getAssignee());
        }
        // The user id is stored as its decimal string, for example 42 becomes "42".
        TaskHelper.changeTaskAssignee(task, String.valueOf(userId));
        return null;
    }
}
