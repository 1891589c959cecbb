/*
 * Registers a springdoc group named basic-data that documents only the handlers in the controller
 * package, plus a fallback OpenAPI model.
 */
package com.renrelin.mp.basic.data.autoconfigure;

import com.renrelin.mp.bc.common.doc.DefaultOpenAPI;

import io.swagger.v3.oas.models.OpenAPI;

import org.springdoc.core.models.GroupedOpenApi;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 基础数据 OpenAPI 文档配置
 */
@Configuration
public class BasicDataOpenApiConfiguration {

    @Bean
    public GroupedOpenApi basicDataGroupedOpenApi() {
        return GroupedOpenApi.builder()
                .group("basic-data")
                .packagesToScan("com.renrelin.mp.basic.data.controller")
                .build();
    }

    /**
     * ConditionalOnMissingBean lets any OpenAPI bean defined elsewhere replace this
     * DefaultOpenAPI, so it is used only when the context has none.
     */
    @Bean
    @ConditionalOnMissingBean
    public OpenAPI basicDataOpenApi() {
        return new DefaultOpenAPI();
    }

}
