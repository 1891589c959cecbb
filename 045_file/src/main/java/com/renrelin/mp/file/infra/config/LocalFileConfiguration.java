/*
 * Registers local-disk storage only when mp.file.local.enabled is exactly "true": a properties
 * bean bound from mp.file.local, then a LocalFileService exposed as the FileApi.
 */
package com.renrelin.mp.file.infra.config;

import com.renrelin.mp.file.api.file.FileApi;
import com.renrelin.mp.file.infra.local.LocalFileProperties;
import com.renrelin.mp.file.infra.local.LocalFileService;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 本地磁盘文件存储, 仅在 mp.file.local.enabled=true 时启用
 */
@Configuration
@ConditionalOnProperty(prefix = "mp.file.local", name = "enabled", havingValue = "true")
public class LocalFileConfiguration {

    @Bean
    @ConfigurationProperties(prefix = "mp.file.local")
    public LocalFileProperties localFileProperties() {
        return new LocalFileProperties();
    }

    /**
     * Spring passes in the bound properties bean from localFileProperties, so the service sees the
     * configured directory and URL prefix.
     */
    @Bean
    public FileApi localFileService(LocalFileProperties localFileProperties) {
        return new LocalFileService(localFileProperties);
    }
}
