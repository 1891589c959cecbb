/*
 * Builds Oracle DDL for a shard table: an empty CREATE TABLE AS SELECT copy of the logic table,
 * followed by that table's index DDL. The index DDL is fetched through DBMS_METADATA and rewritten
 * with the shard table and new index names. It is cached per logic table in static collections,
 * together with the set of index names already issued, so sibling shards reuse one query.
 * afterExecuted empties both collections once all shards are done.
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
import java.util.Optional;
import java.util.Set;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * @ClassName OracleTableHandler
 * @Description 增强Oracle
 */
public class OracleTableHandler extends AbstractDialectDatabaseHandler {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Static, so it is shared by this class and DmTableHandler. Each entry is "INDEXNAME=ddl" and
     * is split on '=' when read back.
     */
    private static final Map<String, List<String>> indexDDLMap = new HashMap<>();

    private static final Set<String> indexNameSet = new HashSet<>();

    /**
     * Unquoted names are stored upper-case in Oracle's dictionary, so the metadata lookup uses the
     * upper-cased name.
     */
    @Override
    protected String formatTableNamePattern(String tableNamePattern) {
        return tableNamePattern.toUpperCase();
    }

    /**
     * The upper-cased login user, used both as the lookup schema and as the index OWNER; null when
     * the driver reports no user.
     */
    @Override
    public String getSchema(final Connection connection) throws SQLException {
        return Optional.ofNullable(connection.getMetaData().getUserName()).map(String::toUpperCase).orElse(null);
    }

    @Override
    public String getCreateTableDDL(String logicTableName, String tableName, Connection connection) throws SQLException {
        StringBuilder ddlBuilder = new StringBuilder();
        // 构建创建表和索引分表的 SQL 语句
        String ddl = "CREATE TABLE " + tableName + " AS SELECT * FROM " + logicTableName + " WHERE 1=0";
        // 如果执行的sql不存在结束符 ; 则添加
        if (!ddl.endsWith(";")) {
            // The trailing ';' is needed because handleCreateTable splits the result on ';'.
            ddl = ddl + ";";
        }
        ddlBuilder.append(ddl).append("\n");
        List<String> indexDDLList = indexDDLMap.get(logicTableName);
        // An empty cached list is treated like a miss, so a logic table without indexes is queried
        // again for each shard.
        if (CollectionUtils.isEmpty(indexDDLList)) {
            indexDDLList = new ArrayList<>();
            // 从系统表中获取索引分表信息
            String sql = "SELECT INDEX_NAME AS indexName, " +
                    "DBMS_METADATA.GET_DDL('INDEX', INDEX_NAME, ?) AS ddl " +
                    "FROM ALL_INDEXES " +
                    "WHERE TABLE_NAME = ? " +
                    "AND OWNER = ? " +
                    // 索引类型不包括 CLUSTER 类型
                    "AND INDEX_TYPE NOT IN ('CLUSTER')";
            try (PreparedStatement indexPstmt = connection.prepareStatement(sql)) {
                // Parameters, in order: the schema for GET_DDL, the upper-cased logic table name,
                // and the schema again as OWNER.
                indexPstmt.setString(1, getSchema(connection));
                indexPstmt.setString(2, logicTableName.toUpperCase());
                indexPstmt.setString(3, getSchema(connection));
                try (ResultSet indexRs = indexPstmt.executeQuery()) {
                    // 读取每个索引的名称和 DDL
                    while (indexRs.next()) {
                        String indexDDL = indexRs.getString("ddl");
                        // 索引名称
                        String indexName = indexRs.getString("indexName");
                        // 如果索引 DDL 不存在结束符 ; 则添加
                        if (!indexDDL.endsWith(";")) {
                            indexDDL = indexDDL + ";";
                        }
                        indexDDLList.add(indexName + "=" + indexDDL);
                    }
                    indexDDLMap.put(logicTableName, indexDDLList);
                }
            }
        }
        int i = 0;
        for (String item : indexDDLList) {
            String[] split = item.split("=");
            String indexName = split[0];
            String indexDDL = split[1];
            // 将 DDL 中的逻辑表名替换为实际表名，使用大写的表名替换
            indexDDL = indexDDL.toUpperCase().replace(".\"" + logicTableName.toUpperCase() + "\"", ".\"" + tableName.toUpperCase() + "\"");
            // Example: with logic table GEX_VOUCHER and shard GEX_VOUCHER_202304, index
            // IDX_GEX_VOUCHER_DATE becomes IDX_GEX_VOUCHER_202304_DATE. The suffix "_202304" is
            // then appended below, because the name does not end with it.
            indexName = indexName.toUpperCase().replaceAll(Pattern.quote(logicTableName.toUpperCase()), tableName.toUpperCase());
            // 索引名称结尾不包含 _202302 这样的分表名则添加索引名称后缀
            String newIndexName = indexName;
            // 分表名称后缀 总账：GEX_VOUCHER_202304    明细：GEX_VOUCHER_ITEM_202304
            String suffix = tableName.substring(tableName.lastIndexOf("_"));
            // The suffix runs from the last '_' in the shard name; a shard name without '_' makes
            // substring throw.
            if (!indexName.endsWith(suffix)) {
                newIndexName = newIndexName + suffix;
            }
            // 处理索引名称首字母相同的情况，在索引尾部添加后缀，Oracle 索引名称不能重复
            newIndexName = IndexNameGenerateUtil.generateIndexNameByFirstLetter(newIndexName, "_", "_" + ( i++ ));
            // 确保新的索引名称不重复
            newIndexName = IndexNameGenerateUtil.ensureUniqueIndexName(indexNameSet, newIndexName, split[0]);
            // 确保新索引名称长度 Oracle 索引名称长度不能超过 30
            IndexNameGenerateUtil.checkIndexNameLength(split[0], newIndexName, 30);
            // 将新的索引名称替换到 DDL 上
            indexDDL = indexDDL.replace(".\"" + split[0].toUpperCase() + "\"", ".\"" + newIndexName + "\"");
            // The rewritten index DDL follows the CREATE TABLE, one statement per line, each
            // ending in ';'.
            ddlBuilder.append(indexDDL).append("\n");
        }
        // 打印总dll打印
        logger.info("\n" + ddlBuilder);
        // 得到的 DDL 可以直接执行
        return ddlBuilder.toString();
    }

    /**
     * 表创建完毕执行回调
     */
    public static void afterExecuted() {
        // Empties both static caches; the initializer calls this after every shard table has been
        // handled.
        indexDDLMap.clear();
        indexNameSet.clear();
    }

    @Override
    public String databaseType() {
        return DatabaseType.ORACLE;
    }
}
