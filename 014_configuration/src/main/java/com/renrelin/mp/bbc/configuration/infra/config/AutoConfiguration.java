/*
 * Wires the configuration module's Spring beans. It builds the domain services from their
 * repositories and properties, then layers the cache and application services on top. The import
 * and aggregation services share one thread pool and both depend on the ConfigurationApi bean;
 * Spring works out that creation order from the parameter lists. The class also turns on mapper
 * scanning, the DAL, Feign clients and component scanning for the module. It sets up a Liquibase
 * runner and registers a post-processor that forces that runner ahead of other Liquibase beans.
 */
package com.renrelin.mp.bbc.configuration.infra.config;

import com.alibaba.ttl.threadpool.TtlExecutors;
import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bbc.configuration.application.service.ConfigurationApplicationService;
import com.renrelin.mp.bbc.configuration.application.service.ConfigurationCacheService;
import com.renrelin.mp.bbc.configuration.application.service.ConfigurationExportService;
import com.renrelin.mp.bbc.configuration.application.service.ConfigurationImportApplicationService;
import com.renrelin.mp.bbc.configuration.domain.repository.ConfigurationGroupRepository;
import com.renrelin.mp.bbc.configuration.domain.repository.ConfigurationMetadataRepository;
import com.renrelin.mp.bbc.configuration.domain.repository.ConfigurationRepository;
import com.renrelin.mp.bbc.configuration.domain.service.ConfigurationFunctionService;
import com.renrelin.mp.bbc.configuration.domain.service.ConfigurationGroupService;
import com.renrelin.mp.bbc.configuration.domain.service.ConfigurationMetadataService;
import com.renrelin.mp.bbc.configuration.domain.service.ConfigurationService;
import com.renrelin.mp.bbc.configuration.domain.service.SpiConfigurationRegister;
import com.renrelin.mp.bbc.configuration.infra.facade.aggregation.ConfigurationAggregationService;
import com.renrelin.mp.bbc.configuration.infra.facade.aggregation.ConfigurationFeignClientFactory;
import com.renrelin.mp.bbc.configuration.infra.facade.uc.UcFacadeService;
import com.renrelin.mp.bbc.configuration.infra.facade.uc.UcFacadeServiceImpl;
import com.renrelin.mp.bbc.configuration.infra.handler.TenantCopyConfigurationHandler;
import com.renrelin.mp.bc.common.annotation.EnableCommonControllerConfig;
import com.renrelin.mp.bc.common.annotation.EnableCommonFeignConfig;
import com.renrelin.mp.bc.dal.config.EnableDAL;
import com.renrelin.mp.bc.lock.LockService;
import com.renrelin.mp.user.api.appinstance.AppInstanceApi;
import com.renrelin.mp.user.api.businesszone.BusinessZoneApi;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.sql.DataSource;

import liquibase.integration.spring.SpringLiquibase;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cache.interceptor.KeyGenerator;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.core.io.ResourceLoader;

/**
 * 配置项自动配置
 *
 */
@MapperScan("com.renrelin.mp.bbc.configuration.domain")
@EnableDAL
@EnableCommonFeignConfig
@Configuration
@ComponentScan(basePackages = {"com.renrelin.mp.bbc.configuration"})
@EnableCommonControllerConfig
@Import({FunctionTreeProperties.class, BbcConfigurationProperties.class})
@EnableFeignClients(basePackages = "com.renrelin.mp.bbc.configuration.infra.facade.mc")
public class AutoConfiguration {

    // Public because ConfigurationLiquibaseBeanPostProcessor looks up the Liquibase bean by this
    // exact name; renaming the bean without this constant breaks that lookup.
    public static final String CONFIGURATION_LIQUIBASE_MANGER_BEAN_NAME = "configurationLiquibaseManger";
    // The import and aggregation services pick this pool by qualifier, so the name must match in
    // all three places.
    private static final String CONFIGURATION_EXECUTOR_SERVICE_BEAN_NAME = "configurationExecutorService";

    @Bean(name = CONFIGURATION_EXECUTOR_SERVICE_BEAN_NAME)
    public ExecutorService configurationExecutorService() {
        // Trace for long-running tasks: the first 5 start core threads, the next 100 wait in the
        // queue, and the next 15 start extra threads up to 20. The 121st task then runs on the
        // submitting thread, because CallerRunsPolicy never drops a task. Extra threads end after
        // 2 idle seconds. The Ttl wrapper carries the submitter's TransmittableThreadLocal values
        // into the pooled tasks.
        return TtlExecutors.getTtlExecutorService(new ThreadPoolExecutor(5, 20
                , 2, TimeUnit.SECONDS
                , new ArrayBlockingQueue<>(100)
                , Executors.defaultThreadFactory()
                , new ThreadPoolExecutor.CallerRunsPolicy()));
    }

    @Bean
    public ConfigurationFunctionService configurationFunctionService(FunctionTreeProperties functionTreeProperties) {
        return new ConfigurationFunctionService(functionTreeProperties);
    }

    @Bean
    public ConfigurationGroupService configurationGroupService(ConfigurationGroupRepository configurationGroupRepository) {
        return new ConfigurationGroupService(configurationGroupRepository);
    }

    @Bean
    public ConfigurationMetadataService configurationMetadataService(ConfigurationMetadataRepository configurationMetadataRepository) {
        return new ConfigurationMetadataService(configurationMetadataRepository);
    }

    @Bean
    public ConfigurationService configurationService(BbcConfigurationProperties bbcConfigurationProperties, ConfigurationRepository configurationRepository) {
        return new ConfigurationService(bbcConfigurationProperties, configurationRepository);
    }

    // Built from the same ConfigurationService and ConfigurationMetadataService singletons that
    // the application service receives, so both work on shared instances.
    @Bean
    public SpiConfigurationRegister spiConfigurationRegister(ConfigurationService configurationService, ConfigurationMetadataService configurationMetadataService) {
        return new SpiConfigurationRegister(configurationService, configurationMetadataService);
    }

    // Created only when the host application defines no UcFacadeService of its own. Either API may
    // be absent, in which case null is passed to the implementation.
    @Bean
    @ConditionalOnMissingBean
    public UcFacadeService ucFacadeService(@Autowired(required = false) AppInstanceApi appInstanceApi
            , @Autowired(required = false) BusinessZoneApi businessZoneApi) {
        return new UcFacadeServiceImpl(appInstanceApi, businessZoneApi);
    }

    // The cache service reads through ConfigurationService and uses UcFacadeService, which may be
    // the host's own bean or the default defined above.
    @Bean
    public ConfigurationCacheService configurationCacheService(ConfigurationService configurationService
            , UcFacadeService ucFacadeService) {
        return new ConfigurationCacheService(configurationService, ucFacadeService);
    }

    // Exposed under the ConfigurationApi type, so other beans inject it by that interface.
    // LockService is optional and is passed as null when no lock bean exists.
    @Bean
    public ConfigurationApi configurationApplicationService(ConfigurationGroupService configurationGroupService
            , ConfigurationService configurationService
            , ConfigurationMetadataService configurationMetadataService
            , ConfigurationFunctionService configurationFunctionService
            , ConfigurationCacheService configurationCacheService
            , @Autowired(required = false) LockService lockService
            , SpiConfigurationRegister spiConfigurationRegister) {
        return new ConfigurationApplicationService(configurationGroupService, configurationService, configurationMetadataService, configurationFunctionService, configurationCacheService, lockService, spiConfigurationRegister);
    }

    // Uses the shared pool, so imports compete with aggregation work for the same 20 threads and
    // 100 queue slots.
    @Bean
    public ConfigurationImportApplicationService configurationImportApplicationService(@Autowired @Qualifier(CONFIGURATION_EXECUTOR_SERVICE_BEAN_NAME) ExecutorService configurationExecutorService
            , ConfigurationFunctionService configurationFunctionService
            , ConfigurationApi configurationApi) {
        return new ConfigurationImportApplicationService(configurationExecutorService, configurationFunctionService, configurationApi);
    }

    // The bean name comes from the method, configurationImportAndExportService, and not from its
    // ConfigurationExportService type. Any lookup by name must use the method name.
    @Bean
    public ConfigurationExportService configurationImportAndExportService(FunctionTreeProperties functionTreeProperties
            , ConfigurationAggregationService configurationAggregationService) {
        return new ConfigurationExportService(functionTreeProperties, configurationAggregationService);
    }

    // Registered under an explicit name so that cache annotations can select it by name rather
    // than by type.
    @Bean(name = "configurationDefaultKeyGenerator")
    public KeyGenerator defaultKeyGenerator() {
        return new DefaultKeyGenerator();
    }

    @Bean
    public ConfigurationFeignClientFactory configurationFeignClientFactory() {
        return new ConfigurationFeignClientFactory();
    }

    // Combines ConfigurationApi, the shared pool, the Feign client factory and the function tree.
    // Tasks it submits to the pool fall back to the caller's thread when the pool is saturated.
    @Bean
    public ConfigurationAggregationService configurationAggregationService(ConfigurationApi configurationApi
            , @Qualifier(CONFIGURATION_EXECUTOR_SERVICE_BEAN_NAME) ExecutorService executorService
            , ConfigurationFunctionService configurationFunctionService
            , ConfigurationFeignClientFactory configurationFeignClientFactory
            , FunctionTreeProperties functionTreeProperties) {
        return new ConfigurationAggregationService(configurationApi, executorService, configurationFunctionService, configurationFeignClientFactory, functionTreeProperties);
    }

    /**
     * 配置项Liquibase脚本执行类
     * <p>
     * 通过{@link ConfigurationLiquibaseBeanPostProcessor}保证该Bean先于其它Liquibase Bean初始化
     * </p>
     *
     * @param dataSource {@link DataSource}
     * @return {@link SpringLiquibase}
     */
    @Bean(name = CONFIGURATION_LIQUIBASE_MANGER_BEAN_NAME)
    @ConditionalOnProperty(prefix = "spring.liquibase", name = "enabled", havingValue = "true", matchIfMissing = true)
    public SpringLiquibase configurationLiquibaseManger(DataSource dataSource
            , ResourceLoader resourceLoader) {
        // The bean exists only when spring.liquibase.enabled is true or unset, matching the
        // property Spring Boot uses for its own Liquibase setup.
        SpringLiquibase springLiquibase = new SpringLiquibase();
        springLiquibase.setDataSource(dataSource);
        springLiquibase.setResourceLoader(resourceLoader);
        springLiquibase.setChangeLog("classpath:configuration-liquibase-master.xml");
        // Dedicated change-log and lock table names keep this runner's applied change sets and
        // lock apart from any Liquibase runner that uses other table names.
        springLiquibase.setDatabaseChangeLogTable("configuration_database_change_log");
        springLiquibase.setDatabaseChangeLogLockTable("configuration_database_change_log_lock");

        return springLiquibase;
    }

    @Bean
    public TenantCopyConfigurationHandler tenantCopyConfigurationHandler(ConfigurationService configurationService) {
        return new TenantCopyConfigurationHandler(configurationService);
    }

    // This processor makes every other SpringLiquibase bean wait until the bean above has been
    // created and has run its change log.
    @Bean
    public ConfigurationLiquibaseBeanPostProcessor configurationLiquibaseBeanPostProcessor() {
        return new ConfigurationLiquibaseBeanPostProcessor();
    }

}
