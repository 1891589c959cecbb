/*
 * Checks that the auto-configured async executor runs @Async work on its own thread while carrying
 * over the caller's ServiceContext. The test sets a tenant on the test thread, calls an async bean
 * and compares the thread name and tenant the task saw.
 */
package com.renrelin.mp.bc.common.config;

import com.renrelin.mp.bc.common.context.ServiceContext;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.EnableAsync;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * An @Async method runs on the default async executor and sees the caller's ServiceContext.
 */
class AsyncExecutorConfigurationTest {

    @AfterEach
    void clear() {
        // Clears the test thread's context so the tenant set below does not leak into other tests
        // on the same thread.
        ServiceContext.removeContext();
    }

    @Test
    void asyncTaskRunsOnExecutorWithCallerContext() {
        // AsyncConfig enables @Async processing; AsyncExecutorConfiguration supplies the executor
        // under test.
        new ApplicationContextRunner()
                .withConfiguration(AutoConfigurations.of(AsyncExecutorConfiguration.class))
                .withUserConfiguration(AsyncConfig.class)
                .withBean(Worker.class)
                .run(context -> {
                    // The tenant is set on the calling thread before the call, so the task can
                    // only see 7 if the executor copied the context.
                    ServiceContext.getContext().set("req.tenantId", "7");
                    // get waits at most five seconds, so a task that never runs fails with a
                    // timeout instead of hanging the build.
                    String result = context.getBean(Worker.class).work().get(5, TimeUnit.SECONDS);
                    // The value is only equal if the task ran on a thread named exactly
                    // Default-Async-Thread and read tenant 7.
                    assertThat(result).isEqualTo("Default-Async-Thread:7");
                });
    }

    @Configuration
    @EnableAsync
    static class AsyncConfig {
    }

    public static class Worker {
        /**
         * Worker is fetched as a bean so Spring's async proxy wraps it; calling work on a plain
         * instance would run it on the caller's thread.
         */
        @Async
        public CompletableFuture<String> work() {
            return CompletableFuture.completedFuture(
                    Thread.currentThread().getName() + ":" + ServiceContext.getContext().getRequestTenantId());
        }
    }
}
