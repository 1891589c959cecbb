/*
 * Keeps the ApplicationContext in a static field when Spring calls setApplicationContext, so that
 * objects outside the container can fetch beans through getBean.
 */
package com.renrelin.mp.bc.common.config;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Configuration;
import org.springframework.lang.NonNull;

/**
 * 持有Spring容器, 供非Spring管理的对象获取Bean. Registered through the auto-configuration imports.
 *
 */
@Configuration(proxyBeanMethods = false)
public class SpringContextUtil implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(@NonNull ApplicationContext applicationContext) throws BeansException {
        // All instances share this static field, and a later context replaces an earlier one. If
        // getBean runs before this method, it throws NullPointerException.
        SpringContextUtil.applicationContext = applicationContext;
    }

    /**
     * 按类型获取Bean.
     *
     * @param clazz 类型
     * @param <T>   泛型
     * @return bean, 不存在时抛出 NoSuchBeanDefinitionException
     */
    public static <T> T getBean(Class<T> clazz) {
        return applicationContext.getBean(clazz);
    }
}
