/*
 * Runs this module's own Liquibase changelog against the application's DataSource, tracking
 * applied changes in org-specific tables. It is active unless spring.liquibase.enabled is set to
 * something other than true.
 */
package com.renrelin.mp.org.infra.config;

import javax.sql.DataSource;

import liquibase.integration.spring.SpringLiquibase;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ResourceLoader;

/**
 * matchIfMissing=true means the migration runs when the property is absent, so it must be
 * explicitly set to false to turn it off.
 */
@Configuration
@ConditionalOnProperty(
        prefix = "spring.liquibase",
        name = {"enabled"},
        havingValue = "true",
        matchIfMissing = true)
public class OrgLiquibaseConfiguration {

    // A distinct bean name keeps this bean from clashing with a Liquibase bean registered under
    // the default name.
    @Bean(name = "orgLiquibase")
    public SpringLiquibase orgLiquibase(DataSource dataSource, ResourceLoader resourceLoader) {
        SpringLiquibase liquibase = new SpringLiquibase();
        liquibase.setDataSource(dataSource);
        liquibase.setResourceLoader(resourceLoader);
        liquibase.setChangeLog("classpath:org-liquibase-master.xml");
        // Own change-log and lock tables keep this module's migration history apart from
        // Liquibase's default DATABASECHANGELOG and DATABASECHANGELOGLOCK tables.
        liquibase.setDatabaseChangeLogTable("org_database_change_log");
        liquibase.setDatabaseChangeLogLockTable("org_database_change_log_lock");
        return liquibase;
    }
}
