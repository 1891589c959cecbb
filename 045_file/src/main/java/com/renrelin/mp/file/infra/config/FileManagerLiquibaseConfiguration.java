/*
 * Registers a Liquibase runner named fileManagerLiquibase that applies cc-fm-liquibase-master.xml
 * from the classpath to the application DataSource. It is active when spring.liquibase.enabled is
 * true or absent.
 */
package com.renrelin.mp.file.infra.config;

import javax.sql.DataSource;

import liquibase.integration.spring.SpringLiquibase;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ResourceLoader;

@Configuration
@ConditionalOnProperty(prefix = "spring.liquibase", name = "enabled", havingValue = "true", matchIfMissing = true)
public class FileManagerLiquibaseConfiguration {
    @Bean(name = "fileManagerLiquibase")
    public SpringLiquibase fileManagerLiquibase(DataSource dataSource, ResourceLoader resourceLoader) {
        SpringLiquibase liquibase = new SpringLiquibase();
        liquibase.setDataSource(dataSource);
        liquibase.setResourceLoader(resourceLoader);
        liquibase.setChangeLog("classpath:cc-fm-liquibase-master.xml");
        // Separate change-log and lock table names keep this module's history apart from other
        // Liquibase runs on the same database.
        liquibase.setDatabaseChangeLogTable("cc_fm_database_change_log");
        liquibase.setDatabaseChangeLogLockTable("cc_fm_database_change_log_lock");
        return liquibase;
    }
}
