/*
 * SQL Server uses the base multi-row insert and CASE-keyed update without any overrides.
 */
package com.renrelin.mp.bc.dal.generate.dialect;

import com.renrelin.mp.bc.dal.util.SqlEscape;

import org.springframework.stereotype.Component;

@Component
public class SqlServerBatchGenerator extends AbstractBatchGenerator {
    public SqlServerBatchGenerator(SqlEscape sqlEscape) {
        super(sqlEscape);
    }
}
