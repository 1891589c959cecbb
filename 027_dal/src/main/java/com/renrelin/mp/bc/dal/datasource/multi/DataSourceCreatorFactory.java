/*
 * Picks a DataSourceCreator by the pool type named in a DataSourceProperty and delegates pool
 * creation to it. Creators are gathered from the Spring context on every call, so
 * setApplicationContext must have run before the first createDataSource.
 */
package com.renrelin.mp.bc.dal.datasource.multi;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.dal.config.DALProperties;
import com.renrelin.mp.bc.dal.config.multi.DataSourceProperty;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.util.CollectionUtils;

public class DataSourceCreatorFactory implements ApplicationContextAware {
    private ApplicationContext applicationContext;
    /**
     * Map from supportType() to creator, refilled on each call; a later creator reporting the same
     * type replaces the earlier one.
     */
    private final Map<String, DataSourceCreator> typeToCreator = new HashMap<>();

    public DataSourceCreatorFactory(DALProperties dalProperties) {
    }


    public DataSource createDataSource(DataSourceProperty dataSourceProperty) {
        Map<String, DataSourceCreator> customCreatorMap = applicationContext.getBeansOfType(DataSourceCreator.class);
        if (!CollectionUtils.isEmpty(customCreatorMap)) {
            for (DataSourceCreator dataSourceCreator : customCreatorMap.values()) {
                typeToCreator.put(dataSourceCreator.supportType(), dataSourceCreator);
            }
        }
        DataSourceCreator creator = typeToCreator.get(dataSourceProperty.getType());
        if (creator == null) {
            // A type that no creator reports fails with code 00000002; there is no fallback to
            // another pool type.
            throw new BaseException("00000002",
                    String.format("不支持该类型数据库连接池: %s", dataSourceProperty.getType()));
        }
        return creator.createDataSource(dataSourceProperty);
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}
