/*
 * Before any SpringLiquibase bean is initialised, this post-processor points it at the physical
 * data source named "default" from the sharding holder, so Liquibase changesets run against that
 * database directly rather than through a ShardingSphere data source.
 */
package com.renrelin.mp.bc.sharding.compatible;

import com.renrelin.mp.bc.sharding.config.ShardingDatasourceHolder;

import javax.sql.DataSource;

import liquibase.integration.spring.SpringLiquibase;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;

/**
 * 适配 Liquibase
 * liquibase 使用 default 数据源执行初始化创建表的sql
 *
 */
public class LiquibaseCompatibleHandle implements BeanPostProcessor {

    private final ShardingDatasourceHolder shardingDatasourceHolder;

    public LiquibaseCompatibleHandle(ShardingDatasourceHolder shardingDatasourceHolder) {
        this.shardingDatasourceHolder = shardingDatasourceHolder;
    }

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        if (bean instanceof SpringLiquibase liquibase) {
            // If the YAML defines no source named default, the holder returns null and that null
            // is set on Liquibase.
            DataSource dataSource = shardingDatasourceHolder.getDataSource("default");
            liquibase.setDataSource(dataSource);
            return liquibase;
        }
        return bean;
    }
}
