/*
 * Registers the springdoc beans for the API docs. One bean is a document group named "sc" that
 * covers only handlers under the com.renrelin.mp.sc package; the other is a fallback OpenAPI
 * model.
 */
package com.renrelin.mp.sc.autoconfigure;

import com.renrelin.mp.bc.common.doc.DefaultOpenAPI;

import io.swagger.v3.oas.models.OpenAPI;

import org.springdoc.core.models.GroupedOpenApi;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class OpenApiConfiguration {

    @Bean
    public GroupedOpenApi scGroupedOpenApi() {
        return GroupedOpenApi.builder()
                .group("sc")
                .packagesToScan("com.renrelin.mp.sc")
                .build();
    }

    @Bean
    @ConditionalOnMissingBean
    public OpenAPI scOpenApi() {
        return new DefaultOpenAPI();
    }
}
