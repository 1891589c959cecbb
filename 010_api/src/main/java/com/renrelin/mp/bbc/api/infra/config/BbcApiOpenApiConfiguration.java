/*
 * In local mode, publishes a springdoc API group covering this module's controllers. It also
 * supplies a default OpenAPI model when the application defines none.
 */
package com.renrelin.mp.bbc.api.infra.config;

import com.renrelin.mp.bc.common.doc.DefaultOpenAPI;

import io.swagger.v3.oas.models.OpenAPI;

import org.springdoc.core.models.GroupedOpenApi;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(prefix = "mp.bbc.api", name = "mode", havingValue = "local")
public class BbcApiOpenApiConfiguration {

    /**
     * When spring.application.name is unset this is empty, and the group is then named just _api.
     */
    @Value("${spring.application.name:}")
    private String serviceName;

    /**
     * 扫描本地API文档
     */
    @Bean
    public GroupedOpenApi bbcApiGroupedOpenApi() {
        return GroupedOpenApi.builder()
                .group(serviceName + "_api")
                .packagesToScan("com.renrelin.mp.bbc.api.controller")
                .build();
    }

    /**
     * An OpenAPI bean defined by the application takes precedence over this default one.
     */
    @Bean
    @ConditionalOnMissingBean
    public OpenAPI configurationOpenApi() {
        return new DefaultOpenAPI();
    }

}
