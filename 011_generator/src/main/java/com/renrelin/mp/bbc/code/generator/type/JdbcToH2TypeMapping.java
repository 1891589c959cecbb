/*
 * Maps java.sql.Types codes to H2 column type names. fromJdbcType picks the constant for a code,
 * then getH2Type appends a size suffix built from the parameter markers that constant lists.
 */
package com.renrelin.mp.bbc.code.generator.type;

import java.sql.Types;

public enum JdbcToH2TypeMapping {
    TINYINT(Types.TINYINT, "TINYINT"),
    SMALLINT(Types.SMALLINT, "SMALLINT"),
    INTEGER(Types.INTEGER, "INT"),
    BIGINT(Types.BIGINT, "BIGINT"),
    FLOAT(Types.FLOAT, "FLOAT"),
    REAL(Types.REAL, "REAL"),
    DOUBLE(Types.DOUBLE, "DOUBLE"),
    NUMERIC(Types.NUMERIC, "DECIMAL", Constants.PRECISION, Constants.SCALE),
    DECIMAL(Types.DECIMAL, "DECIMAL", Constants.PRECISION, Constants.SCALE),
    CHAR(Types.CHAR, "CHAR", Constants.LENGTH),
    VARCHAR(Types.VARCHAR, "VARCHAR", Constants.LENGTH),
    LONGVARCHAR(Types.LONGVARCHAR, "LONGVARCHAR"),
    DATE(Types.DATE, "DATE"),
    TIME(Types.TIME, "TIME"),
    TIMESTAMP(Types.TIMESTAMP, "DATETIME"),
    BIT(Types.BIT, "TINYINT"),
    BOOLEAN(Types.BOOLEAN, "TINYINT"),
    CLOB(Types.CLOB, "TEXT");

    private final int jdbcType;
    private final String h2Type;
    /**
     * Marker strings from Constants; it is empty for types written without a size, such as INT or
     * DATE.
     */
    private final String[] params;

    JdbcToH2TypeMapping(int jdbcType, String h2Type, String... params) {
        this.jdbcType = jdbcType;
        this.h2Type = h2Type;
        this.params = params;
    }

    /**
     * 根据JDBC类型获取枚举值
     *
     * @param jdbcType 数据库类型
     * @return {@link JdbcToH2TypeMapping}
     */
    public static JdbcToH2TypeMapping fromJdbcType(int jdbcType) {
        // 遍历枚举值，获取对应的H2类型
        for (JdbcToH2TypeMapping mapping : JdbcToH2TypeMapping.values()) {
            // Each listed code appears in exactly one constant, so the first match is the only
            // match.
            if (mapping.jdbcType == jdbcType) {
                return mapping;
            }
        }
        // Codes that are not listed fail here instead of getting a default type.
        throw new IllegalArgumentException("Unsupported JDBC Type: " + jdbcType);
    }

    /**
     * 获取完整的H2类型，根据长度和小数位数
     *
     * @param columnSize    数据库中包含字符的最大个数
     * @param decimalDigits 小数位数
     */
    public String getH2Type(int columnSize, int decimalDigits) {
        StringBuilder h2TypeWithParams = new StringBuilder(h2Type);
        for (String param : params) {
            if (Constants.LENGTH.equals(param)) {
                // Example: VARCHAR with columnSize 255 gives "VARCHAR(255)".
                h2TypeWithParams.append("(").append(columnSize).append(")");
            } else if (Constants.PRECISION.equals(param) && decimalDigits >= 0) {
                // Example: DECIMAL with columnSize 10 and decimalDigits 2 gives "DECIMAL(10,2)".
                // The scale marker that follows then adds nothing.
                h2TypeWithParams.append("(").append(columnSize).append(",").append(decimalDigits).append(")");
            } else if (Constants.SCALE.equals(param) && decimalDigits >= 0) {
                // scale 已随 precision 一并输出
            } else {
                // Also reached by the precision or scale marker when decimalDigits is negative, so
                // DECIMAL with -1 digits throws.
                throw new IllegalArgumentException("Invalid parameter: " + param);
            }
        }
        return h2TypeWithParams.toString();
    }

    /**
     * Marker values shared by the constructor arguments and the equals checks in getH2Type.
     */
    private static class Constants {
        private static final String PRECISION = "precision";
        private static final String SCALE = "scale";
        private static final String LENGTH = "length";
    }
}
