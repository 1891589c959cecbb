/*
 * Publishes the user module's OpenAPI documentation beans: a "user" group limited to the
 * controller package, and a fallback root OpenAPI definition.
 */
package com.renrelin.mp.user.config;

import com.renrelin.mp.bc.common.doc.DefaultOpenAPI;

import io.swagger.v3.oas.models.OpenAPI;

import org.springdoc.core.models.GroupedOpenApi;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class OpenApiConfiguration {


    @Bean
    public GroupedOpenApi userGroupedOpenApi() {
        // The group scans the same package that the auto-configuration component-scans, so it
        // documents the controllers registered there.
        return GroupedOpenApi.builder().group("user")
                .packagesToScan("com.renrelin.mp.user.controller")
                .build();
    }


    /**
     * This bean is created only when the context has no other OpenAPI bean, so an
     * application-level definition takes precedence over DefaultOpenAPI.
     */
    @Bean
    @ConditionalOnMissingBean
    public OpenAPI userOpenApi() {
        return new DefaultOpenAPI();
    }
}
