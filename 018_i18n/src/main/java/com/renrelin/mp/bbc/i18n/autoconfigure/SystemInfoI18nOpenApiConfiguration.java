package com.renrelin.mp.bbc.i18n.autoconfigure;

import org.springdoc.core.models.GroupedOpenApi;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class SystemInfoI18nOpenApiConfiguration {
    @Bean
    public GroupedOpenApi systemInfoI18nGroupedOpenApi() {
        // Covers the whole com.renrelin.mp.bbc.i18n package, so any endpoint there lands in the
        // "i18n" document group.
        return GroupedOpenApi.builder()
                .group("i18n")
                .packagesToScan("com.renrelin.mp.bbc.i18n")
                .build();
    }
}
