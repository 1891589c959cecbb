package com.renrelin.mp.bc.sharding.sql.parser.statement.oracle.dml;

import java.util.Optional;

import org.apache.shardingsphere.sql.parser.statement.core.segment.SQLSegment;
import org.apache.shardingsphere.sql.parser.statement.core.segment.dml.table.MultiTableInsertIntoSegment;
import org.apache.shardingsphere.sql.parser.statement.core.segment.dml.table.MultiTableInsertType;
import org.apache.shardingsphere.sql.parser.statement.core.statement.dml.InsertStatement;
import org.apache.shardingsphere.sql.parser.statement.oracle.OracleStatement;

/**
 * Oracle insert statement that also keeps the span of its own INTO branch. For an INSERT ALL the
 * outer statement holds the branches in its MultiTableInsertIntoSegment, and each branch is itself
 * an ExtOracleInsertStatement whose intoStatement covers "INTO table (columns) VALUES (...)".
 */
public final class ExtOracleInsertStatement extends InsertStatement implements OracleStatement {

    private MultiTableInsertType multiTableInsertType;

    private MultiTableInsertIntoSegment multiTableInsertIntoSegment;

    /**
     * INTO 子句在原始 SQL 中的位置，从 INTO 开始到 VALUES 结束
     */
    private SQLSegment intoStatement;

    @Override
    public Optional<MultiTableInsertType> getMultiTableInsertType() {
        return Optional.ofNullable(multiTableInsertType);
    }

    @Override
    public void setMultiTableInsertType(MultiTableInsertType multiTableInsertType) {
        this.multiTableInsertType = multiTableInsertType;
    }

    @Override
    public Optional<MultiTableInsertIntoSegment> getMultiTableInsertIntoSegment() {
        return Optional.ofNullable(multiTableInsertIntoSegment);
    }

    @Override
    public void setMultiTableInsertIntoSegment(MultiTableInsertIntoSegment multiTableInsertIntoSegment) {
        this.multiTableInsertIntoSegment = multiTableInsertIntoSegment;
    }

    public SQLSegment getIntoStatement() {
        return intoStatement;
    }

    public void setIntoStatement(SQLSegment intoStatement) {
        this.intoStatement = intoStatement;
    }
}
