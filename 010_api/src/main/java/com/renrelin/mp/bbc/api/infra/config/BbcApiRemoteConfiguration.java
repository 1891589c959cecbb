/*
 * Supplies the datasource and auth-config API interfaces as Feign-backed adapters when
 * mp.bbc.api.mode is remote or unset. It is the counterpart of the local configuration, which
 * builds in-process services for the same interfaces.
 */
package com.renrelin.mp.bbc.api.infra.config;

import com.renrelin.mp.bbc.api.api.ApiDatasourceApi;
import com.renrelin.mp.bbc.api.api.AuthConfigApi;
import com.renrelin.mp.bbc.api.infra.remote.AuthConfigClient;
import com.renrelin.mp.bbc.api.infra.remote.AuthConfigFeignService;
import com.renrelin.mp.bbc.api.infra.remote.BbcApiClient;
import com.renrelin.mp.bbc.api.infra.remote.BbcApiFeignService;
import com.renrelin.mp.bc.common.annotation.EnableCommonFeignConfig;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * matchIfMissing makes remote the default mode, and a mode value other than local or remote
 * activates neither configuration.
 */
@ConditionalOnProperty(prefix = "mp.bbc.api", name = "mode", havingValue = "remote", matchIfMissing = true)
@Configuration
@EnableFeignClients(basePackages = "com.renrelin.mp.bbc.api.infra.remote")
@EnableCommonFeignConfig
public class BbcApiRemoteConfiguration {

    @Bean
    public ApiDatasourceApi bbcApiFeignService(BbcApiClient apiClient) {
        return new BbcApiFeignService(apiClient);
    }

    @Bean
    public AuthConfigApi authConfigFeignService(AuthConfigClient authConfigClient) {
        return new AuthConfigFeignService(authConfigClient);
    }
}
