/*
 * Runs a batch of deferred actions in list order on one thread, catching and logging each
 * exception so that a failing action does not stop the actions after it.
 */
package com.renrelin.mp.flow.flowable.service;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AsyncEventActionRunnable implements Runnable {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    private final List<AsyncEventActionTask> tasks;

    public AsyncEventActionRunnable(List<AsyncEventActionTask> tasks) {
        this.tasks = tasks;
    }

    @Override
    public void run() {
        for (AsyncEventActionTask task : tasks) {
            try {
                task.execute();
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    }
}
