/*
 * Registers a JobApi bean backed by a Feign client, active unless the property sc-feign.enabled is
 * set to something other than true. Scanning the client package creates the JobClient proxy that
 * the bean method needs.
 */
package com.renrelin.mp.sc.autoconfigure;

import com.renrelin.mp.bc.common.annotation.EnableCommonFeignConfig;
import com.renrelin.mp.sc.api.JobApi;
import com.renrelin.mp.sc.client.JobClient;
import com.renrelin.mp.sc.service.JobFeignService;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 服务请求fegin服务
 */
@ConditionalOnProperty(prefix = "sc-feign", value = "enabled", havingValue = "true", matchIfMissing = true)
@Configuration
@EnableFeignClients(basePackages = {"com.renrelin.mp.sc.client"})
@EnableCommonFeignConfig
public class ScAutoConfiguration {

    // The bean is exposed as the JobApi interface, so callers depend on that type rather than on
    // the Feign client.
    @Bean
    public JobApi jobFeignService(JobClient jobClient){
        return new JobFeignService(jobClient);
    }
}
