/*
 * Builds a Spring Boot test context with the data access, multi-level cache and lock modules
 * switched on, and with the sample export and import beans wired to one in-memory file service.
 * Both sample services take the executor bean named importThreadPoolExecutor, which the context
 * must provide for startup to succeed.
 */
package com.renrelin.mp.bc.poitest;

import com.renrelin.mp.bc.cache.config.EnableMultiCaching;
import com.renrelin.mp.bc.dal.config.EnableDAL;
import com.renrelin.mp.bc.lock.config.EnableLock;
import com.renrelin.mp.bc.poi.exporter.repository.ExportLogRepository;
import com.renrelin.mp.bc.poi.importer.repository.ImportLogRepository;

import java.util.concurrent.Executor;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.annotation.Bean;

/**
 * A server part using the Excel import/export in small: DAL, multi-level cache and lock switched on
 * the way the services do, the callers' export and import services and page query, and an in-memory file service.
 */
@SpringBootConfiguration
@EnableAutoConfiguration
@EnableDAL
@EnableMultiCaching
@EnableLock
public class PoiTestConfig {

    @Bean
    public FruitController fruitController() {
        return new FruitController();
    }

    /**
     * Declared with the concrete type so tests can inject it and read uploaded bytes back through
     * content.
     */
    @Bean
    public MemoryFileMangerApi memoryFileMangerApi() {
        return new MemoryFileMangerApi();
    }

    /**
     * The same MemoryFileMangerApi instance goes to both services, so a file that one of them
     * stores can be read back by the other or by a test.
     */
    @Bean
    public SampleExportService sampleExportService(ExportLogRepository exportLogRepository,
                                                   @Qualifier("importThreadPoolExecutor") Executor executor,
                                                   MemoryFileMangerApi fileMangerApi) {
        return new SampleExportService(exportLogRepository, executor, fileMangerApi);
    }

    @Bean
    public SampleImportService sampleImportService(ImportLogRepository importLogRepository,
                                                   @Qualifier("importThreadPoolExecutor") Executor executor,
                                                   MemoryFileMangerApi fileMangerApi) {
        return new SampleImportService(importLogRepository, executor, fileMangerApi);
    }

    @Bean
    public SampleAsyncImportHandler sampleAsyncImportHandler() {
        return new SampleAsyncImportHandler();
    }
}
