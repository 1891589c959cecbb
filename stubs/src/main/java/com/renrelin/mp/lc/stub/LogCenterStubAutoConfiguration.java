/*
 * Stand-in for the log centre server (the service behind LogApi), which is not part of this code.
 * Registers LoggingLogApi only when the program has no other LogApi.
 */
package com.renrelin.mp.lc.stub;

import com.renrelin.mp.lc.api.autoconfigure.LogAspectAutoConfiguration;
import com.renrelin.mp.lc.api.log.LogApi;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;

/**
 * Runs before the log aspects' configuration, so their LogApi condition sees this bean.
 */
@AutoConfiguration(before = LogAspectAutoConfiguration.class)
public class LogCenterStubAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean(LogApi.class)
    public LogApi loggingLogApi() {
        return new LoggingLogApi();
    }
}
