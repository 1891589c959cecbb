/*
 * Registers the controller package for component scanning and publishes its endpoints as a
 * separate springdoc OpenAPI group named commonCode.
 */
package com.renrelin.mp.bc.commom.code.autoconfigure;

import org.springdoc.core.models.GroupedOpenApi;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * 注册业务 code 到 OpenApi 服务
 */
@Configuration
@ComponentScan(basePackages = "com.renrelin.mp.bc.commom.code.controller")
public class CommonCodeOpenApiConfiguration {


    /**
     * Restricts the group to controllers in that package, so other endpoints stay out of it.
     */
    @Bean
    public GroupedOpenApi commonCodeGroupedOpenApi() {
        return GroupedOpenApi.builder()
                .group("commonCode")
                .packagesToScan("com.renrelin.mp.bc.commom.code.controller")
                .build();
    }

}
