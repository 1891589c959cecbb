package com.renrelin.mp.bc.poi.config;

import com.alibaba.ttl.threadpool.TtlExecutors;
import com.renrelin.mp.bc.poi.exporter.aspect.DefaultDataExporter;
import com.renrelin.mp.bc.poi.exporter.aspect.EnableExportAspect;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.annotation.MapperScan;
import org.mybatis.spring.boot.autoconfigure.MybatisAutoConfiguration;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Excel导入导出：导入/导出日志仓库、导入线程池（importThreadPoolExecutor）、@EnableExport 切面
 */
@AutoConfiguration(after = MybatisAutoConfiguration.class)
public class PoiAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public EnableExportAspect enableExportAspect() {
        return new EnableExportAspect();
    }

    @Bean("DEFAULT_DATA_EXPORTER")
    @ConditionalOnMissingBean
    public DefaultDataExporter defaultDataExporter() {
        return new DefaultDataExporter();
    }

    /**
     * 导入线程池；TTL 包装，任务中可读取提交线程的 ServiceContext。只按名称注入
     * （@Qualifier("importThreadPoolExecutor")），不参与按类型注入，不替代 Spring Boot 的 applicationTaskExecutor
     */
    @Bean(name = "importThreadPoolExecutor", defaultCandidate = false)
    @ConditionalOnMissingBean(name = "importThreadPoolExecutor")
    public Executor importThreadPoolExecutor(@Value("${mp.poi.import.corePoolSize:2}") int corePoolSize,
                                             @Value("${mp.poi.import.maxPoolSize:4}") int maxPoolSize,
                                             @Value("${mp.poi.import.queueCapacity:100}") int queueCapacity) {
        AtomicInteger threadNum = new AtomicInteger();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(queueCapacity), r -> {
            Thread thread = new Thread(r, "excel-import-" + threadNum.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
        return TtlExecutors.getTtlExecutor(executor);
    }

    /**
     * 导入/导出日志仓库（bc_import_log、bc_export_log），有 MyBatis 时注册
     */
    @Configuration(proxyBeanMethods = false)
    @ConditionalOnBean(SqlSessionFactory.class)
    @MapperScan({"com.renrelin.mp.bc.poi.exporter.repository", "com.renrelin.mp.bc.poi.importer.repository"})
    static class PoiRepositoryConfiguration {
    }
}
