/*
 * Switches the OSS file module on only when mp.file.oss.enabled is "true". It scans the controller
 * package, binds the mp.file.oss.* keys into an OssFileProperties bean, and registers an
 * OssFileService built from those properties as the FileApi bean. The controller then receives
 * both beans through its constructor.
 */
package com.renrelin.mp.file.oss.autoconfigure;

import com.renrelin.mp.bc.common.annotation.EnableCommonControllerConfig;
import com.renrelin.mp.file.api.file.FileApi;
import com.renrelin.mp.file.oss.OssFileService;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@ConditionalOnProperty(prefix = "mp.file.oss", name = "enabled", havingValue = "true")
@Configuration
@ComponentScan(basePackages = {"com.renrelin.mp.file.oss.controller"})
@EnableCommonControllerConfig
public class OssFileAutoConfiguration {


    // This bean is skipped if the context already defines an OssFileProperties bean, and
    // ossFileService then receives that existing bean instead.
    @Bean
    @ConditionalOnMissingBean
    @ConfigurationProperties(prefix = "mp.file.oss")
    public OssFileProperties ossFileProperties() {
        return new OssFileProperties();
    }

    @Bean
    public FileApi ossFileService(OssFileProperties ossFileProperties) {
        return new OssFileService(ossFileProperties);
    }

}
