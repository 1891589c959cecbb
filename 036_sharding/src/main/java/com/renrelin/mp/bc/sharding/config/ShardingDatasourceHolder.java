/*
 * Holds the named physical data sources built from the YAML, so the factory, the Liquibase adapter
 * and the table initializer share one set of pools.
 */
package com.renrelin.mp.bc.sharding.config;

import java.util.Map;

import javax.sql.DataSource;

/**
 * 分片数据源，提供获取数据源方法
 *
 */
public class ShardingDatasourceHolder {
    /**
     * 数据源集合
     */
    private final Map<String, DataSource> sourceMap;

    public ShardingDatasourceHolder(Map<String, DataSource> sourceMap) {
        this.sourceMap = sourceMap;
    }


    /**
     * 根据名称获取数据源
     *
     * @param dataSourceName 数据源名称
     */
    public DataSource getDataSource(String dataSourceName) {
        // A name not present in the YAML yields null.
        return sourceMap.get(dataSourceName);
    }

    /**
     * 获取数据源集合
     *
     * @return Map<String, DataSource>
     */
    public Map<String, DataSource> getSourceMap() {
        return sourceMap;
    }
}
