package com.renrelin.mp.bc.auditlog.jdbc.executor;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * The interface Insert operate.
 *
 * @param <T> the type parameter
 */
public interface InsertExecutor<T> extends Executor<T> {

    /**
     * Gets pk values.
     *
     * @return the pk values
     * @throws SQLException the sql exception
     */
    Map<String, List<Object>> getPkValues() throws SQLException;

    /**
     * Gets pk values by column.
     *
     * @return the pk values by column
     * @throws SQLException the sql exception
     */
    Map<String, List<Object>> getPkValuesByColumn() throws SQLException;
}
