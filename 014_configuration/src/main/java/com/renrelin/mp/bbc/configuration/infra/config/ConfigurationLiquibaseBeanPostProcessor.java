/*
 * Makes the configuration module's Liquibase change log run before any other SpringLiquibase bean.
 * Spring calls postProcessBeanFactory during context refresh and stores the bean factory. Later,
 * whenever another SpringLiquibase bean reaches postProcessBeforeInitialization, this class first
 * fetches the configuration Liquibase bean by name, which creates and initializes it.
 * SpringLiquibase applies its changes in afterPropertiesSet, which runs after this hook, so the
 * configuration scripts finish first.
 */
package com.renrelin.mp.bbc.configuration.infra.config;

import liquibase.integration.spring.SpringLiquibase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.core.Ordered;

/**
 * 配置项相关Liquibase脚本执行类加载后置处理器
 * <p>
 * 用于保证在所有Liquibase脚本加载前先执行配置相关的Liquibase脚本（通过调换Bean初始化顺序实现）
 * </p>
 *
 */
public class ConfigurationLiquibaseBeanPostProcessor implements BeanDefinitionRegistryPostProcessor, BeanPostProcessor, Ordered {

    private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Set in postProcessBeanFactory, which Spring calls before any bean is post-processed, so it
     * is filled by the time postProcessBeforeInitialization needs it.
     */
    private ConfigurableListableBeanFactory configurableListableBeanFactory;

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        // 保证在加载其它Liquibase Bean前，先加载配置Liquibase Bean实现先执行配置Liquibase脚本
        if (bean instanceof SpringLiquibase && !AutoConfiguration.CONFIGURATION_LIQUIBASE_MANGER_BEAN_NAME.equals(beanName)) {
            configurableListableBeanFactory.getBean(AutoConfiguration.CONFIGURATION_LIQUIBASE_MANGER_BEAN_NAME);
            logger.info("先执行配置项相关Liquibase脚本");
        }
        return bean;
    }

    @Override
    public int getOrder() {
        // 在BeanPostProcessor中，保证加载顺序最优先的实现
        return Integer.MIN_VALUE;
    }

    @Override
    public void postProcessBeanDefinitionRegistry(BeanDefinitionRegistry beanDefinitionRegistry) throws BeansException {

    }

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory configurableListableBeanFactory) throws BeansException {
        // This is the only point where the factory is stored; postProcessBeforeInitialization
        // relies on it.
        this.configurableListableBeanFactory = configurableListableBeanFactory;
    }

}
