/*
 * Returns the user ids linked to a multi-instance task, read from local variables on its
 * multi-instance root execution. A JSON string array stored under multiInstanceAssignees is
 * returned in full. Otherwise a JSON list under sequentialAssignee is filtered to the entries
 * still waiting. An unknown task id, or neither variable holding a string, gives an empty list.
 */
package com.renrelin.mp.flow.flowable.flow.command;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.flow.flowable.flow.model.AssigneeVar;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.flowable.common.engine.impl.interceptor.Command;
import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.engine.delegate.DelegateExecution;
import org.flowable.engine.impl.persistence.entity.ExecutionEntity;
import org.flowable.engine.impl.persistence.entity.ExecutionEntityManager;
import org.flowable.engine.impl.util.CommandContextUtil;
import org.flowable.engine.impl.util.ExecutionGraphUtil;
import org.flowable.task.service.TaskService;
import org.flowable.task.service.impl.persistence.entity.TaskEntity;

public class ListWaitSequenceAssigneesCmd implements Command<List<Long>> {

    private final String taskId;

    public ListWaitSequenceAssigneesCmd(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public List<Long> execute(CommandContext commandContext) {
        TaskService taskService = CommandContextUtil.getTaskService(commandContext);
        TaskEntity task = taskService.getTask(taskId);
        if (task == null) {
            return Collections.emptyList();
        }
        ExecutionEntityManager executionEntityManager = CommandContextUtil.getExecutionEntityManager(commandContext);
        ExecutionEntity execution = executionEntityManager.findById(task.getExecutionId());
        // The lists are local variables of the multi-instance root, so the lookup walks up from
        // the task's own execution.
        DelegateExecution rootExecution = ExecutionGraphUtil.getMultiInstanceRootExecution(execution);
        // 会签
        Object assigneeCollection = rootExecution.getVariableLocal("multiInstanceAssignees");
        // The parallel list takes precedence; the sequential variable is only read when this one
        // is not a string.
        if (assigneeCollection instanceof String) {
            // For example, a stored value of ["12","34"] yields [12, 34]; an id that is not
            // numeric throws NumberFormatException.
            return JSON.parseArray(assigneeCollection.toString(), String.class)
                    .stream()
                    .mapToLong(Long::parseLong)
                    .boxed()
                    .collect(Collectors.toList());
        }
        // 顺序会签
        assigneeCollection = rootExecution.getVariableLocal("sequentialAssignee");
        if (assigneeCollection instanceof String) {
            List<AssigneeVar> assigneeVars = JSON.parseArray(assigneeCollection.toString(), AssigneeVar.class);
            return assigneeVars
                    .stream()
                    .filter(v -> Boolean.FALSE.equals(v.getInvoke()))
                    .map(v -> Long.parseLong(v.getUserId()))
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }
}
