/*
 * Runs the retry aspect against a proxied FlakyService whose method fails a set number of times.
 * The tests check the attempt count, the final result or exception, and how often the listener
 * fires. The counters are static and reset before each test, and each test sets how many leading
 * calls fail.
 */
package com.renrelin.mp.bc.retry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.github.rholder.retry.Attempt;
import com.google.common.util.concurrent.UncheckedTimeoutException;
import com.renrelin.mp.bc.retry.annotation.EnableRetry;
import com.renrelin.mp.bc.retry.aop.RetryAspect;
import com.renrelin.mp.bc.retry.listener.AbstractRetryListener;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.context.annotation.Import;

@SpringBootTest(classes = RetryAspectTest.Config.class)
class RetryAspectTest {

    /**
     * Static so that the listener, which the test does not hold, can report to it.
     */
    static final AtomicInteger LISTENED = new AtomicInteger();

    @Autowired
    FlakyService flakyService;

    @BeforeEach
    void reset() {
        LISTENED.set(0);
        FlakyService.calls.set(0);
    }

    @Test
    void retriesUntilSuccessAndCallsListenerOnEveryAttempt() {
        // Calls 1 and 2 throw and call 3 returns ok, giving three attempts; the listener fires on
        // each of them, the successful one included.
        FlakyService.failures = 2;
        assertEquals("ok", flakyService.call());
        assertEquals(3, FlakyService.calls.get());
        assertEquals(3, LISTENED.get());
    }

    @Test
    void givesUpAfterMaxAttemptPlusFirstCallAndThrowsTheLastFailure() {
        // Every call throws, so attempts 1 to 3 all fail and the third attempt's exception,
        // failure 3, reaches the caller.
        FlakyService.failures = 100;
        assertEquals("failure 3", assertThrows(IllegalStateException.class, flakyService::call).getMessage());
        // maxAttempt 2 retries after the first call
        assertEquals(3, FlakyService.calls.get());
        assertEquals(3, LISTENED.get());
    }

    @Test
    void anExceptionNotConfiguredForRetryReachesTheCallerAsThrown() {
        FlakyService.failures = 100;
        // The inner call to call() goes through this, not through the Spring proxy, so its own
        // retry rule does not apply. The outer rule retries only timeouts, so the first
        // IllegalStateException ends the run after one call.
        assertEquals("failure 1", assertThrows(IllegalStateException.class, flakyService::callRetryingOnlyTimeouts).getMessage());
        assertEquals(1, FlakyService.calls.get());
    }

    public static class CountingListener extends AbstractRetryListener {
        @Override
        public <V> void onRetry(Attempt<V> attempt) {
            // the listener sees the call it retries
            assertEquals("call", getRequestRetryDto().getMethodName());
            LISTENED.incrementAndGet();
        }
    }

    public static class FlakyService {
        static final AtomicInteger calls = new AtomicInteger();
        /**
         * Volatile so that a value the test thread writes is seen by whatever thread runs the
         * attempt.
         */
        static volatile int failures;

        @EnableRetry(retryThrowable = Exception.class, maxAttempt = 2, listeners = CountingListener.class)
        public String call() {
            // Incrementing before comparing makes the message carry the attempt number.
            if (calls.incrementAndGet() <= failures) {
                throw new IllegalStateException("failure " + calls.get());
            }
            return "ok";
        }

        @EnableRetry(retryThrowable = UncheckedTimeoutException.class, maxAttempt = 2)
        public String callRetryingOnlyTimeouts() {
            return call();
        }
    }

    @Configuration
    @EnableAspectJAutoProxy
    @Import(RetryAspect.class)
    static class Config {
        @Bean
        FlakyService flakyService() {
            return new FlakyService();
        }
    }
}
