/*
 * Registers a Liquibase runner that applies the changelog at classpath:bd-liquibase-master.xml to
 * the application's data source. The whole configuration is skipped only when
 * spring.liquibase.enabled is set to something other than true; it also applies when the property
 * is absent.
 */
package com.renrelin.mp.basic.data.infra.config;

import javax.sql.DataSource;

import liquibase.integration.spring.SpringLiquibase;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ResourceLoader;

/**
 * 基础数据中心的表结构
 */
@Configuration
@ConditionalOnProperty(prefix = "spring.liquibase", name = "enabled", havingValue = "true", matchIfMissing = true)
public class BasicDataLiquibaseConfiguration {
    @Bean(name = "basicDataLiquibase")
    public SpringLiquibase basicDataLiquibase(DataSource dataSource, ResourceLoader resourceLoader) {
        SpringLiquibase liquibase = new SpringLiquibase();
        liquibase.setDataSource(dataSource);
        liquibase.setResourceLoader(resourceLoader);
        // The path is resolved through the injected ResourceLoader, so the classpath: prefix finds
        // the changelog among the module's resources.
        liquibase.setChangeLog("classpath:bd-liquibase-master.xml");
        // Own changelog and lock tables keep this module's migration history apart from other
        // Liquibase runs on the same data source.
        liquibase.setDatabaseChangeLogTable("bd_database_change_log");
        liquibase.setDatabaseChangeLogLockTable("bd_database_change_log_lock");
        return liquibase;
    }
}
