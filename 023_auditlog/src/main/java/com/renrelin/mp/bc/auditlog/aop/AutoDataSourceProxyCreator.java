/*
 * A Spring auto-proxy creator that wraps DataSource beans with one shared introduction advisor
 * built around DataSourceProxy. Beans already assignable to DataSourceProxy and beans whose class
 * name is in excludes are left alone. The constructor chooses between interface proxies and class
 * proxies.
 */
package com.renrelin.mp.bc.auditlog.aop;

import com.renrelin.mp.bc.auditlog.jdbc.proxy.DataSourceProxy;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.aop.Advisor;
import org.springframework.aop.TargetSource;
import org.springframework.aop.framework.autoproxy.AbstractAutoProxyCreator;
import org.springframework.aop.support.DefaultIntroductionAdvisor;

/**
 * 为 DataSource bean 创建代理：审计开关打开时，取连接改由 {@link DataSourceProxy} 完成，以收集审计表的 SQL 数据变化。
 *
 */
public class AutoDataSourceProxyCreator extends AbstractAutoProxyCreator {

    private final List<String> excludes;
    private final Advisor advisor = new DefaultIntroductionAdvisor(new AutoDataSourceProxyAdvice(DataSourceProxy.class));

    /**
     * @param useJdkProxy true 使用 JDK 接口代理，false 使用类代理
     * @param excludes    不代理的数据源类名
     */
    public AutoDataSourceProxyCreator(boolean useJdkProxy, List<String> excludes) {
        this.excludes = excludes;
        // A JDK proxy implements only interfaces, so class proxying is needed wherever a bean is
        // injected by its concrete type.
        setProxyTargetClass(!useJdkProxy);
    }

    @Override
    protected Object[] getAdvicesAndAdvisorsForBean(Class<?> beanClass, String beanName, TargetSource customTargetSource) {
        // The same advisor instance is returned for every bean that shouldSkip lets through.
        return new Object[]{advisor};
    }

    @Override
    protected boolean shouldSkip(Class<?> beanClass, String beanName) {
        // Excludes match the exact fully qualified class name. A bean already assignable to
        // DataSourceProxy is skipped so it is not wrapped twice.
        return !DataSource.class.isAssignableFrom(beanClass)
                || DataSourceProxy.class.isAssignableFrom(beanClass)
                || excludes.contains(beanClass.getName());
    }
}
