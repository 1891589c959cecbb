/*
 * Binds the spring.dal.* settings and works out which dialect applies to the current call. When
 * use-multi-datasource is on, currentDialect gets the MultiDataSourceHolder bean from the
 * application context and asks it for the active data source name. It then returns that entry's
 * dialect, or the dialect of the "default" entry. Otherwise it returns the single dialect field.
 * Each currentDialectIsX helper parses that string again with Dialect.from, so an unknown name
 * throws IllegalArgumentException on every check. In multi-datasource mode, setApplicationContext
 * must have run before any dialect check.
 */
package com.renrelin.mp.bc.dal.config;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.dal.MultiDataSourceHolder;
import com.renrelin.mp.bc.dal.config.multi.DataSourceProperty;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.BeansException;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

@ConfigurationProperties(DALProperties.PREFIX)
public class DALProperties implements ApplicationContextAware {
    /**
     * Allowed colCaseType values: leave column names as they are, upper-case them, or lower-case
     * them.
     */
    public static final int COL_CASE_TYPE_NOT_HANDLE = 0;
    public static final int COL_CASE_TYPE_UPPER_CASE = 1;
    public static final int COL_CASE_TYPE_LOWER_CASE = 2;

    public static final String PREFIX = "spring.dal";
    /**
     * DialectBeanFactoryPostProcessor reads these keys straight from the Environment. It tries the
     * prefixed form first, then the bare form.
     */
    public static final String DIALECT_NO_PREFIX = "dialect";
    public static final String DIALECT = PREFIX + "." + DIALECT_NO_PREFIX;
    public static final String USE_MULTI_SOURCE_NO_PREFIX = "use-multi-datasource";
    public static final String USE_MULTI_SOURCE = PREFIX + "." + USE_MULTI_SOURCE_NO_PREFIX;

    /**
     * Defaults to "mysql", the same fallback that DialectBeanFactoryPostProcessor uses when no
     * dialect property is set.
     */
    private String dialect = Dialect.MYSQL.name().toLowerCase();
    private boolean useGeneratedKeys = false;
    private boolean useRedisWorkerId = false;
    private boolean useMultiDatasource = false;
    /**
     * Keyed by data source name. currentDialect looks up the holder's current name here and uses
     * the "default" key when that name has no entry.
     */
    private Map<String, DataSourceProperty> multiDatasource = new HashMap<>();

    /**
     * 用于生成ID的工作机器ID
     */
    private long workerId = 0;
    /**
     * 用于生成ID的数据中心ID
     */
    private long datacenterId = 0;
    /**
     * dal框架租户级别数据控制
     */
    private boolean needTenantFilter = true;
    /**
     * 批量插入时的一条sql批量插入的条目
     */
    private int batchSize = 500;
    /**
     * 自定义数据库字段大小写
     */
    private int colCaseType = COL_CASE_TYPE_NOT_HANDLE;

    private Map<String, Set<String>> ignoreUpdateFields = new HashMap<>();

    public Map<String, Set<String>> getIgnoreUpdateFields() {
        return ignoreUpdateFields;
    }

    public void setIgnoreUpdateFields(Map<String, Set<String>> ignoreUpdateFields) {
        this.ignoreUpdateFields = ignoreUpdateFields;
    }

    public int getColCaseType() {
        return colCaseType;
    }

    public void setColCaseType(int colCaseType) {
        this.colCaseType = colCaseType;
    }

    public String getDialect() {
        return dialect;
    }

    public void setDialect(String dialect) {
        this.dialect = dialect;
    }

    public boolean isUseGeneratedKeys() {
        return useGeneratedKeys;
    }

    public void setUseGeneratedKeys(boolean useGeneratedKeys) {
        this.useGeneratedKeys = useGeneratedKeys;
    }

    public long getWorkerId() {
        return workerId;
    }

    public void setWorkerId(long workerId) {
        this.workerId = workerId;
    }

    public long getDatacenterId() {
        return datacenterId;
    }

    public void setDatacenterId(long datacenterId) {
        this.datacenterId = datacenterId;
    }

    public boolean isUseRedisWorkerId() {
        return useRedisWorkerId;
    }

    public void setUseRedisWorkerId(boolean useRedisWorkerId) {
        this.useRedisWorkerId = useRedisWorkerId;
    }

    /**
     * Binds an alternative property spelling to the same useRedisWorkerId field, so either key
     * sets the flag.
     */
    @Deprecated(since = "1.8.0", forRemoval = true)
    public void setUseRedisWordId(boolean useRedisWordId) {
        this.useRedisWorkerId = useRedisWordId;
    }

    public boolean isUseMultiDatasource() {
        return useMultiDatasource;
    }

    public void setUseMultiDatasource(boolean useMultiDatasource) {
        this.useMultiDatasource = useMultiDatasource;
    }

    public Map<String, DataSourceProperty> getMultiDatasource() {
        return multiDatasource;
    }

    public void setMultiDatasource(Map<String, DataSourceProperty> multiDatasource) {
        this.multiDatasource = multiDatasource;
    }

    /**
     * Resolves currentDialect on every call, so in multi-datasource mode the answer follows
     * whichever data source is current at that moment.
     */
    public boolean currentDialectIsSqlServer() {
        return Dialect.from(currentDialect()).equals(Dialect.SQLSERVER);
    }

    public String currentDialect() {
        if (useMultiDatasource) {
            MultiDataSourceHolder holder = applicationContext.getBean(MultiDataSourceHolder.class);
            String currentDataSource = holder.currentDataSource();
            // An unconfigured name falls back to "default". For example, if the current source is
            // "report" and the map holds only "default", the default entry's dialect is used.
            DataSourceProperty dataSourceProperty = multiDatasource.get(currentDataSource) != null ? multiDatasource.get(currentDataSource) : multiDatasource.get("default");
            if (dataSourceProperty == null) {
                // Thrown with code "00000001" when neither the current name nor "default" has an
                // entry.
                throw new BaseException("00000001", "数据源" + currentDataSource + "找不到相关配置");
            }
            return dataSourceProperty.getDialect();
        } else {
            return dialect;
        }
    }

    public boolean currentDialectIsOracle() {
        return Dialect.from(currentDialect()).equals(Dialect.ORACLE);
    }

    public boolean currentDialectIsPostgresql() {
        return Dialect.from(currentDialect()).equals(Dialect.POSTGRESQL);
    }

    public boolean currentDialectIsMysql() {
        return Dialect.from(currentDialect()).equals(Dialect.MYSQL);
    }

    public boolean currentDialectIsH2() {
        return Dialect.from(currentDialect()).equals(Dialect.H2);
    }

    /**
     * Short-circuits: the SQL Server check resolves the dialect again only when the dialect is not
     * Oracle.
     */
    public boolean currentDialectIsOracleOrSqlServer() {
        return this.currentDialectIsOracle() || this.currentDialectIsSqlServer();
    }

    public boolean currentDialectIsMysqlOrH2() {
        // Resolves and parses the current dialect up to twice, once per comparison.
        return Dialect.from(currentDialect()).equals(Dialect.H2) || Dialect.from(currentDialect()).equals(Dialect.MYSQL);
    }

    public boolean currentDialectIsDM() {
        return Dialect.from(currentDialect()).equals(Dialect.DM);
    }

    /**
     * Stays null until Spring calls setApplicationContext. Only the multi-datasource branch of
     * currentDialect uses it.
     */
    private ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    public boolean isNeedTenantFilter() {
        return needTenantFilter;
    }

    public void setNeedTenantFilter(boolean needTenantFilter) {
        this.needTenantFilter = needTenantFilter;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }
}
