/*
 * Registers a separate Liquibase runner for the user module, applying user-liquibase-master.xml to
 * the main DataSource unless spring.liquibase.enabled is set to something other than true.
 */
package com.renrelin.mp.user.infra.config;

import javax.sql.DataSource;

import liquibase.integration.spring.SpringLiquibase;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ResourceLoader;

/**
 * 添加Liquibase定义
 */
@Configuration
@ConditionalOnProperty(prefix = "spring.liquibase", name = "enabled", havingValue = "true", matchIfMissing = true)
public class UserLiquibaseConfiguration {

    @Bean(name = "userLiquibase")
    public SpringLiquibase userLiquibase(DataSource dataSource,
                                         ResourceLoader resourceLoader) {
        SpringLiquibase liquibase = new SpringLiquibase();
        liquibase.setDataSource(dataSource);
        liquibase.setResourceLoader(resourceLoader);
        liquibase.setChangeLog("classpath:user-liquibase-master.xml");
        // Own changelog and lock table names keep this module's history apart from Liquibase's
        // default DATABASECHANGELOG tables used by other runs on the same database.
        liquibase.setDatabaseChangeLogTable("user_database_change_log");
        liquibase.setDatabaseChangeLogLockTable("user_database_change_log_lock");
        return liquibase;
    }
}
