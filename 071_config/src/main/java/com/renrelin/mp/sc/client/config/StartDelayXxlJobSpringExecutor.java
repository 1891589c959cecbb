/*
 * Delays the start of an xxl-job Spring executor. When startDelaySeconds is positive, the parent
 * class's startup hook runs on a background timer after that many seconds instead of during
 * context startup.
 */
package com.renrelin.mp.sc.client.config;

import com.xxl.job.core.executor.impl.XxlJobSpringExecutor;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * xxl-job 执行器，容器启动完成后延迟 startDelaySeconds 秒再注册并启动
 */
public class StartDelayXxlJobSpringExecutor extends XxlJobSpringExecutor {

    private int startDelaySeconds;

    public void setStartDelaySeconds(int startDelaySeconds) {
        this.startDelaySeconds = startDelaySeconds;
    }

    @Override
    public void afterSingletonsInstantiated() {
        // Zero or a negative value, including the default 0 when the setter is never called, keeps
        // the parent behaviour on the calling thread.
        if (startDelaySeconds <= 0) {
            super.afterSingletonsInstantiated();
            return;
        }
        // With 30, this method returns at once and the parent start runs about 30 seconds later on
        // the default async executor. The returned future is not kept, so a failure there does not
        // reach this caller.
        CompletableFuture.runAsync(super::afterSingletonsInstantiated,
                CompletableFuture.delayedExecutor(startDelaySeconds, TimeUnit.SECONDS));
    }
}
