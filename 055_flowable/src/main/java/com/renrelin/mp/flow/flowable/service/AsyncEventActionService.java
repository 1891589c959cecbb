/*
 * Collects deferred actions per thread and runs them later. addTasks appends to a thread-local
 * list. executeTasks splits that list into actions flagged to run synchronously and the rest,
 * sends the rest to a shared pool as one batch, and then runs the synchronous ones inline on the
 * calling thread. executeTasks leaves the thread-local list in place, so callers must call clean
 * afterwards. Otherwise the same actions run again the next time executeTasks is called on that
 * thread.
 */
package com.renrelin.mp.flow.flowable.service;

import com.alibaba.ttl.threadpool.TtlExecutors;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AsyncEventActionService {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    private final ExecutorService executorService;

    // 当前线程暂存的待执行任务
    private final ThreadLocal<List<AsyncEventActionTask>> tasksThreadLocal = new ThreadLocal<>();

    public AsyncEventActionService() {
        // Because the queue is unbounded, new work waits in the queue once the 5 core threads are
        // busy, so the pool does not grow past them. The TTL wrapper carries transmittable
        // thread-local values from the submitting thread into each pooled run.
        executorService = TtlExecutors.getTtlExecutorService(new ThreadPoolExecutor(5, 100,
                60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                new ThreadPoolExecutor.CallerRunsPolicy()));
    }

    public void addTasks(List<AsyncEventActionTask> tasks) {
        if (tasks == null || tasks.isEmpty()) {
            return;
        }

        List<AsyncEventActionTask> list = tasksThreadLocal.get();
        if (list == null) {
            // The first call copies the given list into a new ArrayList, so later calls that add
            // to it do not change the caller's list.
            list = new ArrayList<>(tasks);
            tasksThreadLocal.set(list);
        } else {
            list.addAll(tasks);
        }
    }

    public void executeTasks() {
        List<AsyncEventActionTask> list = tasksThreadLocal.get();
        if (list == null || list.isEmpty()) {
            return;
        }

        List<AsyncEventActionTask> syncList = new ArrayList<>();
        List<AsyncEventActionTask> asyncList = new ArrayList<>();

        // The async batch is submitted before the sync actions run, so the two can overlap in
        // time. The sync actions run one after another in the order they were added.
        list.forEach(task -> {
            if (task.isExecuteSync()) {
                syncList.add(task);
            } else {
                asyncList.add(task);
            }
        });

        if (!asyncList.isEmpty()) {
            executorService.execute(new AsyncEventActionRunnable(asyncList));
        }

        for (AsyncEventActionTask task : syncList) {
            try {
                task.execute();
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    public void clean() {
        tasksThreadLocal.remove();
    }

    /**
     * Ignores both the thread-local list and the sync flag: every given action runs on the pool,
     * including ones marked to run synchronously.
     */
    public void executeTasks(List<AsyncEventActionTask> tasks) {
        executorService.execute(new AsyncEventActionRunnable(tasks));
    }
}
