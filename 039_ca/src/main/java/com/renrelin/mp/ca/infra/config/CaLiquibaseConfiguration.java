/*
 * Registers a Liquibase runner that applies the module's master changelog to the application data
 * source. It is skipped only when spring.liquibase.enabled is set to a value other than true.
 */
package com.renrelin.mp.ca.infra.config;

import javax.sql.DataSource;

import liquibase.integration.spring.SpringLiquibase;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ResourceLoader;

@Configuration
@ConditionalOnProperty(prefix = "spring.liquibase", name = "enabled", havingValue = "true", matchIfMissing = true)
public class CaLiquibaseConfiguration {

    @Bean(name="caLiquibase")
    public SpringLiquibase caLiquibase(DataSource dataSource, ResourceLoader resourceLoader) {
        SpringLiquibase liquibase = new SpringLiquibase();
        liquibase.setDataSource(dataSource);
        liquibase.setResourceLoader(resourceLoader);
        liquibase.setChangeLog("classpath:ca-liquibase-master.xml");
        // Separate history and lock table names keep this changelog's record apart from any other
        // Liquibase run against the same database.
        liquibase.setDatabaseChangeLogTable("ca_database_change_log");
        liquibase.setDatabaseChangeLogLockTable("ca_database_change_log_lock");
        return liquibase;
    }
}
