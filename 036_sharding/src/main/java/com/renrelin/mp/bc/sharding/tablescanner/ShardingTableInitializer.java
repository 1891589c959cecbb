/*
 * At startup, if the auto-create flag is on, this builds a ShardingRule from the YAML rules and
 * the data sources. It expands every logic table into its actual "dataSource.table" nodes and
 * hands each node to the dialect handler for that node's database, which creates the table if it
 * is absent. The ShardingSphere lifecycle callbacks store the ContextManager in
 * ContextManagerHolder, and the constructor reads it from there, so initialization must come
 * before construction. After all nodes are processed, the static index caches of the Oracle, DM
 * and SQL Server handlers are cleared.
 */
package com.renrelin.mp.bc.sharding.tablescanner;

import com.renrelin.mp.bc.sharding.config.ShardingDatasourceHolder;
import com.renrelin.mp.bc.sharding.tablescanner.handler.AbstractDialectDatabaseHandler;
import com.renrelin.mp.bc.sharding.tablescanner.handler.DmTableHandler;
import com.renrelin.mp.bc.sharding.tablescanner.handler.OracleTableHandler;
import com.renrelin.mp.bc.sharding.tablescanner.handler.SqlServerTableHandler;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.apache.shardingsphere.driver.yaml.YamlJDBCConfiguration;
import org.apache.shardingsphere.mode.manager.ContextManager;
import org.apache.shardingsphere.mode.manager.listener.ContextManagerLifecycleListener;
import org.apache.shardingsphere.sharding.api.config.ShardingRuleConfiguration;
import org.apache.shardingsphere.sharding.rule.ShardingRule;
import org.apache.shardingsphere.sharding.rule.ShardingTable;
import org.apache.shardingsphere.sharding.yaml.swapper.ShardingRuleConfigurationConverter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.CommandLineRunner;
import org.springframework.transaction.annotation.Transactional;

/**
 * @ClassName ShardingTableInitializer
 * @Description 分表初始化
 */
public class ShardingTableInitializer implements ContextManagerLifecycleListener, CommandLineRunner {

    private final Logger logger = LoggerFactory.getLogger(ShardingTableInitializer.class);

    private ShardingDatasourceHolder shardingDatasourceHolder;

    private YamlJDBCConfiguration properties;

    private DatabaseHandlerFactory databaseHandlerFactory;

    private ContextManager contextManager;

    /**
     * Defaults to false when the property is absent. While it is false, run only reads the data
     * source map and creates nothing.
     */
    @Value("${sharding.auto-create-table.enabled:false}")
    private Boolean autoCreateTable;

    public ShardingTableInitializer() {
    }

    /**
     * The holder must already contain a ContextManager when this runs, because run passes its
     * compute-node context into the ShardingRule.
     */
    public ShardingTableInitializer(ShardingDatasourceHolder shardingDatasourceHolder, YamlJDBCConfiguration properties, DatabaseHandlerFactory databaseHandlerFactory) {
        this.shardingDatasourceHolder = shardingDatasourceHolder;
        this.properties = properties;
        this.databaseHandlerFactory = databaseHandlerFactory;
        this.contextManager = ContextManagerHolder.getContextManager();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void run(String... args) throws SQLException, IOException {
        // 获取数据源映射
        Map<String, DataSource> sourceMap = shardingDatasourceHolder.getSourceMap();
        // Boolean.TRUE.equals treats a null flag as disabled.
        if (Boolean.TRUE.equals(autoCreateTable)) {
            logger.debug("Auto create table enabled, start to create tables...");
            // 获取 ShardingRuleConfiguration
            ShardingRuleConfiguration shardingRuleConfiguration = this.getShardingRuleConfiguration();
            // 构造 ShardingRule
            ShardingRule shardingRule = new ShardingRule(shardingRuleConfiguration, sourceMap, contextManager.getComputeNodeInstanceContext(), Collections.emptyList());
            // 获取逻辑表对应的所有实际表的映射
            HashMap<String, List<String>> actualTableMap = this.getActualTableMap(shardingRule);
            // 创建分表如果不存在
            this.createShardingTablesIfNotExist(sourceMap, actualTableMap);
        }
    }

    /**
     * Picks the sharding rule out of the YAML rule list. A configuration without one aborts
     * startup with AutoCreateTableException.
     */
    private ShardingRuleConfiguration getShardingRuleConfiguration() {
        // 将 YamlRuleConfiguration 转换为 ShardingRuleConfiguration
        return ShardingRuleConfigurationConverter.findAndConvertShardingRuleConfiguration(properties.getRules())
                .orElseThrow(() -> new AutoCreateTableException("No valid sharding rule configuration found."));
    }

    /**
     * Keys are the rule's logic table names, and each value lists nodes as "dataSource.table". For
     * example, t_order with two nodes gives [ds0.t_order_0, ds1.t_order_1].
     */
    private HashMap<String, List<String>> getActualTableMap(ShardingRule shardingRule) {
        // 逻辑表对应的所有实际表的映射
        HashMap<String, List<String>> actualTableMap = new HashMap<>();
        // 遍历所有逻辑表，获取实际表列表，并将其添加到映射中
        for (Map.Entry<String, ShardingTable> tableEntry : shardingRule.getShardingTables().entrySet()) {
            // 获取逻辑表名
            String logicTableName = tableEntry.getKey();
            // 记录逻辑表对应的实际数据节点
            actualTableMap.put(logicTableName, this.getAllActualDataNodes(shardingRule, logicTableName));
        }
        return actualTableMap;
    }

    private void createShardingTablesIfNotExist(Map<String, DataSource> sourceMap, HashMap<String, List<String>> actualTableMap) throws SQLException {
        // 遍历所有实际表，创建不存在的表
        for (Map.Entry<String, List<String>> entry : actualTableMap.entrySet()) {
            // 逻辑表名
            String logicTable = entry.getKey();
            // 获取实际表列表
            List<String> actualTableNameList = entry.getValue();
            for (String actualTableName : actualTableNameList) {
                // The dot is escaped because split takes a regex. "ds0.t_order_0" gives ["ds0",
                // "t_order_0"], while a name with a second dot yields three parts and is rejected.
                String[] split = actualTableName.split("\\.");
                if (split.length != 2) {
                    throw new AutoCreateTableException("Table name parse fail, Invalid table name format: " + actualTableName);
                }
                String dataSourceKey = split[0];
                String tableName = split[1];
                // Each node is handled with its own connection, so one logic table spread over
                // several data sources is processed per source.
                this.createShardingTableIfNotExist(sourceMap, dataSourceKey, tableName, logicTable);
            }
        }
        // 执行完成后清理资源
        OracleTableHandler.afterExecuted();
        // DmTableHandler inherits its static afterExecuted from OracleTableHandler, so this call
        // clears the same Oracle caches again. Clearing leaves no index DDL or used names behind
        // for any later call.
        DmTableHandler.afterExecuted();
        SqlServerTableHandler.afterExecuted();
    }

    /**
     * 创建不存在的分表
     *
     * @param sourceMap       数据源映射
     * @param dataSourceKey   数据源唯一标识
     * @param tableName       表名
     * @param logicTableName  逻辑表名称
     */
    private void createShardingTableIfNotExist(Map<String, DataSource> sourceMap, String dataSourceKey, String tableName, String logicTableName) throws SQLException {
        // 根据数据源标识获取对应的数据源
        DataSource dataSource = sourceMap.get(dataSourceKey);
        // The key comes from the rule's data node, so it must match a name in the holder's source
        // map.
        if (dataSource == null) {
            throw new AutoCreateTableException("Create table fail, DataSource not found for logic table: " + logicTableName);
        }
        // 获取数据库连接
        try (Connection connection = dataSource.getConnection()) {
            // 获取数据库方言处理器
            String databaseProductName = connection.getMetaData().getDatabaseProductName();
            // The driver-reported product name, e.g. "MySQL", is matched case-insensitively
            // against handler types. The connection closes once the handler returns.
            AbstractDialectDatabaseHandler databaseTableStrategy = databaseHandlerFactory.getDatabaseTableStrategy(databaseProductName);
            if (databaseTableStrategy == null) {
                throw new AutoCreateTableException("Create table fail, no dialect handler for database: " + databaseProductName);
            }
            // 处理创建分表
            databaseTableStrategy.handleCreateTable(connection, logicTableName, tableName);
        }
    }

    /**
     * Turns every actual data node of the table rule into "dataSource.table" form, in the order
     * the rule returns them. An unknown logic table throws IllegalArgumentException.
     */
    private List<String> getAllActualDataNodes(ShardingRule shardingRule, String logicTableName) {
        // 获取表规则
        ShardingTable tableRule = shardingRule.getShardingTable(logicTableName);
        if (null == tableRule) {
            throw new IllegalArgumentException("TableRule not found for logic table: " + logicTableName);
        }
        return tableRule.getActualDataNodes()
                .stream()
                .map(dataNode -> dataNode.getDataSourceName() + "." + dataNode.getTableName()) // 组合数据源名称和表名称
                .collect(Collectors.toList());
    }


    /**
     * Called by ShardingSphere when the context manager is ready; it publishes the manager for the
     * constructor to read.
     */
    @Override
    public void onInitialized(ContextManager contextManager) {
        // 在初始化时调用
        ContextManagerHolder.setContextManager(contextManager);
    }

    /**
     * Empties the holder so that a destroyed manager is not handed to later readers.
     */
    @Override
    public void onDestroyed(ContextManager contextManager) {
        // 在销毁时调用
        ContextManagerHolder.setContextManager(null);
    }
}
