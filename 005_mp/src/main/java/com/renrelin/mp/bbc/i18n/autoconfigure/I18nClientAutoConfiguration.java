/*
 * Wires the i18n client beans after the DataSource and Redis auto-configurations. Each JDBC
 * repository gets its own NamedParameterJdbcTemplate over the shared DataSource, and the Redis
 * repository and refresh listener share the StringRedisTemplate. The default ISystemInfoI18nApi
 * backs off when the application defines its own, and whichever bean wins feeds both the refresh
 * listener and the static SystemInfoI18nUtil. The tables come from a separate Liquibase bean,
 * present unless spring.liquibase.enabled is set to something other than true; a missing property
 * counts as enabled.
 */
package com.renrelin.mp.bbc.i18n.autoconfigure;

import com.renrelin.mp.bbc.i18n.api.ISystemInfoI18nApi;
import com.renrelin.mp.bbc.i18n.api.utils.SystemInfoI18nUtil;
import com.renrelin.mp.bbc.i18n.application.service.SystemInfoI18nApplicationService;
import com.renrelin.mp.bbc.i18n.domain.service.BusinessI18nQueryService;
import com.renrelin.mp.bbc.i18n.infra.aspect.BusinessI18nAspect;
import com.renrelin.mp.bbc.i18n.infra.repository.jdbc.JdbcBusinessI18nRepository;
import com.renrelin.mp.bbc.i18n.infra.repository.jdbc.JdbcSystemInfoI18nRepository;
import com.renrelin.mp.bbc.i18n.infra.repository.redis.RedisSystemInfoI18nRepository;
import com.renrelin.mp.bbc.i18n.interfaces.event.SystemInfoI18nRefreshListener;
import com.renrelin.mp.bc.event.FrameworkEventService;

import javax.sql.DataSource;

import liquibase.integration.spring.SpringLiquibase;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.core.io.ResourceLoader;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * 国际化客户端配置：系统信息翻译（库表 + Redis + 刷新事件 + {@link SystemInfoI18nUtil}）与业务数据多语言（查询服务 + 注解切面）
 */
@AutoConfiguration(after = {DataSourceAutoConfiguration.class, RedisAutoConfiguration.class})
public class I18nClientAutoConfiguration {

    @Bean
    public RedisSystemInfoI18nRepository redisSystemInfoI18nRepository(StringRedisTemplate stringRedisTemplate) {
        return new RedisSystemInfoI18nRepository(stringRedisTemplate);
    }

    @Bean
    public JdbcSystemInfoI18nRepository jdbcSystemInfoI18nRepository(DataSource dataSource) {
        // Each JDBC repository gets its own template, both over the one DataSource.
        return new JdbcSystemInfoI18nRepository(new NamedParameterJdbcTemplate(dataSource));
    }

    @Bean
    public JdbcBusinessI18nRepository jdbcBusinessI18nRepository(DataSource dataSource) {
        return new JdbcBusinessI18nRepository(new NamedParameterJdbcTemplate(dataSource));
    }

    @Bean
    public BusinessI18nQueryService businessI18nQueryService(JdbcBusinessI18nRepository jdbcBusinessI18nRepository) {
        return new BusinessI18nQueryService(jdbcBusinessI18nRepository);
    }

    // The aspect takes both the business repository and the query service built over that same
    // repository.
    @Bean
    public BusinessI18nAspect businessI18nAspect(JdbcBusinessI18nRepository jdbcBusinessI18nRepository,
                                                 BusinessI18nQueryService businessI18nQueryService) {
        return new BusinessI18nAspect(jdbcBusinessI18nRepository, businessI18nQueryService);
    }

    // Backs off when any ISystemInfoI18nApi bean already exists; the listener and the util
    // initializer below then use that bean instead.
    @Bean
    @ConditionalOnMissingBean(ISystemInfoI18nApi.class)
    public ISystemInfoI18nApi systemInfoI18nApi(JdbcSystemInfoI18nRepository jdbcSystemInfoI18nRepository,
                                                RedisSystemInfoI18nRepository redisSystemInfoI18nRepository,
                                                ObjectProvider<FrameworkEventService> frameworkEventService) {
        return new SystemInfoI18nApplicationService(jdbcSystemInfoI18nRepository, redisSystemInfoI18nRepository, frameworkEventService);
    }

    // Receives whichever ISystemInfoI18nApi bean exists, plus the same StringRedisTemplate the
    // Redis repository uses.
    @Bean
    public SystemInfoI18nRefreshListener systemInfoI18nRefreshListener(ISystemInfoI18nApi systemInfoI18nApi,
                                                                       StringRedisTemplate stringRedisTemplate) {
        return new SystemInfoI18nRefreshListener(systemInfoI18nApi, stringRedisTemplate);
    }

    /**
     * 让 {@link SystemInfoI18nUtil} 与 BaseI18nException 经此 Api 取翻译
     */
    @Bean
    public SmartInitializingSingleton systemInfoI18nUtilInitializer(ISystemInfoI18nApi systemInfoI18nApi) {
        // SmartInitializingSingleton runs once, after all non-lazy singletons are created, so the
        // static setter receives the final api bean only at the end of startup.
        return () -> SystemInfoI18nUtil.setSystemInfoI18nApi(systemInfoI18nApi);
    }

    /**
     * 建系统信息翻译表与业务数据多语言表
     */
    @Bean(name = "i18nLiquibase")
    @ConditionalOnProperty(prefix = "spring.liquibase", name = "enabled", havingValue = "true", matchIfMissing = true)
    public SpringLiquibase i18nLiquibase(DataSource dataSource, ResourceLoader resourceLoader) {
        // SpringLiquibase applies the change log when the bean is initialised, so the tables exist
        // before the context finishes starting.
        SpringLiquibase liquibase = new SpringLiquibase();
        liquibase.setDataSource(dataSource);
        liquibase.setResourceLoader(resourceLoader);
        liquibase.setChangeLog("classpath:i18n-liquibase-master.xml");
        // Separate history and lock tables keep this change log's record apart from the default
        // DATABASECHANGELOG tables that another Liquibase run would use.
        liquibase.setDatabaseChangeLogTable("i18n_database_change_log");
        liquibase.setDatabaseChangeLogLockTable("i18n_database_change_log_lock");
        return liquibase;
    }
}
