/*
 * Maps a column's JDBC type code to a Java column type. The constructor fills a code-to-type map
 * once. getColumnType handles DATE, TIME and TIMESTAMP through getDateType, which picks the
 * variant from the global config's DateType at call time. Every other code is looked up in the
 * map, with OBJECT as the fallback.
 */
package com.renrelin.mp.bbc.code.generator.type;

import com.renrelin.mp.bbc.code.generator.config.GlobalConfig;
import com.renrelin.mp.bbc.code.generator.config.model.EntityField;
import com.renrelin.mp.bbc.code.generator.config.rules.DateType;
import com.renrelin.mp.bbc.code.generator.config.rules.DbColumnType;
import com.renrelin.mp.bbc.code.generator.config.rules.IColumnType;

import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * JDBC 类型到 Java 类型的登记表。日期时间类型按全局配置的 DateType 取值：
 * ONLY_DATE 为 java.util.Date，SQL_PACK 为 java.sql 包装类型，TIME_PACK 为 java.time 类型。
 */
public class TypeRegistry {

    private final GlobalConfig globalConfig;

    /**
     * Holds no date or time codes; those are resolved in getColumnType.
     */
    private final Map<Integer, IColumnType> typeMap = new HashMap<>();

    public TypeRegistry(@NotNull GlobalConfig globalConfig) {
        // The config is read on every date lookup, so its DateType at lookup time decides the
        // result.
        this.globalConfig = globalConfig;
        // byte[]
        typeMap.put(Types.BINARY, DbColumnType.BYTE_ARRAY);
        typeMap.put(Types.BLOB, DbColumnType.BYTE_ARRAY);
        typeMap.put(Types.LONGVARBINARY, DbColumnType.BYTE_ARRAY);
        typeMap.put(Types.VARBINARY, DbColumnType.BYTE_ARRAY);
        // byte
        typeMap.put(Types.TINYINT, DbColumnType.BYTE);
        // long
        typeMap.put(Types.BIGINT, DbColumnType.LONG);
        // boolean
        typeMap.put(Types.BIT, DbColumnType.BOOLEAN);
        typeMap.put(Types.BOOLEAN, DbColumnType.BOOLEAN);
        // short
        typeMap.put(Types.SMALLINT, DbColumnType.SHORT);
        // string
        typeMap.put(Types.CHAR, DbColumnType.STRING);
        typeMap.put(Types.CLOB, DbColumnType.STRING);
        typeMap.put(Types.VARCHAR, DbColumnType.STRING);
        typeMap.put(Types.LONGVARCHAR, DbColumnType.STRING);
        typeMap.put(Types.NCHAR, DbColumnType.STRING);
        typeMap.put(Types.NCLOB, DbColumnType.STRING);
        typeMap.put(Types.NVARCHAR, DbColumnType.STRING);
        typeMap.put(Types.LONGNVARCHAR, DbColumnType.STRING);
        // bigDecimal
        typeMap.put(Types.NUMERIC, DbColumnType.BIG_DECIMAL);
        typeMap.put(Types.DECIMAL, DbColumnType.BIG_DECIMAL);
        // double
        typeMap.put(Types.DOUBLE, DbColumnType.DOUBLE);
        // float
        typeMap.put(Types.FLOAT, DbColumnType.FLOAT);
        typeMap.put(Types.REAL, DbColumnType.FLOAT);
        // int
        typeMap.put(Types.INTEGER, DbColumnType.INTEGER);
    }

    /**
     * 取列的 Java 类型，未登记的 JDBC 类型按 Object 处理
     */
    @NotNull
    public IColumnType getColumnType(@NotNull EntityField.MetaInfo metaInfo) {
        // A missing JDBC type is treated as Types.OTHER, which has no map entry, so it ends at
        // OBJECT.
        int typeCode = metaInfo.getJdbcType() == null ? Types.OTHER : metaInfo.getJdbcType().TYPE_CODE;
        switch (typeCode) {
            case Types.DATE:
                return getDateType(DbColumnType.DATE_SQL, DbColumnType.LOCAL_DATE);
            case Types.TIME:
                return getDateType(DbColumnType.TIME, DbColumnType.LOCAL_TIME);
            case Types.TIMESTAMP:
                // Example: a TIMESTAMP column gives LOCAL_DATE_TIME under TIME_PACK, TIMESTAMP
                // under SQL_PACK, and DATE otherwise.
                return getDateType(DbColumnType.TIMESTAMP, DbColumnType.LOCAL_DATE_TIME);
            default:
                // Codes with no entry, such as ARRAY, fall back to OBJECT.
                return typeMap.getOrDefault(typeCode, DbColumnType.OBJECT);
        }
    }

    private IColumnType getDateType(DbColumnType sqlType, DbColumnType timeType) {
        DateType dateType = globalConfig.getDateType();
        if (DateType.SQL_PACK == dateType) {
            return sqlType;
        }
        if (DateType.TIME_PACK == dateType) {
            return timeType;
        }
        // Any other setting, including a null DateType, lands here and yields DATE.
        return DbColumnType.DATE;
    }
}
