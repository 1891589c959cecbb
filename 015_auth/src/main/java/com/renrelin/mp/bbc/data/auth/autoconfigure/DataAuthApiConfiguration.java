/*
 * Registers a springdoc OpenAPI group named dataAuth that documents only the endpoints of classes
 * in the data auth controller package.
 */
package com.renrelin.mp.bbc.data.auth.autoconfigure;

import org.springdoc.core.models.GroupedOpenApi;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class DataAuthApiConfiguration {

    @Bean
    public GroupedOpenApi dataAuthGroupedOpenApi() {
        return GroupedOpenApi.builder().group("dataAuth").packagesToScan("com.renrelin.mp.bbc.data.auth.controller").build();
    }
}
