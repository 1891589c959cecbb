/*
 * Builds EntityInfo objects from JDBC metadata. queryEntity lists tables, and views unless they
 * are skipped, for the connection's catalog and the configured schema. It drops names that fail
 * the like or not-like rules and sorts each table into include or exclude candidates. The base
 * filter then narrows the list, primary keys and columns are read for each remaining table, and
 * processTable finally runs on every entity. Column types come from the TypeRegistry built from
 * the global config, unless a type convert handler from the data source config replaces them.
 */
package com.renrelin.mp.bbc.code.generator.query;

import com.renrelin.mp.bbc.code.generator.config.builder.ConfigBuilder;
import com.renrelin.mp.bbc.code.generator.config.builder.context.Entity;
import com.renrelin.mp.bbc.code.generator.config.model.EntityField;
import com.renrelin.mp.bbc.code.generator.config.model.EntityInfo;
import com.renrelin.mp.bbc.code.generator.config.model.LikeTable;
import com.renrelin.mp.bbc.code.generator.config.rules.IColumnType;
import com.renrelin.mp.bbc.code.generator.type.ITypeConvertHandler;
import com.renrelin.mp.bbc.code.generator.type.TypeRegistry;
import com.renrelin.mp.bc.common.api.exception.BaseException;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * 通过 JDBC DatabaseMetaData 读取表与列信息
 */
public class DataBaseQuery extends AbstractQuery {

    private final TypeRegistry typeRegistry;

    public DataBaseQuery(@NotNull ConfigBuilder configBuilder) {
        super(configBuilder);
        this.typeRegistry = new TypeRegistry(configBuilder.getGlobalConfig());
    }

    @Override
    @NotNull
    public List<EntityInfo> queryEntity() {
        boolean isInclude = !strategyConfig.getInclude().isEmpty();
        boolean isExclude = !strategyConfig.getExclude().isEmpty();
        List<EntityInfo> entityList = new ArrayList<>();
        List<EntityInfo> includeTableList = new ArrayList<>();
        List<EntityInfo> excludeTableList = new ArrayList<>();
        try {
            Connection connection = dataSourceConfig.getConn();
            DatabaseMetaData metaData = connection.getMetaData();
            String catalog = connection.getCatalog();
            String schema = dataSourceConfig.getSchemaName();
            // When skipView is off, views are listed alongside tables and get code generated the
            // same way.
            String[] types = strategyConfig.isSkipView() ? new String[]{"TABLE"} : new String[]{"TABLE", "VIEW"};
            LikeTable likeTable = strategyConfig.getLikeTable();
            LikeTable notLikeTable = strategyConfig.getNotLikeTable();
            // With SQL filtering enabled, the like pattern goes to the database as the getTables
            // name pattern. Otherwise all names are fetched with % and the like rule is applied
            // only in Java below.
            String tableNamePattern = likeTable != null && strategyConfig.isEnableSqlFilter() ? likeTable.getValue() : "%";
            List<String[]> tables = new ArrayList<>();
            // Table names and remarks are copied out first, so this result set is closed before
            // the per-table metadata queries run.
            try (ResultSet rs = metaData.getTables(catalog, schema, tableNamePattern, types)) {
                while (rs.next()) {
                    tables.add(new String[]{rs.getString("TABLE_NAME"), rs.getString("REMARKS")});
                }
            }
            for (String[] table : tables) {
                String tableName = table[0];
                // The like rule is checked here even when it was already sent to the database. A
                // name is skipped when it fails like or matches not-like.
                if (likeTable != null && !likeTable.matches(tableName)
                        || notLikeTable != null && notLikeTable.matches(tableName)) {
                    continue;
                }
                EntityInfo entityInfo = new EntityInfo(configBuilder, tableName);
                entityInfo.setComment(table[1]);
                // A table is tested against exclude only if it did not match include, but every
                // surviving table still goes into entityList for filter to narrow.
                if (isInclude && strategyConfig.matchIncludeTable(tableName)) {
                    includeTableList.add(entityInfo);
                } else if (isExclude && strategyConfig.matchExcludeTable(tableName)) {
                    excludeTableList.add(entityInfo);
                }
                entityList.add(entityInfo);
            }
            filter(entityList, includeTableList, excludeTableList);
            for (EntityInfo entityInfo : entityList) {
                addFields(metaData, catalog, schema, entityInfo);
            }
        } catch (SQLException e) {
            // Any SQL failure while listing tables or reading columns aborts the whole query,
            // wrapped in a BaseException.
            throw new BaseException("读取数据库表信息失败", e);
        }
        // processTable runs only after all fields have been added, and only on the filtered list.
        entityList.forEach(EntityInfo::processTable);
        return entityList;
    }

    private void addFields(DatabaseMetaData metaData, String catalog, String schema, EntityInfo entityInfo) throws SQLException {
        Set<String> primaryKeys = new HashSet<>();
        try (ResultSet rs = metaData.getPrimaryKeys(catalog, schema, entityInfo.getName())) {
            while (rs.next()) {
                // Key names are lower-cased so the column check below matches regardless of case;
                // for example, key ID marks column id.
                primaryKeys.add(rs.getString("COLUMN_NAME").toLowerCase());
            }
        }
        Entity entity = strategyConfig.entity();
        ITypeConvertHandler typeConvertHandler = dataSourceConfig.getTypeConvertHandler();
        try (ResultSet rs = metaData.getColumns(catalog, schema, entityInfo.getName(), "%")) {
            while (rs.next()) {
                String columnName = rs.getString("COLUMN_NAME");
                EntityField entityField = new EntityField(configBuilder, columnName);
                entityField.setColumnName(columnName).setComment(rs.getString("REMARKS"));
                entityField.setKeyFlag(primaryKeys.contains(columnName.toLowerCase()));
                EntityField.MetaInfo metaInfo = new EntityField.MetaInfo(rs.getInt("DATA_TYPE"), rs.getString("TYPE_NAME"),
                        rs.getInt("COLUMN_SIZE"), rs.getInt("DECIMAL_DIGITS"), rs.getInt("NULLABLE"),
                        rs.getString("REMARKS"), columnDefault(rs.getString("COLUMN_DEF")));
                String propertyName = entity.getNameConvert().propertyNameConvert(entityField);
                IColumnType columnType = typeRegistry.getColumnType(metaInfo);
                // The registry type is always computed, but a configured convert handler replaces
                // it entirely.
                if (typeConvertHandler != null) {
                    columnType = typeConvertHandler.convert(globalConfig, typeRegistry, metaInfo);
                }
                entityField.setPropertyName(propertyName, columnType);
                entityField.setMetaInfo(metaInfo);
                entityInfo.addField(entityField);
            }
        }
    }

    /**
     * MariaDB 以文本 NULL 表示没有默认值，并给字符串默认值带上引号；统一为 null 与不带引号的值
     */
    private static String columnDefault(String columnDef) {
        // Examples: null or NULL give null, and 'a''b' gives a'b once the outer quotes are dropped
        // and doubled quotes collapsed. A value of 0 or a lone ' is returned unchanged.
        if (columnDef == null || "NULL".equalsIgnoreCase(columnDef)) {
            return null;
        }
        if (columnDef.length() >= 2 && columnDef.startsWith("'") && columnDef.endsWith("'")) {
            return columnDef.substring(1, columnDef.length() - 1).replace("''", "'");
        }
        return columnDef;
    }
}
