/*
 * Plugs the sharding setup into dal's multi-datasource mechanism. When dal asks this creator for a
 * data source, it delegates to the shared ShardingDatasourceFactory, and it registers under the
 * ShardingSphere data source type name.
 */
package com.renrelin.mp.bc.sharding.compatible;

import com.renrelin.mp.bc.dal.config.multi.DataSourceProperty;
import com.renrelin.mp.bc.dal.datasource.multi.DataSourceCreator;
import com.renrelin.mp.bc.sharding.config.ShardingDatasourceFactory;

import javax.sql.DataSource;

import org.apache.shardingsphere.driver.jdbc.core.datasource.ShardingSphereDataSource;

/**
 * 对接 dal 动态数据源，自动构造分表数据源
 *
 */
public class DalMultiDatasourceCompatibleHandle implements DataSourceCreator {

    private final ShardingDatasourceFactory shardingDatasourceFactory;

    public DalMultiDatasourceCompatibleHandle(ShardingDatasourceFactory shardingDatasourceFactory) {
        this.shardingDatasourceFactory = shardingDatasourceFactory;
    }

    @Override
    public DataSource createDataSource(DataSourceProperty dataSourceProperty) {
        // The dal property is not read here; each call builds a new ShardingSphere data source
        // from the YAML-defined pools.
        return shardingDatasourceFactory.createDataSource();
    }

    @Override
    public String supportType() {
        return ShardingSphereDataSource.class.getTypeName();
    }
}
