/*
 * Builds a Druid pool from one DataSourceProperty for the multi-data-source setup and starts it at
 * once, so a bad url or bad credentials fail while the sources are being created rather than on
 * the first query. The dialect of the source, or else the DAL dialect, becomes the pool's dbType.
 * supportType returns the Druid pool class name, the same string a property's type holds for a
 * Druid-backed source.
 */
package com.renrelin.mp.bc.dal.datasource.multi.creator;

import com.alibaba.druid.pool.DruidDataSource;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.dal.config.DALProperties;
import com.renrelin.mp.bc.dal.config.multi.DataSourceProperty;
import com.renrelin.mp.bc.dal.datasource.multi.DataSourceCreator;

import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 创建 Druid 连接池数据源; 数据源未配置方言时按 dal 的方言设置 druid 的 dbType
 */
public class DruidDataSourceCreator implements DataSourceCreator {

    private static final Logger log = LoggerFactory.getLogger(DruidDataSourceCreator.class);

    private final DALProperties dalProperties;

    public DruidDataSourceCreator(DALProperties dalProperties) {
        this.dalProperties = dalProperties;
    }

    @Override
    public DataSource createDataSource(DataSourceProperty dataSourceProperty) {
        DruidDataSource dataSource = new DruidDataSource();
        dataSource.setUrl(dataSourceProperty.getUrl());
        dataSource.setUsername(dataSourceProperty.getUsername());
        dataSource.setPassword(dataSourceProperty.getPassword());
        // A blank driver is left unset so the pool works it out from the url.
        if (StringUtils.isNotBlank(dataSourceProperty.getDriverClassName())) {
            dataSource.setDriverClassName(dataSourceProperty.getDriverClassName());
        }
        // The source's own dialect wins and the DAL dialect is the fallback: with the source blank
        // and the DAL set to "MYSQL", dbType becomes "mysql"; with both blank, dbType is left to
        // Druid.
        String dialect = StringUtils.defaultIfBlank(dataSourceProperty.getDialect(), dalProperties.getDialect());
        if (StringUtils.isNotBlank(dialect)) {
            dataSource.setDbType(dialect.toLowerCase());
        }
        // On failure the half-started pool is closed so its threads and connections are released,
        // the SQLException with its stack goes to the log, and a BaseException is thrown instead.
        try {
            dataSource.init();
        } catch (SQLException e) {
            log.error(e.getMessage(), e);
            dataSource.close();
            throw new BaseException("00000001", "druid数据源初始化失败");
        }
        return dataSource;
    }

    @Override
    public String supportType() {
        return DruidDataSource.class.getName();
    }
}
