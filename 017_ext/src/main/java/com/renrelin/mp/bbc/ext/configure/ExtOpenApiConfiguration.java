/*
 * Publishes an OpenAPI group "ext-group" over the extension controller package and scans that
 * package, with no property condition. When ExtEntityConfiguration is active too, both groups
 * cover the same controllers.
 */
package com.renrelin.mp.bbc.ext.configure;

import org.springdoc.core.models.GroupedOpenApi;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan(basePackages = {"com.renrelin.mp.bbc.ext.controller"})
public class ExtOpenApiConfiguration {

    @Bean
    public GroupedOpenApi mpBbcExtGroupedOpenApi() {
        return GroupedOpenApi.builder()
                .group("ext-group")
                .packagesToScan("com.renrelin.mp.bbc.ext.controller")
                .build();
    }

}
