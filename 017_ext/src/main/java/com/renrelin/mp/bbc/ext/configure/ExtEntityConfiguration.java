/*
 * Registers the extension module's web-facing beans only when the property mp.ext.enabled is
 * "true". It imports the template properties, scans the extension controller package and publishes
 * an OpenAPI group "ext" over it. It also builds the import helper and the default data exporter.
 * The helper's EntityMetaFacadeService argument comes from ExtFieldMyBatisConfiguration, which
 * uses the same property condition, so both classes load together or not at all.
 */
package com.renrelin.mp.bbc.ext.configure;

import com.renrelin.mp.bbc.ext.exporter.ExtDataExporter;
import com.renrelin.mp.bbc.ext.facade.EntityMetaFacadeService;
import com.renrelin.mp.bbc.ext.importer.ExtImportHelper;

import org.springdoc.core.models.GroupedOpenApi;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@ConditionalOnProperty(prefix = "mp.ext", name = "enabled", havingValue = "true")
@Import(ExtEntityTemplateProperties.class)
@ComponentScan(basePackages = {"com.renrelin.mp.bbc.ext.controller"})
public class ExtEntityConfiguration {

    @Bean
    public GroupedOpenApi extGroupedOpenApi() {
        return GroupedOpenApi.builder()
                .group("ext")
                .packagesToScan("com.renrelin.mp.bbc.ext.controller")
                .build();
    }

    // Spring passes in the imported ExtEntityTemplateProperties and the shared
    // EntityMetaFacadeService bean. ExtDataExporter later looks this helper up by type.
    @Bean
    public ExtImportHelper extImportHelper(ExtEntityTemplateProperties properties, EntityMetaFacadeService entityMetaFacadeService) {
        return new ExtImportHelper(properties, entityMetaFacadeService);
    }

    // The explicit bean name replaces the method-derived name, so any lookup by name must use
    // "DEFAULT_EXT_DATA_EXPORTER".
    @Bean("DEFAULT_EXT_DATA_EXPORTER")
    public ExtDataExporter extDataExporter() {
        return new ExtDataExporter();
    }
}
