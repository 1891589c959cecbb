/*
 * Holds the five injected generators in two ordered lists and picks one by method or by method
 * name. afterPropertiesSet fills both lists once injection is done. find and findWhenIntercept
 * each return the first generator whose match succeeds, or null. List order therefore decides the
 * winner when more than one matches.
 */
package com.renrelin.mp.bc.dal.generate;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * SqlGenerator Factory
 *
 */
@Component
public class SqlGeneratorFactory implements InitializingBean {
    @Autowired
    private FindGenerator findGenerator;

    @Autowired
    private ModifyGenerator modifyGenerator;

    @Autowired
    private DeleteGenerator deleteGenerator;

    @Autowired
    private CountGenerator countGenerator;

    @Autowired
    private SearchGenerator searchGenerator;

    /**
     * Used by find; the order is find, modify, delete, count, search.
     */
    private List<SqlGenerator> generators = new ArrayList<>();
    /**
     * Used by findWhenIntercept; the order is modify, search, count, find, delete.
     */
    private List<InterceptSqlGenerator> interceptSqlGenerators = new ArrayList<>();

    /**
     * Returns null when no generator matches, so callers must handle that.
     */
    public SqlGenerator find(Method method) {
        for (SqlGenerator sqlGenerator : generators) {
            if (sqlGenerator.match(method)) {
                return sqlGenerator;
            }
        }
        return null;
    }


    /**
     * Matches on the bare method name, as SearchGenerator does with its prefix test.
     */
    public InterceptSqlGenerator findWhenIntercept(String methodName) {
        for (InterceptSqlGenerator interceptSqlGenerator : interceptSqlGenerators) {
            if (interceptSqlGenerator.match(methodName)) {
                return interceptSqlGenerator;
            }
        }
        return null;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Filled here instead of in a constructor because the @Autowired fields are only set after
        // construction.
        generators.add(findGenerator);
        generators.add(modifyGenerator);
        generators.add(deleteGenerator);
        generators.add(countGenerator);
        generators.add(searchGenerator);

        interceptSqlGenerators.add(modifyGenerator);
        interceptSqlGenerators.add(searchGenerator);
        interceptSqlGenerators.add(countGenerator);
        interceptSqlGenerators.add(findGenerator);
        interceptSqlGenerators.add(deleteGenerator);
    }
}
