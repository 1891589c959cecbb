package com.renrelin.mp.bbc.code.maker.infra.config;

import javax.sql.DataSource;

import liquibase.integration.spring.SpringLiquibase;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ResourceLoader;

/**
 * code-maker 的 Liquibase 独立配置类
 * <p>
 * 为 CODE 服务创建专属的 Liquibase 实例，使用独立的变更日志表。
 *
 * @ClassName : CodeLiquibaseConfiguration
 */
@Configuration
@ConditionalOnProperty(prefix = "spring.liquibase", name = "enabled", havingValue = "true", matchIfMissing = true)
public class CodeLiquibaseConfiguration {

    /**
     * 为 code-maker 配置独立的 Liquibase 实例
     * <p>
     * 使用 code_database_change_log 作为变更日志表，
     * 使 CODE 服务的变更日志表与其他服务的变更日志表隔离。
     *
     * @param dataSource 数据源
     * @param resourceLoader 资源加载器
     * @return 配置好的 SpringLiquibase 实例
     */
    @Bean(name = "codeLiquibase")
    public SpringLiquibase codeLiquibase(DataSource dataSource, ResourceLoader resourceLoader) {
        // Built only when spring.liquibase.enabled is true or absent; the classpath change log is
        // resolved through the injected ResourceLoader.
        SpringLiquibase liquibase = new SpringLiquibase();
        liquibase.setDataSource(dataSource);
        liquibase.setResourceLoader(resourceLoader);
        liquibase.setChangeLog("classpath:code-liquibase-master.xml");

        // 设置独立的变更日志表名以避免与其他服务冲突
        liquibase.setDatabaseChangeLogTable("code_database_change_log");
        // Both tables are renamed; keeping the default lock table would make this instance share
        // locks with other services' Liquibase runs on the same database.
        liquibase.setDatabaseChangeLogLockTable("code_database_change_log_lock");


        return liquibase;
    }
}
