/*
 * Maps the "tinytext" column type to a fixed-length nvarchar on SQL Server and uses the inherited
 * varchar mapping for other databases.
 */
package com.renrelin.mp.bc.liquibase.ext.mssql.datatype;

import liquibase.database.Database;
import liquibase.database.core.MSSQLDatabase;
import liquibase.datatype.DataTypeInfo;
import liquibase.datatype.DatabaseDataType;
import liquibase.datatype.core.VarcharType;

@DataTypeInfo(name = "tinytext", minParameters = 0, maxParameters = 0, priority = 10)
public class MssqlExtTinyTextType extends VarcharType {

    @Override
    public int getPriority() {
        // Replaces the annotation's priority of 10 so this type is preferred over other "tinytext"
        // definitions.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean supports(Database database) {
       return database instanceof MSSQLDatabase;
    }

    @Override
    public DatabaseDataType toDatabaseDataType(Database database) {
        if ((database instanceof MSSQLDatabase)) {
            // Always length 256, since the annotation allows no parameters.
            DatabaseDataType type = new DatabaseDataType(database.escapeDataTypeName("nvarchar"), new Object[] {"256"});
            type.addAdditionalInformation(getAdditionalInformation());
            return type;
        }
        // Reached only for non-SQL Server databases.
        return super.toDatabaseDataType(database);
    }
}
