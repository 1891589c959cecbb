/*
 * Changes an Oracle column to a large text type by rebuilding it as a CLOB with four statements
 * rather than altering it in place. supports and the top priority make it the generator chosen for
 * every ModifyDataTypeStatement on Oracle, and generateSql hands any other target type, or another
 * database, to the inherited generator. The statements must run in order: rename to a backup name,
 * add a fresh clob column under the old name, copy the values across, then drop the backup.
 */
package com.renrelin.mp.bc.liquibase.ext.oracle.sqlgenerator;

import java.util.Set;

import liquibase.database.Database;
import liquibase.database.core.OracleDatabase;
import liquibase.sql.Sql;
import liquibase.sql.UnparsedSql;
import liquibase.sqlgenerator.SqlGeneratorChain;
import liquibase.sqlgenerator.core.ModifyDataTypeGenerator;
import liquibase.statement.core.ModifyDataTypeStatement;
import liquibase.structure.DatabaseObject;

public class OracleModifyDataTypeGenerator extends ModifyDataTypeGenerator {

    /**
     * Names are lower case and compared with the lower-cased new type, so "CLOB" or "LongText"
     * also match.
     */
    private static final Set<String> TARGET_TYPE = Set.of("clob", "text", "mediumtext", "longtext");

    @Override
    public boolean supports(ModifyDataTypeStatement statement, Database database) {
        return database instanceof OracleDatabase;
    }

    @Override
    public int getPriority() {
        // The highest possible value makes this generator outrank any other one registered for the
        // same statement.
        return Integer.MAX_VALUE;
    }

    @Override
    public Sql[] generateSql(ModifyDataTypeStatement statement, Database database, SqlGeneratorChain sqlGeneratorChain) {
        if (! (database instanceof OracleDatabase)) {
            return super.generateSql(statement, database, sqlGeneratorChain);
        }
        String newDataType = statement.getNewDataType();
        if (! TARGET_TYPE.contains(newDataType.toLowerCase())) {
            return super.generateSql(statement, database, sqlGeneratorChain);
        }
        String tableName = database.escapeTableName(statement.getCatalogName(), statement.getSchemaName(), statement.getTableName());
        String columnName = database.escapeColumnName(statement.getCatalogName(), statement.getSchemaName(), statement.getTableName(), statement.getColumnName());
        // The backup name is the column name plus "_BAK", for example NOTE becomes NOTE_BAK,
        // escaped the same way as the original.
        String columnNameBak = database.escapeColumnName(statement.getCatalogName(), statement.getSchemaName(), statement.getTableName(), statement.getColumnName() + "_BAK");
        // 1、重命名列为临时
        StringBuilder renameSql = new StringBuilder("ALTER TABLE " + tableName);
        renameSql.append(" rename column ").append(columnName).append(" to ").append(columnNameBak);
        // 2、重建列
        StringBuilder newClobSql = new StringBuilder("ALTER TABLE " + tableName);
        newClobSql.append(" add ").append(columnName).append(" clob");
        // 3、数据迁移
        StringBuilder updateSql = new StringBuilder("UPDATE " + tableName);
        // This has no WHERE clause, so it copies every row, and it must run after the add so the
        // target column exists.
        updateSql.append(" set ").append(columnName).append(" = ").append(columnNameBak);
        // 4、删除临时列
        StringBuilder dropSql = new StringBuilder("ALTER TABLE " + tableName);
        dropSql.append(" drop column ").append(columnNameBak);
        // All four statements report the same affected table.
        return new Sql[]{new UnparsedSql(renameSql.toString(), new DatabaseObject[]{getAffectedTable(statement)}),
                new UnparsedSql(newClobSql.toString(), new DatabaseObject[]{getAffectedTable(statement)}),
                new UnparsedSql(updateSql.toString(), new DatabaseObject[]{getAffectedTable(statement)}),
                new UnparsedSql(dropSql.toString(), new DatabaseObject[]{getAffectedTable(statement)})};
    }
}
