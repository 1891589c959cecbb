/*
 * Carries the connection settings of one named data source in the multi-data-source configuration.
 * A DataSourceCreator reads url, username, password and driverClassName to build its pool, and the
 * Druid creator also reads dialect, falling back to the DAL-wide dialect when it is blank. type
 * holds a pool class name and defaults to the Hikari class, so a source that never sets it still
 * names a pool.
 */
package com.renrelin.mp.bc.dal.config.multi;

import com.zaxxer.hikari.HikariDataSource;

/**
 * 多数据源中单个数据源的配置, 绑定自 spring.dal.multi-datasource.&lt;名称&gt;
 */
public class DataSourceProperty {

    /**
     * 连接池类型, 为连接池 DataSource 的类全名, 默认 Hikari
     */
    private String type = HikariDataSource.class.getName();

    /**
     * 数据库方言, 见 Dialect
     */
    private String dialect;

    /**
     * jdbc url
     */
    private String url;

    private String username;

    private String password;

    /**
     * jdbc 驱动类, 为空时按 url 推断
     */
    private String driverClassName;

    public String getType() {
        return type;
    }

    /**
     * The multi-source test sets the Druid pool class name here for its second source, the same
     * string DruidDataSourceCreator.supportType returns.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getDialect() {
        return dialect;
    }

    public void setDialect(String dialect) {
        this.dialect = dialect;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDriverClassName() {
        return driverClassName;
    }

    public void setDriverClassName(String driverClassName) {
        this.driverClassName = driverClassName;
    }
}
