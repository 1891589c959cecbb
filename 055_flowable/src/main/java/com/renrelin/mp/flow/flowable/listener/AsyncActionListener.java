/*
 * Once a Flowable command context has closed, gathers the async event-action tasks left on it
 * under two attributes, a map of lists and a plain list, and passes each group to
 * AsyncEventActionService. Both groups go through the same filter, which drops opted-out tasks
 * whose ids are recorded as auto-completed in that context. Only closed does work; the other
 * lifecycle hooks are empty.
 */
package com.renrelin.mp.flow.flowable.listener;

import com.renrelin.mp.flow.flowable.service.AsyncEventActionService;
import com.renrelin.mp.flow.flowable.service.AsyncEventActionTask;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.common.engine.impl.interceptor.CommandContextCloseListener;

/**
 * 异步事件任务处理监听器
 */
public class AsyncActionListener implements CommandContextCloseListener {

    // 需要异步更新任务执行信息属性
    public static final String ATTR_NAME = "asyncActionTasks";
    // 任何有变更的异步处理
    public static final String ATTR_ANY_CHANGE = "asyncAnyChange";

    private final AsyncEventActionService asyncEventActionService;

    public AsyncActionListener(AsyncEventActionService asyncEventActionService) {
        this.asyncEventActionService = asyncEventActionService;
    }

    @Override
    public void closing(CommandContext commandContext) {
    }

    @Override
    public void afterSessionsFlush(CommandContext commandContext) {

    }

    @Override
    public void closed(CommandContext commandContext) {
        // 此处要特别注意，commandContext已经被关闭，请不要去拿会话中的数据
        Map<Long, List<AsyncEventActionTask>> anyChangeTaskMap = (Map<Long, List<AsyncEventActionTask>>) commandContext.getAttribute(ATTR_ANY_CHANGE);
        // May be null; a null or empty set keeps every task.
        Set<String> autoCompleteTaskIds = (Set<String>) commandContext.getAttribute(AutoCompleteListener.ATTR_AUTO_COMPLETE_TASK_IDS);
        if (anyChangeTaskMap != null) {
            // Lists under all keys of the map are merged into one batch.
            List<AsyncEventActionTask> tasks = anyChangeTaskMap.values().stream().flatMap(Collection::stream)
                    .filter(task -> filterAutoCompleteTask(task, autoCompleteTaskIds))
                    .collect(Collectors.toList());
            // The merged map batch is submitted first, then the list attribute in a separate call.
            asyncEventActionService.addTasks(tasks);
        }

        List<AsyncEventActionTask> tasks = (List<AsyncEventActionTask>) commandContext.getAttribute(ATTR_NAME);
        if (tasks == null) {
            return;
        }
        asyncEventActionService.addTasks(
                tasks.stream().filter(task -> filterAutoCompleteTask(task, autoCompleteTaskIds)).collect(Collectors.toList()));
    }

    /**
     * A task is dropped only when it asks to skip auto-completed tasks, has a task id, and that id
     * is in the set; with set {"7"}, a flagged task with id "7" is dropped, while an unflagged one
     * or one without an id is kept.
     */
    private boolean filterAutoCompleteTask(AsyncEventActionTask task, Set<String> autoCompleteTaskIds) {
        if (autoCompleteTaskIds == null || autoCompleteTaskIds.isEmpty()) {
            return true;
        }
        if (task.isSkipAutoCompleteTask() && task.getTaskId() != null) {
            return !autoCompleteTaskIds.contains(task.getTaskId());
        }
        return true;
    }

    @Override
    public void closeFailure(CommandContext commandContext) {

    }

    @Override
    public Integer order() {
        return Integer.MAX_VALUE - 1;
    }

    @Override
    public boolean multipleAllowed() {
        // Returning false keeps the context from holding more than one listener of this type.
        return false;
    }
}
