/*
 * Maps dialect names to batch generators and looks one up by name. H2 shares the MySQL generator,
 * and DM has its own bean built on the Oracle one.
 */
package com.renrelin.mp.bc.dal.generate.dialect;

import com.renrelin.mp.bc.dal.config.Dialect;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class BatchGeneratorFactory {
    /**
     * Keys are the Dialect enum constant names, which are upper-case.
     */
    private Map<String, BatchGenerator> generatorMap = new HashMap<>();

    public BatchGeneratorFactory(DMBatchGenerator dmBatchGenerator,
                                 MysqlBatchGenerator mysqlBatchGenerator,
                                 OracleBatchGenerator oracleBatchGenerator,
                                 PostgreSqlBatchGenerator postgreSqlBatchGenerator,
                                 SqlServerBatchGenerator sqlServerBatchGenerator) {
        generatorMap.put(Dialect.MYSQL.name(), mysqlBatchGenerator);
        // H2 gets the same multi-row insert and CASE update as MySQL.
        generatorMap.put(Dialect.H2.name(), mysqlBatchGenerator);
        generatorMap.put(Dialect.ORACLE.name(), oracleBatchGenerator);
        generatorMap.put(Dialect.POSTGRESQL.name(), postgreSqlBatchGenerator);
        generatorMap.put(Dialect.SQLSERVER.name(), sqlServerBatchGenerator);
        generatorMap.put(Dialect.DM.name(), dmBatchGenerator);
    }

    public BatchGenerator getBatchGenerator(String dialect) {
        // Upper-casing the argument makes "mysql" and "MySQL" find the same generator. An unknown
        // name returns null, and a null name throws NullPointerException.
        return generatorMap.get(dialect.toUpperCase());
    }

}
