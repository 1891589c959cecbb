/*
 * Lists the Java types a column can map to. Each constant carries its simple type name, the import
 * it needs and two Java source snippets for generated test code. The create and modify snippets
 * differ for most constants. The date and time constants and OBJECT give the same expression for
 * both.
 */
package com.renrelin.mp.bbc.code.generator.config.rules;

/**
 * 字段的 Java 类型，附带生成测试代码用的创建、修改演示值
 */
public enum DbColumnType implements IColumnType {
    /**
     * Primitive constants share their boxed counterparts' snippets. The pkg argument is null for
     * every type that needs no import, primitives and java.lang types included.
     */
    BASE_BYTE("byte", null, "(byte) 1", "(byte) 2"),
    BASE_SHORT("short", null, "(short) 1", "(short) 2"),
    BASE_BOOLEAN("boolean", null, "true", "false"),
    BYTE("Byte", null, "(byte) 1", "(byte) 2"),
    SHORT("Short", null, "(short) 1", "(short) 2"),
    INTEGER("Integer", null, "1", "2"),
    LONG("Long", null, "1L", "2L"),
    FLOAT("Float", null, "1.0F", "2.0F"),
    DOUBLE("Double", null, "1.0D", "2.0D"),
    BOOLEAN("Boolean", null, "true", "false"),
    STRING("String", null, "\"a\"", "\"b\""),
    BYTE_ARRAY("byte[]", null, "new byte[]{1}", "new byte[]{2}"),
    OBJECT("Object", null, "null", "null"),
    /**
     * These snippets use fully qualified names, so the generated test code compiles even without
     * the import.
     */
    BIG_INTEGER("BigInteger", "java.math.BigInteger", "java.math.BigInteger.ONE", "java.math.BigInteger.TEN"),
    BIG_DECIMAL("BigDecimal", "java.math.BigDecimal", "java.math.BigDecimal.ONE", "java.math.BigDecimal.TEN"),
    DATE("Date", "java.util.Date", "new java.util.Date()", "new java.util.Date()"),
    /**
     * DATE and DATE_SQL share the simple name Date, so only the pkg value tells them apart.
     */
    DATE_SQL("Date", "java.sql.Date", "new java.sql.Date(System.currentTimeMillis())", "new java.sql.Date(System.currentTimeMillis())"),
    TIME("Time", "java.sql.Time", "new java.sql.Time(System.currentTimeMillis())", "new java.sql.Time(System.currentTimeMillis())"),
    TIMESTAMP("Timestamp", "java.sql.Timestamp", "new java.sql.Timestamp(System.currentTimeMillis())", "new java.sql.Timestamp(System.currentTimeMillis())"),
    LOCAL_DATE("LocalDate", "java.time.LocalDate", "java.time.LocalDate.now()", "java.time.LocalDate.now()"),
    LOCAL_TIME("LocalTime", "java.time.LocalTime", "java.time.LocalTime.now()", "java.time.LocalTime.now()"),
    LOCAL_DATE_TIME("LocalDateTime", "java.time.LocalDateTime", "java.time.LocalDateTime.now()", "java.time.LocalDateTime.now()");

    private final String type;
    /**
     * Null where no import is needed; EntityInfo skips blank values when collecting imports.
     */
    private final String pkg;
    private final String testCreateValue;
    private final String testModifyValue;

    DbColumnType(String type, String pkg, String testCreateValue, String testModifyValue) {
        this.type = type;
        this.pkg = pkg;
        this.testCreateValue = testCreateValue;
        this.testModifyValue = testModifyValue;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getPkg() {
        return pkg;
    }

    @Override
    public String getTestCreateValue() {
        return testCreateValue;
    }

    @Override
    public String getTestModifyValue() {
        return testModifyValue;
    }
}
