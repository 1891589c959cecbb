/*
 * Builds SQL Server DDL for a shard table. SELECT TOP 0 INTO copies only the columns, so the logic
 * table's indexes are read from the catalog views, rewritten for the shard and appended as CREATE
 * statements. Index DDL is cached per logic table in a static map until afterExecuted. A static
 * name set is passed to IndexNameGenerateUtil along with each generated name.
 */
package com.renrelin.mp.bc.sharding.tablescanner.handler;

import com.renrelin.mp.bc.sharding.tablescanner.DatabaseType;
import com.renrelin.mp.bc.sharding.tablescanner.util.IndexNameGenerateUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * @ClassName SqlServerTableHandler
 * @Description SqlServer表结构增强
 */
public class SqlServerTableHandler extends AbstractDialectDatabaseHandler {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Entries are "indexName=ddl", where ddl starts at UNIQUE, CLUSTERED or NONCLUSTERED and has
     * no CREATE keyword.
     */
    private static final Map<String, List<String>> INDEX_DDL_MAP = new HashMap<>();

    private static final Set<String> INDEX_NAME_SET = new HashSet<>();

    @Override
    public String getCreateTableDDL(String logicTableName, String tableName, Connection connection) throws SQLException {
        StringBuilder ddlBuilder = new StringBuilder();
        // 构建创建表 SQL 语句
        String createTableDDL = "SELECT TOP 0 * INTO " + tableName + " FROM " + logicTableName;
        // Each statement is closed with ';' because handleCreateTable splits the script on it.
        ddlBuilder.append(createTableDDL).append(";\n");
        List<String> indexDDLList = INDEX_DDL_MAP.get(logicTableName);
        // A cached empty list counts as a miss, so tables without indexes are queried for every
        // shard.
        if (CollectionUtils.isEmpty(indexDDLList)) {
            // 从系统表中获取索引分表信息
            indexDDLList = this.fetchIndexDDL(logicTableName, connection);
            INDEX_DDL_MAP.put(logicTableName, indexDDLList);
        }
        // The counter restarts at 0 for each shard and numbers its indexes in fetch order.
        int i = 0;
        for (String item : indexDDLList) {
            // Example: with logic table t_order and shard t_order_1, index IX_t_order_uid becomes
            // IX_t_order_1_uid. The missing "_1" is then appended, and "_0" is added for the first
            // index, giving IX_t_order_1_uid_1_0.
            String[] split = item.split("=");
            // 索引名称
            String indexName = split[0];
            String indexDDL = split[1];
            // 将 DDL 中的逻辑表名替换为实际表名
            indexDDL = indexDDL.replace("].[" + logicTableName + "] (", "].[" + tableName + "] (");
            // 将新的表名替换到索引名称上
            indexName = indexName.replaceAll(Pattern.quote(logicTableName), tableName);
            // 索引名称结尾不包含 _202302 这样的分表名则添加索引名称后缀
            String newIndexName = indexName;
            // 分表名称后缀 追加后缀避免索引名重复
            String suffix = tableName.substring(tableName.lastIndexOf("_"));
            // The suffix is everything from the last '_' in the shard name; a shard name without
            // '_' makes substring throw.
            if (!indexName.endsWith(suffix)) {
                newIndexName = newIndexName + suffix;
            }
            // 在索引尾部添加 _i 后缀，避免索引名重复
            newIndexName = newIndexName + "_" + i++;
            // 确保新索引名称不重复
            IndexNameGenerateUtil.ensureUniqueIndexName(INDEX_NAME_SET, newIndexName, split[0]);
            // 将新的索引名称替换到 DDL 上
            indexDDL = "CREATE " + indexDDL.replace("INDEX [" + split[0] + "] ON", "INDEX [" + newIndexName + "] ON");
            // 将索引 DDL 追加到总 DDL 中
            ddlBuilder.append(indexDDL).append(";\n");
        }
        // 打印总dll打印
        logger.info("\n" + ddlBuilder);
        // 得到的 DDL 可以直接执行
        return ddlBuilder.toString();
    }

    /**
     * 获取索引DDL
     *
     * @param logicTableName 逻辑表名
     * @param connection     数据库连接
     * @return 索引DDL
     * @throws SQLException 查询异常
     */
    private List<String> fetchIndexDDL(String logicTableName, Connection connection) throws SQLException {
        // Each row's ddl is assembled in SQL: an optional UNIQUE, then CLUSTERED or NONCLUSTERED,
        // then INDEX [name] ON [schema].[table] (cols). The column list is built with FOR XML PATH
        // in key_ordinal order, and STUFF drops its leading ", ".
        List<String> indexDDLList = new ArrayList<>();
        // 从系统表中获取索引信息
        String sql = "SELECT i.name AS indexName, " +
                "CASE WHEN i.is_unique = 1 THEN 'UNIQUE ' ELSE '' END + " + // 如果索引是唯一的，返回 'UNIQUE ' 前缀，否则返回空字符串
                "CASE WHEN i.type_desc = 'CLUSTERED' THEN 'CLUSTERED ' ELSE 'NONCLUSTERED ' END + " + // 如果索引是聚集索引，则返回 'CLUSTERED ' 前缀，否则返回 'NONCLUSTERED ' 前缀
                "'INDEX [' + i.name + '] ON [' + OBJECT_SCHEMA_NAME(t.object_id) + '].[' + t.name + '] (' + " + // 构建创建索引的 DDL 语句中的表名和索引名称部分
                "STUFF((SELECT ', [' + c.name + ']' " + // 构建创建索引的 DDL 语句中的列名部分
                "FROM sys.index_columns ic " +
                "JOIN sys.columns c ON ic.object_id = c.object_id AND ic.column_id = c.column_id " +
                "WHERE ic.object_id = i.object_id AND ic.index_id = i.index_id " +
                "ORDER BY ic.key_ordinal " +
                "FOR XML PATH(''), TYPE).value('.', 'NVARCHAR(MAX)'), 1, 2, '') + " + // 将列名转换为字符串，并去掉前缀分隔符
                "')' AS ddl " +
                "FROM sys.indexes i " +
                "JOIN sys.tables t ON i.object_id = t.object_id " +
                "WHERE t.name = ?";
        try (PreparedStatement pstmt = connection.prepareStatement(sql)) {
            // The logic table name is bound as given, and rows are matched on the sys.tables name
            // without a schema filter.
            pstmt.setString(1, logicTableName);
            try (ResultSet rs = pstmt.executeQuery()) {
                // 读取每个索引的名称和 DDL
                while (rs.next()) {
                    String indexDDL = rs.getString("ddl");
                    // 索引名称
                    String indexName = rs.getString("indexName");
                    // 堆表在 sys.indexes 中的记录没有索引名称，跳过
                    if (indexName == null || indexDDL == null) {
                        // A heap appears in sys.indexes with a null name, so such rows produce no
                        // statement.
                        continue;
                    }
                    // 记录每个索引的 DDL
                    indexDDLList.add(indexName + "=" + indexDDL);
                }
            }
        }
        return indexDDLList;
    }

    /**
     * 表创建完毕执行回调
     */
    public static void afterExecuted() {
        // Called by the initializer after all shards are handled; after this, the next
        // getCreateTableDDL queries the catalog again.
        INDEX_DDL_MAP.clear();
        INDEX_NAME_SET.clear();
    }

    @Override
    public String databaseType() {
        return DatabaseType.SQL_SERVER;
    }
}
