/*
 * Base class for a deferred action. executeSync decides whether the service runs it inline or on
 * the pool, and defaults to the pool. taskId and skipAutoCompleteTask are only stored and read
 * through accessors here. execute is package-private, so subclasses must sit in this package.
 */
package com.renrelin.mp.flow.flowable.service;

public abstract class AsyncEventActionTask {
    private boolean executeSync = false;

    private String taskId;

    private boolean skipAutoCompleteTask = false;

    abstract void execute();

    public boolean isExecuteSync() {
        return executeSync;
    }

    public void setExecuteSync(boolean executeSync) {
        this.executeSync = executeSync;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isSkipAutoCompleteTask() {
        return skipAutoCompleteTask;
    }

    public void setSkipAutoCompleteTask(boolean skipAutoCompleteTask) {
        this.skipAutoCompleteTask = skipAutoCompleteTask;
    }
}
