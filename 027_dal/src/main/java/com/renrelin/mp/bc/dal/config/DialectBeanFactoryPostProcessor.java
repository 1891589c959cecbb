/*
 * During bean factory post-processing, removes beans tagged with the Dialect annotation whose name
 * differs from the configured dialect. Only the single-data-source case is handled. Settings are
 * read straight from the Environment, trying the spring.dal-prefixed key before the bare key. Each
 * tagged bean is instantiated by getBean so its runtime class annotation can be read. Its
 * definition is then dropped on a mismatch.
 */
package com.renrelin.mp.bc.dal.config;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 按配置的dialect在初始化公共的mapper时只加载当前能用的,避免无效的加载. 使用多数据源时不做处理.
 */
public class DialectBeanFactoryPostProcessor implements BeanFactoryPostProcessor, ApplicationContextAware {
    /**
     * Also assigned through setApplicationContext; both paths fill the same field.
     */
    @Autowired
    private ApplicationContext applicationContext;

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
        // With several data sources the dialect varies per call, so every dialect-tagged bean is
        // kept.
        if (isUseMultiDatasource()) {
            return;
        }

        // The cast requires a DefaultListableBeanFactory; any other factory type gives a
        // ClassCastException.
        DefaultListableBeanFactory defaultListableBeanFactory = (DefaultListableBeanFactory) beanFactory;
        // An unrecognised value such as "sqlite" makes Dialect.from throw, which aborts the
        // context refresh.
        String configDialectStr = getDialect();
        // With no dialect property under either key, getDialect returns the mysql default.
        Dialect configDialect = Dialect.from(configDialectStr);

        String[] beanNames = defaultListableBeanFactory.getBeanNamesForAnnotation
                (com.renrelin.mp.bc.dal.annotation.Dialect.class);

        for (String beanName : beanNames) {
            // Creates each tagged bean early, during factory post-processing, before any
            // mismatched definitions are removed.
            Object bean = defaultListableBeanFactory.getBean(beanName);
            com.renrelin.mp.bc.dal.annotation.Dialect dialectAnno = bean.getClass().getAnnotation(com.renrelin.mp.bc.dal.annotation.Dialect.class);
            // For example, with "mysql" configured, a bean tagged "oracle" loses its definition
            // and one tagged "MySQL" stays.
            if (!configDialect.match(dialectAnno.name())) {
                defaultListableBeanFactory.removeBeanDefinition(beanName);
            }
        }
    }

    private boolean isUseMultiDatasource() {
        // Tries the prefixed key, then bare "use-multi-datasource", and treats a missing value as
        // false.
        Boolean useMultiSource = applicationContext.getEnvironment().getProperty(DALProperties.USE_MULTI_SOURCE, Boolean.class);
        if (useMultiSource == null) {
            useMultiSource = applicationContext.getEnvironment().getProperty(DALProperties.USE_MULTI_SOURCE_NO_PREFIX, Boolean.class);
        }
        if (useMultiSource == null) {
            useMultiSource = false;
        }
        return useMultiSource;
    }

    private String getDialect() {
        // Same lookup order as the multi-datasource flag, falling back to "mysql".
        String configDialectStr = applicationContext.getEnvironment().getProperty(DALProperties.DIALECT);
        if (configDialectStr == null) {
            configDialectStr = applicationContext.getEnvironment().getProperty(DALProperties.DIALECT_NO_PREFIX);
        }
        if (configDialectStr == null) {
            configDialectStr = "mysql";
        }
        return configDialectStr;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}
