/*
 * Maps each supported data kind to a display label, a Java type name, MySQL, mssql and Liquibase
 * column types, and a MyBatis JdbcType. Lookups go either from a display label back to a constant,
 * by linear scan returning null on no match, or from a constant to its JdbcType through a static
 * EnumMap filled once when the enum class initialises. toLiquibaseType adds default size arguments
 * for STRING and BIG_DECIMAL only.
 */
package com.renrelin.mp.bbc.code.generator.enums;

import java.util.EnumMap;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.type.JdbcType;

/**
 * 数据类型枚举
 *
 */
public enum DataType {
	/**
	 * Constructor arguments run in this order: display label, Java type, MySQL type, mssql type,
	 * Liquibase type, JdbcType.
	 */
	BIG_DECIMAL("大数值对象", "BigDecimal", "DECIMAL", "DECIMAL", "decimal", JdbcType.DECIMAL),
	BOOLEAN("布尔型", "Boolean", "TINYINT(1)", "TINYINT(1)", "tinyint", JdbcType.TINYINT),
	DATE("日期", "Date", "DATETIME", "DATETIME", "datetime", JdbcType.TIMESTAMP),
	DOUBLE("双精度小数", "Double", "DOUBLE", "FLOAT", "double", JdbcType.DOUBLE),
	FLOAT("浮点单精度小数", "Float", "FLOAT", "FLOAT", "float", JdbcType.FLOAT),
	INTEGER("整型", "Integer", "INTEGER", "INT", "int", JdbcType.INTEGER),
	LONG("长整型", "Long", "BIGINT", "BIGINT", "bigint", JdbcType.BIGINT),
	SHORT("短整型", "Short", "SMALLINT", "SMALLINT", "smallint", JdbcType.SMALLINT),
	STRING("字符串", "String", "VARCHAR", "NVARCHAR", "varchar", JdbcType.VARCHAR),
	/**
	 * TEXT shares the Java type String with STRING, so javaType alone cannot tell them apart;
	 * their display labels differ.
	 */
	TEXT("长字符串", "String", "TEXT", "NVARCHAR(MAX)", "text", JdbcType.CLOB),
	;

	private final String displayName;
	private final String javaType;
	private final String mysqlType;
	private final String mssqlType;
	private final String liquibaseType;
	private final JdbcType jdbcType;

	DataType(String displayName, String javaType, String mysqlType, String mssqlType, String liquibaseType, JdbcType jdbcType) {
		this.displayName = displayName;
		this.javaType = javaType;
		this.mysqlType = mysqlType;
		this.mssqlType = mssqlType;
		this.liquibaseType = liquibaseType;
		this.jdbcType = jdbcType;
	}

	/**
	 * 数据类型到JdbcType的查询map
	 */
	private static Map<DataType,JdbcType> dataTypeLookup = new EnumMap<DataType,JdbcType>(DataType.class);

	/**
	 * 配置map对象内容
	 */
	static {
		// Static initialisers run in source order after the constants exist, so every constant
		// gets an entry here before any call to forDataType.
		for(DataType dataType : DataType.values()) {
			dataTypeLookup.put(dataType,dataType.jdbcType);
		}
	}

	/**
	 * Returns the same value as the constant's own jdbcType; a null argument yields null from
	 * EnumMap.get.
	 */
	public static JdbcType forDataType(DataType dataType) {
		return dataTypeLookup.get(dataType);
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Compares labels with equals, so the match is exact and case-sensitive; since no label is
	 * blank, this returns the same as findEnum for every input.
	 */
	public static DataType getByDisplayName(String displayName) {
		for(DataType dataType : DataType.values()) {
			if (dataType.getDisplayName().equals(displayName)) {
				return dataType;
			}
		}
		return null;
	}

	public String getJavaType() {
		return javaType;
	}

	public String getMysqlType() {
		return mysqlType;
	}


	private static class Constants {
		private static final String TYPE_FLOAT = "FLOAT";
	}

	/**
	 * STRING gives varchar(length) with length defaulting to 200; BIG_DECIMAL gives
	 * decimal(length,scale) with defaults 20 and 2, so toLiquibaseType(null, 4) on BIG_DECIMAL
	 * yields decimal(20,4); every other constant ignores both arguments and returns its bare
	 * Liquibase type.
	 */
	public String toLiquibaseType(Integer length, Integer scale) {
		switch (this) {
			case STRING:
				return liquibaseType + "(" + ObjectUtils.defaultIfNull(length, 200) + ")";

			case BIG_DECIMAL:
				return liquibaseType + "(" + ObjectUtils.defaultIfNull(length, 20)
						+ ","+ ObjectUtils.defaultIfNull(scale, 2) + ")";
			default:
				return liquibaseType;
		}
	}

	public String getMssqlType() {
		return mssqlType;
	}

	public String getLiquibaseType() {
		return liquibaseType;
	}

	/**
	 * 通过类型名称查询对应信息
	 * @param displayName 类型名称
	 * @return 类型对应枚举
	 */
	public static DataType findEnum(String displayName) {
		// Null, empty or whitespace-only input returns null at once, without scanning the
		// constants.
		if (StringUtils.isBlank(displayName)) {
			return null;
		}

		for(DataType dataType : DataType.values()) {
			if (dataType.getDisplayName().equals(displayName)) {
				return dataType;
			}
		}
		return null;
	}

}
