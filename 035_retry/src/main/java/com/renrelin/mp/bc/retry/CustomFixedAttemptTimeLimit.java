/*
 * Runs one retry attempt on a Guava TimeLimiter backed by the given executor and translates its
 * failures. A timeout becomes an unchecked timeout exception, and an exception thrown by the
 * attempt is unwrapped from the executor's wrapper.
 */
package com.renrelin.mp.bc.retry;

import com.github.rholder.retry.AttemptTimeLimiter;
import com.google.common.util.concurrent.SimpleTimeLimiter;
import com.google.common.util.concurrent.TimeLimiter;
import com.google.common.util.concurrent.UncheckedExecutionException;
import com.google.common.util.concurrent.UncheckedTimeoutException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * @Description 单次尝试限时（guava-retrying 自带的 FixedAttemptTimeLimit 依赖旧版 Guava 的 SimpleTimeLimiter 构造器）
 */
public class CustomFixedAttemptTimeLimit<V> implements AttemptTimeLimiter<V> {

    private final TimeLimiter timeLimiter;
    private final long        duration;
    private final TimeUnit    timeUnit;

    public CustomFixedAttemptTimeLimit(long duration, TimeUnit timeUnit, ExecutorService executorService) {
        // Each call runs the callable on a thread of this executor while the caller waits up to
        // duration in timeUnit.
        this.timeLimiter = SimpleTimeLimiter.create(executorService);
        this.duration = duration;
        this.timeUnit = timeUnit;
    }

    /**
     * 超时抛出 UncheckedTimeoutException（消息为 "java.util.concurrent.TimeoutException"），
     * 业务异常原样抛出，以便按异常类型判断是否重试
     */
    @Override
    public V call(Callable<V> callable) throws Exception {
        try {
            return timeLimiter.callWithTimeout(callable, duration, timeUnit);
        } catch (TimeoutException e) {
            throw new UncheckedTimeoutException(e);
        } catch (ExecutionException | UncheckedExecutionException e) {
            Throwable cause = e.getCause();
            // An Error cause, or a missing cause, fails this check, and the wrapper itself is
            // rethrown.
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }
            throw e;
        }
    }
}
