package com.renrelin.mp.bc.common.config;

import com.renrelin.mp.bc.common.interceptor.RepeatedSubmitInterceptorCreator;
import com.renrelin.mp.bc.common.interceptor.RepeatedSubmitInterceptorProperties;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * Registers the repeated-submit interceptor pieces only when
 * mp.bc.repeated-submit-intercept.enabled is true: a RepeatedSubmitInterceptorProperties bean, and
 * a RepeatedSubmitInterceptorCreator built from those properties and a RedisTemplate<Object,
 * Object>.
 */
@Configuration
@ConditionalOnProperty(
        prefix = "mp.bc.repeated-submit-intercept", name = "enabled", havingValue = "true"
)
public class RepeatedSubmitInterceptorConfiguration {
    @Bean
    public RepeatedSubmitInterceptorProperties repeatedSubmitInterceptorProperties() {
        return new RepeatedSubmitInterceptorProperties();
    }

    /**
     * Needs a RedisTemplate<Object, Object> bean in the context; with the flag enabled and no such
     * bean, startup fails.
     */
    @Bean
    public RepeatedSubmitInterceptorCreator repeatedSubmitInterceptorCreator(
            RepeatedSubmitInterceptorProperties repeatedSubmitInterceptorProperties,
            RedisTemplate<Object, Object> redisTemplate
    ) {
        return new RepeatedSubmitInterceptorCreator(repeatedSubmitInterceptorProperties, redisTemplate);
    }
}
