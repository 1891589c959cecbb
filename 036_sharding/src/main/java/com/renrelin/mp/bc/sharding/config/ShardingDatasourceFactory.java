/*
 * Builds ShardingSphere data sources from the shared physical pools and the parsed YAML
 * configuration. Each createDataSource call first rewrites the rule list of the shared
 * configuration so the global sections sit in it. It then converts mode and rules to
 * ShardingSphere objects and hands everything to ShardingSphereDataSourceFactory.
 */
package com.renrelin.mp.bc.sharding.config;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.shardingsphere.driver.api.ShardingSphereDataSourceFactory;
import org.apache.shardingsphere.driver.yaml.YamlJDBCConfiguration;
import org.apache.shardingsphere.infra.config.mode.ModeConfiguration;
import org.apache.shardingsphere.infra.config.rule.RuleConfiguration;
import org.apache.shardingsphere.infra.yaml.config.pojo.rule.YamlGlobalRuleConfiguration;
import org.apache.shardingsphere.infra.yaml.config.swapper.mode.YamlModeConfigurationSwapper;
import org.apache.shardingsphere.infra.yaml.config.swapper.rule.YamlRuleConfigurationSwapperEngine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 分表数据源工厂
 *
 */
public class ShardingDatasourceFactory {

    private static final Logger log = LoggerFactory.getLogger(ShardingDatasourceFactory.class);

    /**
     * 规则转换器
     */
    private final YamlRuleConfigurationSwapperEngine swapperEngine = new YamlRuleConfigurationSwapperEngine();
    /**
     * 数据源集合
     */
    private final ShardingDatasourceHolder shardingDatasourceHolder;
    private final YamlJDBCConfiguration properties;

    public ShardingDatasourceFactory(ShardingDatasourceHolder shardingDatasourceHolder,
                                     YamlJDBCConfiguration properties) {
        this.shardingDatasourceHolder = shardingDatasourceHolder;
        this.properties = properties;
    }

    /**
     * 创建shardingSphere的数据源
     *
     * @return DataSource
     */
    public DataSource createDataSource() {
        // The holder's map is handed to ShardingSphere as the physical data sources behind the
        // logical one.
        Map<String, DataSource> dataSourceMap = shardingDatasourceHolder.getSourceMap();
        try {
            // Mutates the shared configuration object; it must run before the rules are swapped
            // below, or the global sections would be left out of the rule set.
            rebuildGlobalRuleConfiguration(properties);
            // A missing mode section gives a null mode configuration rather than an error.
            ModeConfiguration modeConfig = null == properties.getMode() ? null : new YamlModeConfigurationSwapper().swapToObject(properties.getMode());
            Collection<RuleConfiguration> ruleConfigs = swapperEngine.swapToRuleConfigurations(properties.getRules());
            return ShardingSphereDataSourceFactory.createDataSource(properties.getDatabaseName(), modeConfig, dataSourceMap, ruleConfigs, properties.getProps());
        } catch (SQLException e) {
            // The SQLException is logged with its stack trace before an unchecked exception is
            // thrown, so a bad configuration fails bean creation at startup.
            log.error(e.getMessage(), e);
            throw new RuntimeException("ShardingSphere构建数据源异常");
        }
    }

    private void rebuildGlobalRuleConfiguration(final YamlJDBCConfiguration properties) {
        // Dropping earlier global entries first keeps repeated calls, one for the DataSource bean
        // and one for dal, from adding the same sections twice; with only authority and
        // transaction set, the list ends with exactly those two global entries after every call.
        properties.getRules().removeIf(YamlGlobalRuleConfiguration.class::isInstance);
        if (null != properties.getAuthority()) {
            properties.getRules().add(properties.getAuthority());
        }
        if (null != properties.getTransaction()) {
            properties.getRules().add(properties.getTransaction());
        }
        if (null != properties.getGlobalClock()) {
            properties.getRules().add(properties.getGlobalClock());
        }
        if (null != properties.getSqlParser()) {
            properties.getRules().add(properties.getSqlParser());
        }
        if (null != properties.getSqlTranslator()) {
            properties.getRules().add(properties.getSqlTranslator());
        }
        if (null != properties.getLogging()) {
            properties.getRules().add(properties.getLogging());
        }
        if (null != properties.getSqlFederation()) {
            properties.getRules().add(properties.getSqlFederation());
        }
    }
}
