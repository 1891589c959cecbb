/*
 * Lazily created, process-wide singleton that maps each original DataSource to one
 * DataSourceProxy. putDataSource returns the stored proxy or creates and stores a new one. Both
 * the interceptor and the bean post-processor call it, so they share one proxy per data source.
 */
package com.renrelin.mp.bc.auditlog.aop;

import com.renrelin.mp.bc.auditlog.jdbc.proxy.DataSourceProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

/**
 * 数据源代理的存储管理
 *
 */
public class DataSourceProxyHolder {

    private static final int MAP_INITIAL_CAPACITY = 8;

    /**
     * Keys compare by the data source's equals and hashCode. The synchronized wrapper makes each
     * single get or put atomic.
     */
    private Map<DataSource, DataSourceProxy> dataSourceProxyMap =
        Collections.synchronizedMap(new HashMap<>(MAP_INITIAL_CAPACITY));

    private DataSourceProxyHolder() {
    }

    /**
     * Holder-class idiom: INSTANCE is built on the first get() call, and class initialization
     * makes that thread-safe.
     */
    private static class Holder {
        private static final DataSourceProxyHolder INSTANCE = new DataSourceProxyHolder();
    }

    public static DataSourceProxyHolder get() {
        return Holder.INSTANCE;
    }

    public DataSourceProxy putDataSource(DataSource originalDataSource) {
        DataSourceProxy dataSourceProxy = dataSourceProxyMap.get(originalDataSource);

        if (dataSourceProxy == null) {
            synchronized (dataSourceProxyMap) {
                // This second lookup runs under the map's own lock, which is also the wrapper's
                // mutex. It stops two threads that both missed from creating two proxies for one
                // data source. The unlocked check above skips the lock once a proxy exists.
                dataSourceProxy = dataSourceProxyMap.get(originalDataSource);

                if (dataSourceProxy == null) {
                    dataSourceProxy = new DataSourceProxy(originalDataSource);
                    dataSourceProxyMap.put(originalDataSource, dataSourceProxy);
                }
            }
        }

        return dataSourceProxy;
    }

}
