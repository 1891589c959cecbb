/*
 * Registers the module's OpenAPI documentation setup. Controllers in the configuration controller
 * package are grouped under "configuration". A DefaultOpenAPI description is supplied only when
 * the application has no OpenAPI bean of its own.
 */
package com.renrelin.mp.bbc.configuration.infra.config;

import com.renrelin.mp.bc.common.doc.DefaultOpenAPI;

import io.swagger.v3.oas.models.OpenAPI;

import org.springdoc.core.models.GroupedOpenApi;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Swagger 3 配置类.
 *
 */
@Configuration
public class BbcConfigOpenApiConfiguration {

    /**
     * 配置分组.
     *
     * @return 分组
     */
    @Bean
    public GroupedOpenApi configurationGroupedOpenApi() {
        return GroupedOpenApi.builder()
                .group("configuration")
                .packagesToScan("com.renrelin.mp.bbc.configuration.controller")
                .build();
    }


    @Bean
    @ConditionalOnMissingBean
    public OpenAPI configurationOpenApi() {
        // Skipped whenever another OpenAPI bean exists, so a host application can replace this
        // description.
        return new DefaultOpenAPI();
    }

}
