/*
 * Builds the single application DataSource as a Druid pool, active only when Druid is on the
 * classpath and spring.datasource.type names the Druid class exactly. A DataSource bean defined
 * elsewhere takes precedence, because the bean below is only created when none exists.
 */
package com.renrelin.mp.bc.dal.datasource;

import com.alibaba.druid.pool.DruidDataSource;

import javax.sql.DataSource;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 单数据源使用 Druid 连接池(spring.datasource.type=com.alibaba.druid.pool.DruidDataSource)时创建数据源,
 * 连接信息取 spring.datasource, 连接池参数取 spring.datasource.druid
 */
@Configuration
@ConditionalOnClass(DruidDataSource.class)
@ConditionalOnProperty(name = "spring.datasource.type", havingValue = "com.alibaba.druid.pool.DruidDataSource")
@EnableConfigurationProperties(DataSourceProperties.class)
public class DruidDataSourceConfig {

    /**
     * The builder fills url, username, password and driver from spring.datasource; Spring then
     * binds spring.datasource.druid.* onto the returned pool before calling init, so pool settings
     * are in place when init opens connections, and close runs at context shutdown.
     */
    @Bean(initMethod = "init", destroyMethod = "close")
    @ConditionalOnMissingBean(DataSource.class)
    @ConfigurationProperties(prefix = "spring.datasource.druid")
    public DruidDataSource dataSource(DataSourceProperties dataSourceProperties) {
        return dataSourceProperties.initializeDataSourceBuilder().type(DruidDataSource.class).build();
    }
}
