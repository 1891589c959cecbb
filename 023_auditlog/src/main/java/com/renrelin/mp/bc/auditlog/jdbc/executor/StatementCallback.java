package com.renrelin.mp.bc.auditlog.jdbc.executor;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * @param <T> the type parameter
 */
public interface StatementCallback<T, S extends Statement> {

    /**
     * execute statement
     *
     * @param statement the proxy stmt sql
     * @param args      the args
     * @return t t
     * @throws SQLException the sql exception
     */
    T execute(S statement, Object... args) throws SQLException;

}
