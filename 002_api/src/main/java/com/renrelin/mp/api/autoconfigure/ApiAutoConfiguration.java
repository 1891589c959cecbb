/*
 * Registers the Feign clients in the client package, applies the shared Feign configuration and
 * scans the api package. It then exposes an Api bean that wraps the ApiClient proxy in
 * ApiFeignService.
 */
package com.renrelin.mp.api.autoconfigure;

import com.renrelin.mp.api.api.Api;
import com.renrelin.mp.api.client.ApiClient;
import com.renrelin.mp.api.service.ApiFeignService;
import com.renrelin.mp.bc.common.annotation.EnableCommonFeignConfig;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * The whole configuration is active unless api-feign.enabled is set to a value other than true,
 * and a missing property counts as enabled.
 */
@ConditionalOnProperty(prefix = "api-feign", name = "enabled", havingValue = "true", matchIfMissing = true)
@Configuration
@EnableFeignClients(basePackages = {"com.renrelin.mp.api.client"})
@EnableCommonFeignConfig
@ComponentScan(value = {"com.renrelin.mp.api"})
public class ApiAutoConfiguration {

    @Bean
    public Api apiFeignService(ApiClient apiClient) {
        return new ApiFeignService(apiClient);
    }
}
