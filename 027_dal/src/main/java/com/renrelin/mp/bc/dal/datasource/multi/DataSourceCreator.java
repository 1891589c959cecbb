package com.renrelin.mp.bc.dal.datasource.multi;

import com.renrelin.mp.bc.dal.config.multi.DataSourceProperty;

import javax.sql.DataSource;

/**
 * 创建数据源
 *
 */
public interface DataSourceCreator {
    /**
     * 创建数据源
     *
     * @param dataSourceProperty 配置详情
     * @return 数据源
     */
    DataSource createDataSource(DataSourceProperty dataSourceProperty);

    /**
     * 支持创建的数据源类型
     *
     * @return 数据源类型
     */
    String supportType();
}
