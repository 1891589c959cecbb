package com.renrelin.mp.bc.dal;

/**
 * setCurrentDataSource changes what currentDataSource returns. How long that lasts is up to each
 * implementation.
 */
public interface MultiDataSourceHolder {
    /**
     * 返回当前数据源名称
     *
     * @return String
     */
    String currentDataSource();

    /**
     * 设置数据源
     *
     * @param dataSource String
     */
    void setCurrentDataSource(String dataSource);
}
