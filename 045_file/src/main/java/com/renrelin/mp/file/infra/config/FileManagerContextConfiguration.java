/*
 * Wires the file manager module. It scans the domain package for MyBatis mappers such as
 * FileMetadataRepository, enables the DAL, and imports the Liquibase, office view and local file
 * configurations. It also builds the service chain: FileMetadataService feeds
 * FileManagerApplicationService and TenantCopyIconHandler, and the watermark service sits on top
 * of the resulting FileMangerApi bean.
 */
package com.renrelin.mp.file.infra.config;

import com.renrelin.mp.bc.dal.config.EnableDAL;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.file.api.file.FileApi;
import com.renrelin.mp.file.api.filemanager.FileMangerApi;
import com.renrelin.mp.file.api.filemanager.dto.ThumbnailDto;
import com.renrelin.mp.file.api.filemanager.enums.ThumbnailFitMode;
import com.renrelin.mp.file.api.watermark.WaterMarkApi;
import com.renrelin.mp.file.application.service.FileManagerApplicationService;
import com.renrelin.mp.file.application.service.WaterMarkApplicationService;
import com.renrelin.mp.file.domain.filemetadata.repository.FileMetadataRepository;
import com.renrelin.mp.file.domain.filemetadata.service.FileMetadataService;
import com.renrelin.mp.file.infra.handler.TenantCopyIconHandler;
import com.renrelin.mp.file.interceptor.FilePermissionInterceptor;

import java.util.List;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.data.redis.core.StringRedisTemplate;

@MapperScan("com.renrelin.mp.file.domain")
@EnableDAL
@Import({FileManagerLiquibaseConfiguration.class, OfficeViewConfiguration.class, LocalFileConfiguration.class})
public class FileManagerContextConfiguration {

    @Bean
    public FileMetadataService fileMetadataService(FileMetadataRepository fileMetadataRepository) {
        return new FileMetadataService(fileMetadataRepository);
    }

    // Takes every FilePermissionInterceptor bean as a list, plus the Redis template and IdWorker,
    // and exposes the result under the FileMangerApi type. The watermark service and the
    // libreoffice converter both consume it.
    @Bean
    public FileMangerApi fileMangerApplicationService(FileApi fileApi, FileMetadataService fileMetadataService,
                                                      FileManagerProperties fileManagerProperties,
                                                      List<FilePermissionInterceptor> filePermissionInterceptors,
                                                      StringRedisTemplate redisTemplate, IdWorker idWorker) {
        return new FileManagerApplicationService(fileApi, fileMetadataService, fileManagerProperties, filePermissionInterceptors, redisTemplate, idWorker);
    }

    @Bean
    public WaterMarkApi waterMarkApplicationService(FileMangerApi fileMangerApi) {
        return new WaterMarkApplicationService(fileMangerApi);
    }

    @Bean
    public TenantCopyIconHandler tenantCopyIconHandler(FileMetadataService fileMetadataService) {
        return new TenantCopyIconHandler(fileMetadataService);
    }

    // The defaults set here are a 240 by 240 thumbnail with fit mode LIMIT_MAX. Binding of
    // mp.file-manager happens after the bean is created, so configuration can override them.
    // thumbSourceLimit gets no default and stays 0 unless it is configured.
    @Bean
    @ConfigurationProperties(prefix = "mp.file-manager")
    public FileManagerProperties fileManagerProperties() {
        FileManagerProperties fileManagerProperties = new FileManagerProperties();
        ThumbnailDto defaultThumbnail = new ThumbnailDto();
        defaultThumbnail.setWidth(240);
        defaultThumbnail.setHeight(240);
        defaultThumbnail.setFitMode(ThumbnailFitMode.LIMIT_MAX);
        fileManagerProperties.setDefaultThumbnail(defaultThumbnail);
        return fileManagerProperties;
    }
}
