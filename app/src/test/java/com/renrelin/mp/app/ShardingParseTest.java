/*
 * Checks that ShardingSphere's SQL parser engine, built for the Oracle database type, turns an
 * Oracle INSERT ALL with two INTO clauses and a trailing SELECT into an ExtOracleInsertStatement.
 * The statement's multi-table segment must hold one insert statement per INTO.
 */
package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;

import com.renrelin.mp.bc.sharding.sql.parser.statement.oracle.dml.ExtOracleInsertStatement;

import org.apache.shardingsphere.infra.database.core.type.DatabaseType;
import org.apache.shardingsphere.infra.parser.sql.SQLStatementParserEngine;
import org.apache.shardingsphere.infra.spi.type.typed.TypedSPILoader;
import org.apache.shardingsphere.sql.parser.api.CacheOption;
import org.junit.jupiter.api.Test;

/**
 * ShardingSphere (036) parses SQL on the program's own classpath: an Oracle INSERT ALL becomes 036's statement with
 * one branch per INTO.
 */
class ShardingParseTest {

    @Test
    void parsesAnOracleInsertAllIntoItsBranches() {
        String sql = "INSERT ALL INTO t_order (order_id, user_id) VALUES (1, 0) INTO t_order (order_id, user_id) VALUES (2, 2) "
                + "SELECT 1 FROM DUAL";
        // The two CacheOptions size the statement and parse-tree caches. Passing false to parse
        // asks the engine not to use the statement cache for this SQL.
        Object statement = new SQLStatementParserEngine(TypedSPILoader.getService(DatabaseType.class, "Oracle"),
                new CacheOption(1, 1), new CacheOption(1, 1)).parse(sql, false);
        // isInstanceOfSatisfying fails if the engine returns any other statement class.
        // orElseThrow fails the test when no multi-table segment was built.
        assertThat(statement).isInstanceOfSatisfying(ExtOracleInsertStatement.class, insert ->
                assertThat(insert.getMultiTableInsertIntoSegment().orElseThrow().getInsertStatements()).hasSize(2));
    }
}
