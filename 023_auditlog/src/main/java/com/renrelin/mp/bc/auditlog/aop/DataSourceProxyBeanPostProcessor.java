/*
 * Bean post-processor that, once each bean has initialized, registers every DataSource bean whose
 * class name is not excluded with DataSourceProxyHolder, so a proxy is created eagerly. If the
 * bean is itself a DataSourceProxy, the container receives the wrapped target data source in its
 * place.
 */
package com.renrelin.mp.bc.auditlog.aop;

import com.renrelin.mp.bc.auditlog.jdbc.proxy.DataSourceProxy;

import java.util.List;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;

/**
 * 数据源代理
 *
 */
public class DataSourceProxyBeanPostProcessor implements BeanPostProcessor{

    private static final Logger LOGGER = LoggerFactory.getLogger(DataSourceProxyBeanPostProcessor.class);

    private final List<String> excludes;

    public DataSourceProxyBeanPostProcessor(List<String> excludes) {
        this.excludes = excludes;
    }

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) {
        // Nothing happens before initialization; registration waits until the bean is fully set
        // up.
        return bean;
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        if (bean instanceof DataSource) {
            // Exclusion compares the bean's runtime class name exactly. An excluded bean is still
            // unwrapped below if it is a proxy.
            if (!excludes.contains(bean.getClass().getName())) {
                DataSourceProxyHolder.get().putDataSource((DataSource) bean);
            }

            // The proxy is registered first and the original is returned afterwards, so the holder
            // may hold an entry keyed by the proxy bean itself.
            if (bean instanceof DataSourceProxy) {
                LOGGER.info("Unwrap the bean of the data source, and return the original data source to replace the data source proxy.");
                return ((DataSourceProxy) bean).getTargetDataSource();
            }
        }
        return bean;
    }
}
