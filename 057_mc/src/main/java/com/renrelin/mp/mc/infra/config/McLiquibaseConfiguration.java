/*
 * Registers a Liquibase runner named mcLiquibase, which applies this module's changelog to the
 * application's data source at startup. It is skipped only when spring.liquibase.enabled is set to
 * something other than true.
 */
package com.renrelin.mp.mc.infra.config;

import javax.sql.DataSource;

import liquibase.integration.spring.SpringLiquibase;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ResourceLoader;

/**
 * liquibase配置
 */
@Configuration
@ConditionalOnProperty(prefix = "spring.liquibase", name = "enabled", havingValue = "true", matchIfMissing = true)
public class McLiquibaseConfiguration {

    /**
     * liquibase数据源配置
     *
     * @param dataSource     数据源
     * @param resourceLoader 资源加载器
     * @return SpringLiquibase
     */
    @Bean(name = "mcLiquibase")
    public SpringLiquibase mcLiquibase(final DataSource dataSource, final ResourceLoader resourceLoader) {
        SpringLiquibase liquibase = new SpringLiquibase();
        liquibase.setDataSource(dataSource);
        liquibase.setResourceLoader(resourceLoader);
        liquibase.setChangeLog("classpath:mc-liquibase-master.xml");
        // Changeset history and the run lock are kept in mc-prefixed tables instead of Liquibase's
        // default table names, so this changelog is tracked separately.
        liquibase.setDatabaseChangeLogTable("mc_database_change_log");
        liquibase.setDatabaseChangeLogLockTable("mc_database_change_log_lock");
        return liquibase;
    }

}
