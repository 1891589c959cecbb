/*
 * Wires the sharding module into Spring Boot from one YAML file. The file is read from the
 * classpath, placeholder-resolved and parsed into a YamlJDBCConfiguration, whose data source
 * section becomes the physical pools held in a ShardingDatasourceHolder. The holder and the parsed
 * configuration feed ShardingDatasourceFactory, which builds ShardingSphere data sources for the
 * exposed DataSource bean and, when enabled, for dal. The same holder also serves Liquibase and
 * the table initializer, while the dialect table handlers are declared as beans and gathered into
 * a DatabaseHandlerFactory. Everything here is active unless sharding.enabled is set to something
 * other than true.
 */
package com.renrelin.mp.bc.sharding.config;

import com.renrelin.mp.bc.dal.datasource.multi.DataSourceCreator;
import com.renrelin.mp.bc.sharding.compatible.DalMultiDatasourceCompatibleHandle;
import com.renrelin.mp.bc.sharding.compatible.LiquibaseCompatibleHandle;
import com.renrelin.mp.bc.sharding.tablescanner.DatabaseHandlerFactory;
import com.renrelin.mp.bc.sharding.tablescanner.ShardingTableInitializer;
import com.renrelin.mp.bc.sharding.tablescanner.handler.AbstractDialectDatabaseHandler;
import com.renrelin.mp.bc.sharding.tablescanner.handler.DmTableHandler;
import com.renrelin.mp.bc.sharding.tablescanner.handler.MysqlTableHandler;
import com.renrelin.mp.bc.sharding.tablescanner.handler.OracleTableHandler;
import com.renrelin.mp.bc.sharding.tablescanner.handler.PostgreSQLTableHandler;
import com.renrelin.mp.bc.sharding.tablescanner.handler.SqlServerTableHandler;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.shardingsphere.driver.yaml.YamlJDBCConfiguration;
import org.apache.shardingsphere.infra.util.yaml.YamlEngine;
import org.apache.shardingsphere.infra.yaml.config.swapper.resource.YamlDataSourceConfigurationSwapper;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ClassPathResource;
import org.springframework.util.StreamUtils;

/**
 * JdbcProxy 扩展支持
 * Runs before Boot's DataSource auto-configuration, so that the sharding data source, when exposed, is the
 * program's one DataSource.
 */
@Configuration
@AutoConfigureBefore(DataSourceAutoConfiguration.class)
@ConditionalOnProperty(prefix = "sharding", name = "enabled", havingValue = "true", matchIfMissing = true)
public class ShardingConfiguration {

    /**
     * Turns the YAML data source entries into live DataSource objects, keyed by the names used in
     * the YAML.
     */
    private final YamlDataSourceConfigurationSwapper configurationSwapper = new YamlDataSourceConfigurationSwapper();

    /**
     * sharding 配置文件路径
     */
    @Value("${sharding.yaml-path:config/sharding-config.yaml}")
    private String shardingYamlPath;

    @Bean
    public YamlJDBCConfiguration shardingYamlJdbcConfiguration(Environment env) throws Exception {
        // The path is resolved on the classpath, so with the default value the file must sit at
        // config/sharding-config.yaml among the packaged resources; a missing file stops startup
        // with IllegalArgumentException.
        ClassPathResource resource = new ClassPathResource(shardingYamlPath);
        if (!resource.exists()) {
            throw new IllegalArgumentException("missing file:" + shardingYamlPath);
        }
        String yamlStr;
        try (InputStream inputStream = resource.getInputStream()) {
            yamlStr = StreamUtils.copyToString(inputStream, StandardCharsets.UTF_8);
        }
        // Placeholders such as ${db.password} in the YAML text are replaced from the Spring
        // Environment before parsing; unresolvable ones stay as written and reach the YAML parser
        // unchanged.
        yamlStr = env.resolvePlaceholders(yamlStr);
        return YamlEngine.unmarshal(yamlStr, YamlJDBCConfiguration.class);
    }

    @Bean
    public ShardingDatasourceHolder shardingDatasourceHolder(YamlJDBCConfiguration properties) {
        // Pools are created here once, and the holder shares them with every consumer below, so
        // each ShardingSphere data source built later sits on these same physical pools.
        Map<String, DataSource> dataSourceMap = configurationSwapper.swapToDataSources(properties.getDataSources());
        return new ShardingDatasourceHolder(dataSourceMap);
    }

    @Bean
    public ShardingDatasourceFactory shardingDatasourceFactory(
        ShardingDatasourceHolder shardingDatasourceHolder, YamlJDBCConfiguration properties) {
        return new ShardingDatasourceFactory(shardingDatasourceHolder, properties);
    }

    @Bean
    @ConditionalOnProperty(prefix = "spring.liquibase", name = "enabled", havingValue = "true", matchIfMissing = true)
    public LiquibaseCompatibleHandle liquibaseCompatibleHandle(ShardingDatasourceHolder shardingDatasourceHolder) {
        return new LiquibaseCompatibleHandle(shardingDatasourceHolder);
    }

    @Bean
    @ConditionalOnProperty(prefix = "spring.dal", name = "use-multi-datasource", havingValue = "true")
    public DataSourceCreator dalMultiDatasourceCompatibleHandle(ShardingDatasourceFactory shardingDatasourceFactory) {
        return new DalMultiDatasourceCompatibleHandle(shardingDatasourceFactory);
    }

    @Bean
    @ConditionalOnProperty(
        prefix = "sharding.auto-proxy-datasource",
        name = "enabled",
        havingValue = "true",
        matchIfMissing = true)
    public DataSource shardingDataSource(ShardingDatasourceFactory shardingDatasourceFactory) {
        return shardingDatasourceFactory.createDataSource();
    }

    @Bean
    public ShardingTableInitializer shardingTableInitializer(
        ShardingDatasourceHolder shardingDatasourceHolder,
        YamlJDBCConfiguration yamlJDBCConfiguration,
        DatabaseHandlerFactory databaseHandlerFactory) {
        // Receives the physical pools rather than a ShardingSphere data source, together with the
        // parsed rules and the dialect handlers.
        return new ShardingTableInitializer(shardingDatasourceHolder, yamlJDBCConfiguration, databaseHandlerFactory);
    }

    @Bean
    public MysqlTableHandler mysqlTableStrategy() {
        return new MysqlTableHandler();
    }

    @Bean
    public SqlServerTableHandler sqlServerTableStrategy() {
        return new SqlServerTableHandler();
    }

    @Bean
    public OracleTableHandler oracleTableStrategy() {
        return new OracleTableHandler();
    }

    @Bean
    public DmTableHandler dmTableStrategy() {
        return new DmTableHandler();
    }

    @Bean
    public PostgreSQLTableHandler postgreSQLTableStrategy() {
        return new PostgreSQLTableHandler();
    }

    @Bean
    public DatabaseHandlerFactory databaseStrategyFactory(List<AbstractDialectDatabaseHandler> strategyBeans) {
        return new DatabaseHandlerFactory(strategyBeans);
    }
}
