/*
 * Intercepts calls on a DataSource and reroutes each one to the same-named method of a shared
 * DataSourceProxy built for that data source. A call goes through unchanged when the audit switch
 * is off, when a test run is detected, when the proxy class has no method with the same name and
 * parameter types, or when the method's declaring type is not a DataSource. Proxies come from
 * DataSourceProxyHolder, one per original data source.
 */
package com.renrelin.mp.bc.auditlog.aop;

import com.renrelin.mp.bc.auditlog.jdbc.proxy.DataSourceProxy;
import com.renrelin.mp.bc.auditlog.util.AuditLogContext;
import com.renrelin.mp.bc.common.utils.JUnitUtils;

import java.lang.reflect.Method;
import java.sql.Connection;

import javax.sql.DataSource;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.aop.IntroductionInfo;
import org.springframework.beans.BeanUtils;

/**
 * <p>Description: 增加数据源代理</p >
 *
 */
public class AutoDataSourceProxyAdvice implements MethodInterceptor, IntroductionInfo {

    private final Class<? extends DataSourceProxy> dataSourceProxyClazz;

    public AutoDataSourceProxyAdvice(Class<? extends DataSourceProxy> dataSourceProxyClazz) {
        this.dataSourceProxyClazz = dataSourceProxyClazz;
    }

    @Override
    public Object invoke(MethodInvocation invocation) throws Throwable {

        if ((!AuditLogContext.instance().isOpenAuditSwitch() || Boolean.TRUE.equals(JUnitUtils.isRunningTest()))) {
            return invocation.proceed();
        }

        Method method = invocation.getMethod();
        Object[] args = invocation.getArguments();
        // The lookup uses the intercepted method's name and parameter types, so only signatures
        // the proxy class itself provides are rerouted.
        Method m = BeanUtils.findDeclaredMethod(this.dataSourceProxyClazz, method.getName(), method.getParameterTypes());

        Class<?> declaringClass = method.getDeclaringClass();
        if (m != null && DataSource.class.isAssignableFrom(declaringClass)) {
            // getThis() is the raw target, not the AOP proxy, so each data source bean maps to one
            // cached DataSourceProxy.
            DataSourceProxy dataSourceProxy = DataSourceProxyHolder.get().putDataSource((DataSource) invocation.getThis());
            // Because this is a reflective call, an exception thrown by the proxy method arrives
            // wrapped in InvocationTargetException.
            return m.invoke(dataSourceProxy, args);
        } else {
            return invocation.proceed();
        }
    }

    @Override
    public Class<?>[] getInterfaces() {
        // Reports Connection as the interface this advice introduces.
        return new Class[]{Connection.class};
    }
}
