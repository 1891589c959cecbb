package com.renrelin.mp.bc.common.config;

import com.alibaba.ttl.threadpool.TtlExecutors;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.task.TaskExecutionAutoConfiguration;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.AsyncConfigurer;

@Configuration
@AutoConfigureBefore(TaskExecutionAutoConfiguration.class)
@ConditionalOnProperty(prefix = "mp.common.async", name = "enabled", havingValue = "true", matchIfMissing = true)
public class AsyncExecutorConfiguration implements AsyncConfigurer {

    @Value("${mp.common.async.corePoolSize:2}")
    private int corePoolSize;
    @Value("${mp.common.async.maxPoolSize:8}")
    private int maxPoolSize;
    @Value("${mp.common.async.keepAliveSeconds:120}")
    private int keepAliveSeconds;
    @Value("${mp.common.async.queueCapacity:16}")
    private int queueCapacity;

    @Override
    public Executor getAsyncExecutor() {
        // With the defaults, 2 threads run, then up to 16 tasks queue, then threads grow to 8. No
        // rejection handler is given, so ThreadPoolExecutor's default abort policy rejects a 25th
        // concurrent task.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS,
                new ArrayBlockingQueue<>(queueCapacity), new DefaultAsyncThreadFactory());
        return TtlExecutors.getTtlExecutor(executor);
    }

    public static class DefaultAsyncThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            // All pool threads share this one name.
            thread.setName("Default-Async-Thread");
            return thread;
        }
    }
}
