/*
 * Registers Feign-backed implementations of the file-manager and watermark APIs when
 * mp.file-feign.enabled is "true" or absent. Feign proxies for the interfaces in the client
 * package are created first. They are then injected into the two bean methods, which wrap each one
 * in its service adapter.
 */
package com.renrelin.mp.file.feign.autoconfigure;

import com.renrelin.mp.bc.common.annotation.EnableCommonFeignConfig;
import com.renrelin.mp.file.api.filemanager.FileMangerApi;
import com.renrelin.mp.file.api.watermark.WaterMarkApi;
import com.renrelin.mp.file.feign.client.FileManagerClient;
import com.renrelin.mp.file.feign.client.WaterMarkClient;
import com.renrelin.mp.file.feign.service.FileManagerFeignService;
import com.renrelin.mp.file.feign.service.WaterMarkFeignService;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * matchIfMissing means an unset property turns this configuration on. Setting the property to
 * false, or to any value other than "true", skips every bean declared here.
 */
@ConditionalOnProperty(prefix = "mp.file-feign", name = "enabled", havingValue = "true", matchIfMissing = true)
@Configuration
@EnableFeignClients(
    basePackages = "com.renrelin.mp.file.feign.client"
)
@EnableCommonFeignConfig
public class FileManagerFeignAutoConfiguration {

    @Bean
    public FileMangerApi fileManagerFeignService(FileManagerClient fileManagerClient){
        return new FileManagerFeignService(fileManagerClient);
    }

    @Bean
    public WaterMarkApi waterMarkFeignService(WaterMarkClient waterMarkClient){
        return new WaterMarkFeignService(waterMarkClient);
    }
}
