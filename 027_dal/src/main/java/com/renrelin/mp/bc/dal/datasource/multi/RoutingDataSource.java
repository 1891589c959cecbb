/*
 * Acts as a single DataSource that forwards each call to one of several named pools. On startup it
 * builds a pool for each configured multi-datasource entry through the creator factory, and
 * startup fails unless one entry is named default. On each call it reads the name on top of the
 * current thread's holder stack, falling back to default when that name is null or empty. On
 * shutdown it closes the Druid and Hikari pools it holds.
 */
package com.renrelin.mp.bc.dal.datasource.multi;

import com.alibaba.druid.pool.DruidDataSource;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.dal.config.DALProperties;
import com.renrelin.mp.bc.dal.config.multi.DataSourceProperty;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.jdbc.datasource.AbstractDataSource;
import org.springframework.util.StringUtils;

/**
 * 动态数据分发
 *
 */
public class RoutingDataSource extends AbstractDataSource implements InitializingBean, DisposableBean {

    private final Logger log = LoggerFactory.getLogger(RoutingDataSource.class);
    public static final String DEFAULT_DATASOURCE = "default";

    /**
     * A concurrent map lets request threads look up pools without a lock; writes go through the
     * synchronized addDataSource.
     */
    private final Map<String, DataSource> dataSourceMap = new ConcurrentHashMap<>();
    private DALProperties dalProperties;
    private DataSourceCreatorFactory dataSourceCreatorFactory;


    public RoutingDataSource(DALProperties dalProperties, DataSourceCreatorFactory dataSourceCreatorFactory) {
        this.dalProperties = dalProperties;
        this.dataSourceCreatorFactory = dataSourceCreatorFactory;
    }


    @Override
    public Connection getConnection() throws SQLException {
        return this.getDataSource().getConnection();
    }

    private DataSource getDataSource() {
        String ds = MultiDataSourceContextHolder.peek();
        // A null or empty name, for instance when nothing has been pushed on this thread, routes
        // to default.
        ds = StringUtils.hasLength(ds) ? ds : DEFAULT_DATASOURCE;
        DataSource dataSource = dataSourceMap.get(ds);
        // A pushed name missing from the configuration fails with 00000001 instead of falling back
        // to default.
        if (dataSource == null) {
            throw new BaseException("00000001", "找不到数据源");
        }
        return dataSource;
    }

    /**
     * Looks up a pool by an explicit name, ignoring the thread context and with no default
     * fallback.
     */
    public DataSource getDataSource(String dataSourceName) {
        DataSource dataSource = dataSourceMap.get(dataSourceName);
        if (dataSource == null) {
            throw new BaseException("00000001", "找不到数据源");
        }
        return dataSource;
    }

    @Override
    public Connection getConnection(String username, String password) throws SQLException {
        return this.getDataSource().getConnection(username, password);
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Unwrapping to a type this class satisfies returns this object. Any other type is handled
        // by the pool chosen for the current thread, so the result depends on which name is on the
        // stack.
        if (iface.isInstance(this)) {
            return ( T ) this;
        }
        return this.getDataSource().unwrap(iface);
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface.isInstance(this) || this.getDataSource().isWrapperFor(iface);
    }

    @Override
    public void destroy() throws Exception {
        for (Map.Entry<String, DataSource> item : dataSourceMap.entrySet()) {
            closeDataSource(item.getKey(), item.getValue());
        }
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Pools are created in the configured map's iteration order. A failing creator aborts
        // startup before the default check runs.
        for (Map.Entry<String, DataSourceProperty> entry : dalProperties.getMultiDatasource().entrySet()) {
            DataSource dataSource = dataSourceCreatorFactory.createDataSource(entry.getValue());
            addDataSource(entry.getKey(), dataSource);
        }
        validtorHasDefaultSource();
    }

    private void validtorHasDefaultSource() {
        boolean findDefault = false;
        for (String key : dataSourceMap.keySet()) {
            // Compares exactly, as lookups do; startup fails if no key matches.
            if (DEFAULT_DATASOURCE.equals(key)) {
                findDefault = true;
            }
        }
        if (findDefault == false) {
            throw new BaseException("00000001", "没有" + DEFAULT_DATASOURCE + "数据源");
        }
    }


    private synchronized void addDataSource(String ds, DataSource dataSource) {
        // Putting a pool under an existing name closes the pool that name held before.
        DataSource oldDataSource = dataSourceMap.put(ds, dataSource);
        if (oldDataSource != null) {
            closeDataSource(ds, oldDataSource);
        }
    }

    private void closeDataSource(String ds, DataSource dataSource) {
        try {
            // Only Druid and Hikari pools are closed; other DataSource types are left untouched.
            if (dataSource instanceof DruidDataSource) {
                ((DruidDataSource) dataSource).close();
            } else if (dataSource instanceof HikariDataSource) {
                ((HikariDataSource) dataSource).close();
            }
        } catch (Exception e) {
            // Failures are logged rather than thrown, so destroy goes on to close the remaining
            // pools.
            log.error("RoutingDataSource closed datasource named [{}] failed", ds, e);
        }
    }

}
