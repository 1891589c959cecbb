/*
 * Supplies the Oracle statement visitors: DML is handled by the extended visitor, and every other
 * statement kind by ShardingSphere's own Oracle facade.
 */
package com.renrelin.mp.bc.sharding.sql.parser.oracle.visitor.statement;

import com.renrelin.mp.bc.sharding.sql.parser.oracle.visitor.statement.type.ExtOracleDMLStatementVisitor;

import org.apache.shardingsphere.sql.parser.api.visitor.statement.type.DALStatementVisitor;
import org.apache.shardingsphere.sql.parser.api.visitor.statement.type.DCLStatementVisitor;
import org.apache.shardingsphere.sql.parser.api.visitor.statement.type.DDLStatementVisitor;
import org.apache.shardingsphere.sql.parser.api.visitor.statement.type.DMLStatementVisitor;
import org.apache.shardingsphere.sql.parser.api.visitor.statement.type.RLStatementVisitor;
import org.apache.shardingsphere.sql.parser.api.visitor.statement.type.TCLStatementVisitor;
import org.apache.shardingsphere.sql.parser.oracle.visitor.statement.OracleStatementVisitorFacade;
import org.apache.shardingsphere.sql.parser.spi.SQLStatementVisitorFacade;

/**
 * Oracle 语句 visitor（ShardingSphere SPI）：DML 由 {@link ExtOracleDMLStatementVisitor} 处理，
 * 其余沿用 ShardingSphere 的 Oracle visitor。ShardingSphere 取同一数据库类型下先找到的实现，
 * 本模块在类路径上位于 ShardingSphere 的解析模块之前
 */
public final class ExtOracleStatementVisitorFacade implements SQLStatementVisitorFacade {

    /**
     * A private instance used only to look up the stock visitor classes and the database type.
     */
    private final OracleStatementVisitorFacade oracleFacade = new OracleStatementVisitorFacade();

    @Override
    public Class<? extends DMLStatementVisitor> getDMLVisitorClass() {
        // The only visitor class this facade replaces; all the others come unchanged from the
        // stock facade.
        return ExtOracleDMLStatementVisitor.class;
    }

    @Override
    public Class<? extends DDLStatementVisitor> getDDLVisitorClass() {
        // The DDL, TCL, DCL, DAL and RL visitors stay the stock Oracle ones, so those statements
        // parse the same as they do through the stock facade.
        return oracleFacade.getDDLVisitorClass();
    }

    @Override
    public Class<? extends TCLStatementVisitor> getTCLVisitorClass() {
        return oracleFacade.getTCLVisitorClass();
    }

    @Override
    public Class<? extends DCLStatementVisitor> getDCLVisitorClass() {
        return oracleFacade.getDCLVisitorClass();
    }

    @Override
    public Class<? extends DALStatementVisitor> getDALVisitorClass() {
        return oracleFacade.getDALVisitorClass();
    }

    @Override
    public Class<? extends RLStatementVisitor> getRLVisitorClass() {
        return oracleFacade.getRLVisitorClass();
    }

    @Override
    public String getDatabaseType() {
        // Reporting the stock facade's type places this implementation under the same database
        // type, which is what lets it compete with the stock one for Oracle.
        return oracleFacade.getDatabaseType();
    }
}
