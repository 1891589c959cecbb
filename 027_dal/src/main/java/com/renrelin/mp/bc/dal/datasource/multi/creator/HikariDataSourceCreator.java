/*
 * Builds a Hikari pool from one DataSourceProperty, copying url, username, password and, only when
 * non-blank, the driver class. Unlike the Druid creator it ignores dialect and does not start the
 * pool.
 */
package com.renrelin.mp.bc.dal.datasource.multi.creator;

import com.renrelin.mp.bc.dal.config.multi.DataSourceProperty;
import com.renrelin.mp.bc.dal.datasource.multi.DataSourceCreator;
import com.zaxxer.hikari.HikariDataSource;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;

/**
 * 创建 Hikari 连接池数据源
 */
public class HikariDataSourceCreator implements DataSourceCreator {

    @Override
    public DataSource createDataSource(DataSourceProperty dataSourceProperty) {
        // A Hikari pool made with the no-argument constructor opens connections on the first
        // getConnection call, so configuration errors surface there.
        HikariDataSource dataSource = new HikariDataSource();
        dataSource.setJdbcUrl(dataSourceProperty.getUrl());
        dataSource.setUsername(dataSourceProperty.getUsername());
        dataSource.setPassword(dataSourceProperty.getPassword());
        if (StringUtils.isNotBlank(dataSourceProperty.getDriverClassName())) {
            dataSource.setDriverClassName(dataSourceProperty.getDriverClassName());
        }
        return dataSource;
    }

    @Override
    public String supportType() {
        return HikariDataSource.class.getName();
    }
}
