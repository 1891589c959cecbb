/*
 * Runs the data-auth module's own Liquibase changelog against the data source whenever
 * spring.liquibase.enabled is true or unset.
 */
package com.renrelin.mp.bbc.data.auth.infra.config;

import javax.sql.DataSource;

import liquibase.integration.spring.SpringLiquibase;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ResourceLoader;

@Configuration
@ConditionalOnProperty(prefix = "spring.liquibase", name = "enabled", havingValue = "true", matchIfMissing = true)
public class DataAuthLiquibaseConfiguration {

    @Bean(name = "dataAuthLiquibase")
    public SpringLiquibase dataAuthLiquibase(DataSource dataSource, ResourceLoader resourceLoader) {
        SpringLiquibase liquibase = new SpringLiquibase();
        liquibase.setDataSource(dataSource);
        liquibase.setResourceLoader(resourceLoader);
        // Read from the classpath through the resource loader set above.
        liquibase.setChangeLog("classpath:data-auth-liquibase-master.xml");
        // Separate history and lock tables keep this module's applied changesets and lock apart
        // from those of any other changelog run on the same database.
        liquibase.setDatabaseChangeLogTable("data_auth_database_change_log");
        liquibase.setDatabaseChangeLogLockTable("data_auth_database_change_log_lock");
        return liquibase;
    }
}
