/*
 * PostgreSQL uses the base multi-row VALUES insert and the CASE-based update with no overrides.
 */
package com.renrelin.mp.bc.dal.generate.dialect;

import com.renrelin.mp.bc.dal.util.SqlEscape;

import org.springframework.stereotype.Component;

@Component
public class PostgreSqlBatchGenerator extends AbstractBatchGenerator {
    public PostgreSqlBatchGenerator(SqlEscape sqlEscape) {
        super(sqlEscape);
    }
}
