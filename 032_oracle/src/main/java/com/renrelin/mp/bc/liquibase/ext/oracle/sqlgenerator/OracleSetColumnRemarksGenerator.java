/*
 * Writes an Oracle column comment as one COMMENT ON COLUMN statement. It outranks other generators
 * through maximum priority and hands non-Oracle databases to the parent generator.
 */
package com.renrelin.mp.bc.liquibase.ext.oracle.sqlgenerator;

import liquibase.database.Database;
import liquibase.database.core.OracleDatabase;
import liquibase.sql.Sql;
import liquibase.sql.UnparsedSql;
import liquibase.sqlgenerator.SqlGeneratorChain;
import liquibase.sqlgenerator.core.SetColumnRemarksGenerator;
import liquibase.statement.core.SetColumnRemarksStatement;
import liquibase.structure.DatabaseObject;
import liquibase.util.StringUtil;

public class OracleSetColumnRemarksGenerator extends SetColumnRemarksGenerator {

    @Override
    public boolean supports(SetColumnRemarksStatement statement, Database database) {
        return database instanceof OracleDatabase;
    }

    @Override
    public int getPriority() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Sql[] generateSql(SetColumnRemarksStatement statement, Database database, SqlGeneratorChain sqlGeneratorChain) {
        if (! (database instanceof OracleDatabase)) {
            return super.generateSql(statement, database, sqlGeneratorChain);
        }
        // Null or blank remarks trim to an empty string, which yields IS '' and clears the
        // comment. Quotes in the text are escaped for the database.
        String remarksEscaped = database.escapeStringForDatabase(StringUtil.trimToEmpty(statement.getRemarks()));
        String columnName = statement.getColumnName();
        // A reserved word is quoted by escapeColumnName, and quoted Oracle names are
        // case-sensitive, so upper-casing makes it match the stored upper-case name.
        if (database.isReservedWord(columnName)) {
            columnName = columnName.toUpperCase();
        }
        return new Sql[]{
                new UnparsedSql("COMMENT ON COLUMN " + database.escapeTableName(statement.getCatalogName(), statement.getSchemaName(), statement.getTableName()) + "." + database.escapeColumnName(statement.getCatalogName(), statement.getSchemaName(), statement.getTableName(), columnName) + " IS '" + remarksEscaped + "'", new DatabaseObject[]{getAffectedColumn(statement)}),
        };
    }
}
