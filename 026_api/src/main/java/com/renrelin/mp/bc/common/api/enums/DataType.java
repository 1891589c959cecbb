/*
 * Catalog of field data types that maps each display name to a Java type name and to column type
 * strings for MySQL, SQL Server and Liquibase. The lookups scan values() in order and return null
 * when nothing matches. getByDisplayName and findEnum compare the display name exactly, while
 * getByName compares the constant name ignoring case. Some targets share a type: Text and String
 * both give Java String, and Double and Float both give FLOAT on SQL Server.
 */
package com.renrelin.mp.bc.common.api.enums;

import org.apache.commons.lang3.StringUtils;

/**
 * description: 数据类型
 */
public enum DataType {

    /**
     * 大数值对象
     */
    BigDecimal("大数值对象", "BigDecimal", "DECIMAL", "DECIMAL","decimal"),

    /**
     * 布尔型
     */
    Boolean("布尔型", "Boolean", "TINYINT(1)", "TINYINT(1)", "tinyint"),

    /**
     * 日期
     */
    Date("日期", "Date", "DATETIME", "DATETIME","datetime"),

    /**
     * 双精度小数
     */
    Double("双精度小数", "Double", "DOUBLE", "FLOAT","double"),
    /**
     * 浮点单精度小数
     */
    Float("浮点单精度小数", "Float", "FLOAT", "FLOAT","float"),

    /**
     * 整型
     */
    Integer("整型", "Integer", "INTEGER", "INT","int"),

    /**
     * 长整型
     */
    Long("长整型", "Long", "BIGINT", "BIGINT","bigint"),

    /**
     * 短整型
     */
    Short("短整型", "Short", "SMALLINT", "SMALLINT","smallint"),

    /**
     * 字符串
     */
    String("字符串", "String", "VARCHAR", "NVARCHAR","varchar"),
    /**
     * 长字符串
     */
    Text("长字符串", "String", "TEXT", "NVARCHAR(MAX)","text"),

    /**
     * 地理位置
     */
    GEO("地理位置", "Geometry", "GEOMETRY", "GEOGRAPHY","GEOGRAPHY");

    // 显示名称
    private final String displayName;

    // 对应的Java类型
    private final String javaType;

    // MySQL数据库中的类型
    private final String mysqlType;
    // SQLServer数据库中的类型
    private final String mssqlType;

    // liquibase中 xml文件使用的字段类型
    private final String liquibaseType;

    /**
     * Arguments come in this order: display name, Java type, MySQL type, SQL Server type,
     * Liquibase type; for example, Text gives String, TEXT, NVARCHAR(MAX) and text.
     */
    DataType(String displayName, String javaType, String mysqlType, String mssqlType, String liquibaseType) {
        this.displayName = displayName;
        this.javaType = javaType;
        this.mysqlType = mysqlType;
        this.mssqlType = mssqlType;
        this.liquibaseType = liquibaseType;
    }


    public String getDisplayName() {
        return displayName;
    }

    /**
     * Compares case-sensitively against the display label. A null argument never matches, because
     * equals(null) is false, so it returns null.
     */
    public static DataType getByDisplayName(String displayName) {
        for (DataType dataType : DataType.values()) {
            if (dataType.getDisplayName().equals(displayName)) {
                return dataType;
            }
        }
        return null;
    }


    /**
     * Both "geo" and "GEO" return GEO; null returns null, because equalsIgnoreCase(null) is false.
     */
    public static DataType getByName(String name) {
        for (DataType dataType : DataType.values()) {
            if (dataType.name().equalsIgnoreCase(name)) {
                return dataType;
            }
        }
        return null;
    }

    /**
     * Not unique: String and Text both return "String", so the Java type alone cannot tell them
     * apart.
     */
    public String getJavaType() {
        return this.javaType;
    }

    public String getMysqlType() {
        return this.mysqlType;
    }

    /**
     * Differs from the MySQL type for several constants; for example, Double is DOUBLE in MySQL
     * but FLOAT here.
     */
    public String getMssqlType() {
        return this.mssqlType;
    }

    public String getLiquibaseType() {
        return liquibaseType;
    }

    /**
     * Same match as getByDisplayName, except that null, empty or whitespace-only input returns
     * null at once through StringUtils.isBlank.
     */
    public static DataType findEnum(String displayName) {
        if (StringUtils.isBlank(displayName)){
            return null;
        }
        DataType[] dataTypes = values();
        for (DataType dataType : dataTypes) {
            if (dataType.getDisplayName().equals(displayName)) {
                return dataType;
            }
        }
        return null;
    }
}
