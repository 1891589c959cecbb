/*
 * Wires the in-process API module when mp.bbc.api.mode is local, with mapper and component
 * scanning, caching, and the services for datasources, auth configs and API calls. It also runs
 * this module's Liquibase changelog against change-log tables of its own. As a bean factory
 * post-processor it keeps the bean factory. As a bean post-processor, it makes this module's
 * Liquibase bean get created first whenever another SpringLiquibase bean is about to initialize,
 * so these migrations run ahead of the others. The call service gets a TTL-wrapped thread pool
 * unless that pool is switched off.
 */
package com.renrelin.mp.bbc.api.infra.config;

import com.alibaba.ttl.threadpool.TtlExecutors;
import com.renrelin.mp.bbc.api.api.ApiDatasourceApi;
import com.renrelin.mp.bbc.api.api.AuthConfigApi;
import com.renrelin.mp.bbc.api.application.service.ApiDatasourceApplicationService;
import com.renrelin.mp.bbc.api.application.service.AuthConfigApplicationService;
import com.renrelin.mp.bbc.api.domain.repository.ApiCallLogRepository;
import com.renrelin.mp.bbc.api.domain.repository.ApiDatasourceRepository;
import com.renrelin.mp.bbc.api.domain.repository.AuthConfigRepository;
import com.renrelin.mp.bbc.api.domain.service.ApiCallService;
import com.renrelin.mp.bbc.api.domain.service.ApiDatasourceCacheService;
import com.renrelin.mp.bbc.api.domain.service.ApiDatasourceLocalCacheService;
import com.renrelin.mp.bbc.api.domain.service.ApiDatasourceService;
import com.renrelin.mp.bbc.api.domain.service.AuthConfigService;
import com.renrelin.mp.bc.cache.config.EnableMultiCaching;
import com.renrelin.mp.bc.common.annotation.EnableCommonControllerConfig;
import com.renrelin.mp.bc.common.annotation.EnableCommonFeignConfig;
import com.renrelin.mp.bc.dal.config.EnableDAL;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.sql.DataSource;

import liquibase.integration.spring.SpringLiquibase;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ResourceLoader;

@MapperScan({
        "com.renrelin.mp.bbc.api.domain"
})
@EnableDAL
@EnableCommonFeignConfig
@Configuration
@ComponentScan(
        basePackages = "com.renrelin.mp.bbc.api"
)
@EnableCommonControllerConfig
@ConditionalOnProperty(prefix = "mp.bbc.api", name = "mode", havingValue = "local")
@EnableMultiCaching
public class BbcApiAutoConfiguration implements BeanDefinitionRegistryPostProcessor, BeanPostProcessor {

    // The @Bean name and the lookup in postProcessBeforeInitialization both use this name, so the
    // two must change together or the migration ordering silently stops working.
    private static final String API_LIQUIBASE_MANGER_BEAN_NAME = "bbcApiLiquibaseManger";

    // Expiry handed to the local cache service, taken as 300 when the property is absent.
    @Value("${mp.bbc.api.local-cache.expire-seconds:300}")
    private int expireSeconds;

    // This bean exists only when spring.liquibase.enabled is true or unset, so setting it to false
    // also skips this module's migrations.
    @Bean(name = API_LIQUIBASE_MANGER_BEAN_NAME)
    @ConditionalOnProperty(prefix = "spring.liquibase", name = "enabled", havingValue = "true", matchIfMissing = true)
    public SpringLiquibase apiLiquibaseManger(DataSource dataSource, ResourceLoader resourceLoader) {
        SpringLiquibase liquibase = new SpringLiquibase();
        liquibase.setDataSource(dataSource);
        liquibase.setResourceLoader(resourceLoader);
        liquibase.setChangeLog("classpath:bbc-api-liquibase-master.xml");
        // Dedicated change-log and lock tables keep this module's applied changesets and its
        // migration lock separate from other Liquibase runs on the same datasource.
        liquibase.setDatabaseChangeLogTable("bbc_api_database_change_log");
        liquibase.setDatabaseChangeLogLockTable("bbc_api_database_change_log_lock");
        return liquibase;
    }

    // Assigned in postProcessBeanFactory, which Spring calls before any bean goes through
    // postProcessBeforeInitialization, so it is set by the time that method reads it.
    private ConfigurableListableBeanFactory configurableListableBeanFactory;

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory configurableListableBeanFactory) throws BeansException {
        this.configurableListableBeanFactory = configurableListableBeanFactory;
    }

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        // 确保本组件的liquibase优先于其他liquibase执行(configuration组件的除外)
        if (bean instanceof SpringLiquibase) {
            // This module's own bean is skipped so that it does not request itself while it is
            // being initialized, and the bean named configurationLiquibaseManger is also left to
            // run in its normal order.
            if (API_LIQUIBASE_MANGER_BEAN_NAME.equals(beanName) || "configurationLiquibaseManger".equals(beanName)) {
                return bean;
            }
            // getBean forces full creation of this module's SpringLiquibase, including the
            // migration run in its initialization, before the other Liquibase bean continues. The
            // containsBean check covers the case where the enabled condition left this bean
            // undefined.
            if (configurableListableBeanFactory.containsBean(API_LIQUIBASE_MANGER_BEAN_NAME)) {
                configurableListableBeanFactory.getBean(API_LIQUIBASE_MANGER_BEAN_NAME);
            }
        }
        // Beans that are not Liquibase pass through unchanged.
        return bean;
    }

    @Bean
    public ApiDatasourceLocalCacheService apiDatasourceLocalCacheService() {
        return new ApiDatasourceLocalCacheService(expireSeconds);
    }

    @Bean
    public ApiDatasourceService apiDatasourceService(ApiDatasourceRepository apiDatasourceRepository,
                                                    ApiDatasourceLocalCacheService apiDatasourceLocalCacheService) {
        return new ApiDatasourceService(apiDatasourceRepository, apiDatasourceLocalCacheService);
    }

    // The cache service is optional, so null is passed when no such bean exists.
    @Bean
    public ApiDatasourceApi apiDatasourceApplicationService(ApiDatasourceService apiDatasourceService,
                                                           @Autowired(required = false) ApiDatasourceCacheService cacheService) {
        return new ApiDatasourceApplicationService(apiDatasourceService, cacheService);
    }

    @Bean
    public AuthConfigService authConfigService(AuthConfigRepository authConfigRepository) {
        return new AuthConfigService(authConfigRepository);
    }

    @Bean
    public AuthConfigApi authConfigApplicationService(AuthConfigService authConfigService) {
        return new AuthConfigApplicationService(authConfigService);
    }

    // Set mp.bbc.api.default-executor.enabled=false to drop this pool. The call service then
    // receives null, because its executor parameter is not required.
    @Bean(name = "apiCallThreadPoolExecutor")
    @ConditionalOnProperty(prefix = "mp.bbc.api.default-executor", name = "enabled", havingValue = "true", matchIfMissing = true)
    public ExecutorService apiCallThreadPoolExecutor() {
        // The pool runs 5 core threads and grows to at most 20 only once its queue of 100 is full;
        // extra threads exit after 2 seconds idle. With 20 busy threads and 100 queued tasks, the
        // 121st task runs on the submitting thread. The TTL wrapper carries
        // TransmittableThreadLocal values from the submitter into each task.
        return TtlExecutors.getTtlExecutorService(new ThreadPoolExecutor(5, 20, 2, TimeUnit.SECONDS,
                        new ArrayBlockingQueue<>(100),
                        Executors.defaultThreadFactory(),
                        new ThreadPoolExecutor.CallerRunsPolicy())
        );
    }

    @Bean
    public ApiCallService apiCallService(@Autowired(required = false)
                                         @Qualifier("apiCallThreadPoolExecutor") ExecutorService executorService,
                                         ApiDatasourceService apiDatasourceService,
                                         ApiCallLogRepository apiCallLogRepository) {
        return new ApiCallService(executorService, apiDatasourceService, apiCallLogRepository);
    }

    // No bean definitions are registered here; the interface is implemented only so that
    // postProcessBeanFactory receives the bean factory.
    @Override
    public void postProcessBeanDefinitionRegistry(BeanDefinitionRegistry beanDefinitionRegistry) throws BeansException {

    }
}
