/*
 * Lists the supported database dialects and maps names to them, ignoring case.
 */
package com.renrelin.mp.bc.dal.config;

public enum Dialect {
    MYSQL, H2, ORACLE, SQLSERVER, DM, POSTGRESQL;

    /**
     * Scans every constant in turn. A null or unknown name such as "sqlite" throws
     * IllegalArgumentException and never returns null.
     */
    public static Dialect from(String dialectStr) {
        for (Dialect dialect : Dialect.values()) {
            if (dialect.name().equalsIgnoreCase(dialectStr)) {
                return dialect;
            }
        }
        throw new IllegalArgumentException(String.format("不支持该dialect, dialect: %s", dialectStr));
    }

    /**
     * Unlike from, this never throws: it returns false for null or unknown names.
     */
    public boolean match(String dialect) {
        return this.name().equalsIgnoreCase(dialect);
    }
}
