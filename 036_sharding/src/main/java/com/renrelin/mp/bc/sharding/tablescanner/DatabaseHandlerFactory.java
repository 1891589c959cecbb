/*
 * Indexes each dialect handler by its upper-cased databaseType, so that a JDBC product name can
 * select the handler that creates missing shard tables.
 */
package com.renrelin.mp.bc.sharding.tablescanner;

import com.renrelin.mp.bc.sharding.tablescanner.handler.AbstractDialectDatabaseHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName DatabaseHandlerFactory
 * @Description 数据库扩展工厂类
 */
public class DatabaseHandlerFactory {

    private final Logger logger = LoggerFactory.getLogger(DatabaseHandlerFactory.class);

    /**
     * Keys are upper-cased. If two handlers report the same type, the one later in the list
     * replaces the earlier one.
     */
    private final Map<String, AbstractDialectDatabaseHandler> handlerMap = new HashMap<>();

    public DatabaseHandlerFactory(List<AbstractDialectDatabaseHandler> strategyList) {
        // 遍历所有策略实现类
        for (AbstractDialectDatabaseHandler strategy : strategyList) {
            // 获取策略实现类的类型标识
            String databaseType = strategy.databaseType();
            // Handlers with a null or empty type are left out of the map and can never be
            // returned.
            if (StringUtils.isNotEmpty(databaseType)) {
                // 将策略实现类存储到Map中
                handlerMap.put(databaseType.toUpperCase(), strategy);
            }
        }
    }

    /**
     * 根据数据库类型获取表结构增强策略类
     *
     * @param databaseType 数据库类型
     * @return 表结构增强策略类
     */
    public AbstractDialectDatabaseHandler getDatabaseTableStrategy(String databaseType) {
        AbstractDialectDatabaseHandler strategy = handlerMap.get(databaseType.toUpperCase());
        // An unknown type is logged and null is returned, so callers must check the result, as the
        // initializer does. The argument must be non-null because of toUpperCase.
        if (strategy == null) {
            logger.error("databaseType not support：{}", databaseType);
        }
        return strategy;
    }
}
