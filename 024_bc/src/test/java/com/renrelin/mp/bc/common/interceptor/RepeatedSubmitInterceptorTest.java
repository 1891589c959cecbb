/*
 * Starts a context with Redis and the repeated-submit interceptor configured for
 * orderService.submit with a 500 ms window, then calls it twice with the same order to expect
 * rejection. Different arguments, the unconfigured query method and a retry after the window must
 * all pass. The test needs a Redis server on localhost:6379.
 */
package com.renrelin.mp.bc.common.interceptor;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.config.LettuceDefaultConfiguration;
import com.renrelin.mp.bc.common.config.RepeatedSubmitInterceptorConfiguration;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.context.PropertyPlaceholderAutoConfiguration;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

/**
 * A configured method of a configured bean is rejected when called again with the same arguments
 * within the window (Redis on localhost:6379), and allowed again once the window has passed.
 */
class RepeatedSubmitInterceptorTest {

    /**
     * Each run builds a fresh context from the auto-configurations listed, with OrderService
     * registered under the bean name the properties refer to.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(PropertyPlaceholderAutoConfiguration.class, RedisAutoConfiguration.class, LettuceDefaultConfiguration.class,
                    RepeatedSubmitInterceptorConfiguration.class))
            .withBean("orderService", OrderService.class)
            .withPropertyValues("mp.bc.repeated-submit-intercept.enabled=true",
                    "mp.bc.repeated-submit-intercept.interceptor-configs[orderService][0].method-name=submit",
                    "mp.bc.repeated-submit-intercept.interceptor-configs[orderService][0].unit-milliseconds=500");

    @Test
    void repeatedSubmitRejectedWithinWindow() {
        runner.run(context -> {
            OrderService orderService = context.getBean(OrderService.class);
            // A random order value keeps the Redis key new for each run, so entries left by
            // earlier runs cannot reject the first call.
            String order = UUID.randomUUID().toString();
            assertThat(orderService.submit(order)).isEqualTo("ok");
            // The second identical call inside the window must fail with a BaseException whose
            // message contains 操作太频繁.
            assertThatThrownBy(() -> orderService.submit(order))
                    .isInstanceOf(BaseException.class)
                    .hasMessageContaining("操作太频繁");
            // other arguments and methods that are not configured pass
            assertThat(orderService.submit(UUID.randomUUID().toString())).isEqualTo("ok");
            // query is not configured, so two identical calls in a row both pass.
            assertThat(orderService.query(order)).isEqualTo("ok");
            assertThat(orderService.query(order)).isEqualTo("ok");

            // Sleeping 700 ms outlasts the 500 ms window by 200 ms, after which the same submit
            // must be accepted again.
            Thread.sleep(700);
            assertThat(orderService.submit(order)).isEqualTo("ok");
        });
    }

    public static class OrderService {
        public String submit(String order) {
            return "ok";
        }

        public String query(String order) {
            return "ok";
        }
    }
}
