/*
 * Snapshots one table on Oracle by reading JDBC metadata directly. snapshotObject resolves the
 * catalog and schema, calls getTables for the upper-cased name, turns the result set into cached
 * rows through extract, and builds the table from the first row with the inherited readTable. Any
 * other database, a missing connection or an SQLException falls back to the parent implementation.
 */
package com.renrelin.mp.bc.liquibase.ext.oracle.snapshotgenerator;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import liquibase.database.AbstractJdbcDatabase;
import liquibase.database.Database;
import liquibase.database.core.InformixDatabase;
import liquibase.database.core.OracleDatabase;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;
import liquibase.executor.jvm.ColumnMapRowMapper;
import liquibase.executor.jvm.RowMapperResultSetExtractor;
import liquibase.snapshot.CachedRow;
import liquibase.snapshot.DatabaseSnapshot;
import liquibase.snapshot.jvm.TableSnapshotGenerator;
import liquibase.structure.DatabaseObject;
import liquibase.structure.core.Schema;
import liquibase.structure.core.Table;
import liquibase.util.JdbcUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OracleTableSnapshotGenerator extends TableSnapshotGenerator {

    private static final String SQL_FILTER_MATCH_ALL = "%";

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Override
    protected DatabaseObject snapshotObject(DatabaseObject example, DatabaseSnapshot snapshot) throws DatabaseException {
        Database database = snapshot.getDatabase();
        if (database instanceof OracleDatabase) {
            Schema schema = example.getSchema();
            String tableName = example.getName();
            DatabaseMetaData databaseMetaData = null;
            // Without a connection no metadata can be read, so control drops to the parent lookup
            // at the end.
            if (null != database.getConnection()) {
                List<CachedRow> rs = null;
                try {
                    databaseMetaData = ((JdbcConnection) database.getConnection()).getUnderlyingConnection().getMetaData();
                    String catalog = ((AbstractJdbcDatabase) database).getJdbcCatalogName(schema);
                    String schemaName = ((AbstractJdbcDatabase) database).getJdbcSchemaName(schema);
                    // The name is upper-cased because Oracle keeps unquoted identifiers in upper
                    // case in its dictionary. A null name becomes the pattern "%", which matches
                    // every table, and only the first returned row is used. Only objects of type
                    // TABLE are listed, so views are not found here.
                    ResultSet resultSet = databaseMetaData.getTables(catalog, schemaName, null == tableName ? "%" : tableName.toUpperCase(), new String[] {"TABLE"});
                    rs = extract(database, resultSet, false);
                    // No matching row means the table does not exist, and null is returned instead
                    // of asking the parent.
                    if (rs.isEmpty()) {
                        return null;
                    }
                    Table table = readTable(rs.get(0), database);
                    return table;
                } catch (SQLException e) {
                    // The error is only logged, so execution continues to the parent lookup below
                    // rather than failing the snapshot.
                    logger.error(e.getMessage(), e);
                }
            }
        }
        return super.snapshotObject(example, snapshot);
    }

    /**
     * Maps every row of the result set to a CachedRow, closing the result set afterwards even when
     * mapping throws.
     */
    protected List<CachedRow> extract(Database database, ResultSet resultSet, final boolean informixIndexTrimHint) throws SQLException {
        resultSet.setFetchSize(database.getFetchSize());
        List<CachedRow> returnList = new ArrayList<CachedRow>();

        try {
            List<Map> result = (List) new RowMapperResultSetExtractor(new ColumnMapRowMapper(database.isCaseSensitive()) {
                @Override
                protected Object getColumnValue(ResultSet rs, int index) throws SQLException {
                    Object value = super.getColumnValue(rs, index);
                    if (value instanceof String) {
                        // This class always passes false, so every string value is fully trimmed,
                        // for example "EMP  " becomes "EMP".
                        if (!informixIndexTrimHint) {
                            value = ((String) value).trim();
                        } else {
                            boolean startsWithSpace = false;
                            // With the hint on an Informix database one leading space survives: "
                            // ab " trims to "ab" and becomes " ab".
                            if (database instanceof InformixDatabase && ((String) value).matches("^ .*$")) {
                                startsWithSpace = true;
                            }
                            value = ((String) value).trim();
                            if (startsWithSpace) {
                                value = " " + value;
                            }
                        }
                    }
                    return value;
                }
            }).extractData(resultSet);
            for (Map row : result) {
                returnList.add(new CachedRow(row));
            }
        } finally {
            // The result set is closed here, so callers must not use it after extract returns.
            JdbcUtil.closeResultSet(resultSet);
        }
        return returnList;
    }
}
