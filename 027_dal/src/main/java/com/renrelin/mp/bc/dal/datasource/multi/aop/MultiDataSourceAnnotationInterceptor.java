/*
 * Intercepts method calls and picks a data source key from the MultiDataSource annotation on the
 * called method or, when the method has none, on the mapper interface behind a MyBatis
 * MapperProxy. The key is pushed onto MultiDataSourceContextHolder before the call proceeds and
 * popped afterwards, so nested intercepted calls stack their keys. The static block resolves the
 * proxy's mapperInterface field once, when the class loads, and a failure there stops the class
 * from loading.
 */
package com.renrelin.mp.bc.dal.datasource.multi.aop;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.dal.annotation.MultiDataSource;
import com.renrelin.mp.bc.dal.datasource.multi.MultiDataSourceContextHolder;
import com.renrelin.mp.bc.dal.util.EntityUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 多数据源的切面拦截器，将具有MultiDataSource注解的方法拦截
 *
 */
public class MultiDataSourceAnnotationInterceptor implements MethodInterceptor {

    private static final Logger log = LoggerFactory.getLogger(MultiDataSourceAnnotationInterceptor.class);
    /**
     * Cached reflective handle on MapperProxy.mapperInterface, shared by every call to
     * findMapperAnnotation.
     */
    private static Field mapperInterfaceField;

    static {
        Class<?> proxyClass = null;
        try {
            proxyClass = Class.forName("org.apache.ibatis.binding.MapperProxy");
        } catch (ClassNotFoundException e) {
            log.error(e.getMessage(), e);
            throw new BaseException("00000001", "获取类失败，类不存在");
        }

        try {
            mapperInterfaceField = proxyClass.getDeclaredField("mapperInterface");
            // Needed so the get call in findMapperAnnotation can read the field whatever its
            // access modifier.
            mapperInterfaceField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            log.error(e.getMessage(), e);
            throw new BaseException("00000001", "获取字段失败，没有此字段");
        }
    }


    @Override
    public Object invoke(MethodInvocation invocation) throws Throwable {
        MultiDataSource multiDataSource = invocation.getMethod().getAnnotation(MultiDataSource.class);
        if (multiDataSource == null) {
            // The annotation must be present on the method or on the mapper interface; with
            // neither, multiDataSource is null at the push below.
            multiDataSource = findMapperAnnotation(invocation);
        }

        MultiDataSourceContextHolder.push(multiDataSource.value());
        try {
            return invocation.proceed();
        } finally {
            // Runs even when the call throws, so each push is matched by exactly one poll and the
            // holder stays balanced.
            MultiDataSourceContextHolder.poll();
        }
    }

    /**
     * 查找接口上的MultiDataSource注解
     */
    private MultiDataSource findMapperAnnotation(MethodInvocation invocation) throws IllegalAccessException {
        // The target is expected to be backed by a MapperProxy, because the cached field is read
        // from this handler next.
        InvocationHandler handler = EntityUtils.resolverProxyInvocation(invocation.getThis());
        Class mapper = (Class) mapperInterfaceField.get(handler);
        return (MultiDataSource) mapper.getAnnotation(MultiDataSource.class);
    }
}
