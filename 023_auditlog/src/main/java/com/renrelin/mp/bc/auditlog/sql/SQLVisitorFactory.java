/*
 * Wraps a Seata SQL recognizer factory that is loaded once through Seata's service loader under
 * the "druid" name. Its static get method turns a SQL string and a database type into a list of
 * recognizers.
 */
package com.renrelin.mp.bc.auditlog.sql;

import io.seata.common.loader.EnhancedServiceLoader;
import io.seata.sqlparser.SQLRecognizer;
import io.seata.sqlparser.SQLRecognizerFactory;

import java.util.List;

public class SQLVisitorFactory {

    private static final SQLRecognizerFactory SQL_RECOGNIZER_FACTORY;

    static {
        String sqlparserType = "druid";
        // Runs once, when the class is initialised, so every call to get shares this single
        // factory.
        SQL_RECOGNIZER_FACTORY = EnhancedServiceLoader.load(SQLRecognizerFactory.class, sqlparserType);
    }

    private SQLVisitorFactory() {
        throw new IllegalStateException("Factory class");
    }

    /**
     * get SQLVisitor list
     *
     * @param sql    sql
     * @param dbType db type
     * @return sqlVisitor
     */
    public static List<SQLRecognizer> get(String sql, String dbType) {
        return SQL_RECOGNIZER_FACTORY.create(sql, dbType);
    }
}
