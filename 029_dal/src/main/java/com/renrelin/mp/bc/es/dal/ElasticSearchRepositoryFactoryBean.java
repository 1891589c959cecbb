/*
 * Builds a JDK dynamic proxy for a repository interface and sends every call on it through the
 * GeneratorFactory bean. The setters and the container callbacks have to run first. type is needed
 * as soon as getObject builds the proxy, while beanFactory, documentClazz and primaryKeyClazz are
 * read only when a repository method is invoked. The proxy is cached in this factory bean, but the
 * GeneratorFactory is looked up again on each call instead of being stored.
 */
package com.renrelin.mp.bc.es.dal;

import co.elastic.clients.elasticsearch._types.RequestBase;

import com.renrelin.mp.bc.es.dal.genarate.GeneratorFactory;
import com.renrelin.mp.bc.es.dal.genarate.RequestGenerator;
import com.renrelin.mp.bc.es.dal.genarate.ResponseGenerator;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.util.Assert;

/**
 * 为 ElasticSearch repository 接口生成代理:
 * 每次方法调用由 {@link GeneratorFactory} 按方法选出 {@link RequestGenerator} 生成请求,
 * 再按请求选出 {@link ResponseGenerator} 执行请求并转换为方法的返回值
 *
 * @param <T> repository 接口类型
 */
public class ElasticSearchRepositoryFactoryBean<T> implements FactoryBean<T>, BeanFactoryAware, BeanNameAware {

    /**
     * Set by the container through setBeanFactory and read only by getGeneratorFactory, which
     * throws IllegalStateException if it is still null.
     */
    private BeanFactory beanFactory;

    /**
     * Used only in text: the state-check message and the proxy's string form.
     */
    private String beanName;

    /**
     * 文档类型, BaseElasticSearchRepository 的第一个类型参数
     */
    private Class<?> documentClazz;

    /**
     * 主键类型, BaseElasticSearchRepository 的第二个类型参数
     */
    private Class<?> primaryKeyClazz;

    /**
     * repository 接口
     */
    private Class<T> type;

    /**
     * Created lazily by getObject, under that method's synchronized lock.
     */
    private T proxy;

    /**
     * 代理只创建一次; GeneratorFactory 在首次调用 repository 方法时才从容器获取
     */
    @Override
    public synchronized T getObject() {
        if (null == proxy) {
            Assert.notNull(type, "repository type must be not null");
            // The proxy implements only the repository interface and is defined in that
            // interface's class loader; type.cast checks the result against T.
            proxy = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new RepositoryInvocationHandler()));
        }
        return proxy;
    }

    @Override
    public Class<?> getObjectType() {
        // Stays null until setType has been called.
        return type;
    }

    @Override
    public void setBeanFactory(BeanFactory beanFactory) {
        this.beanFactory = beanFactory;
    }

    @Override
    public void setBeanName(String beanName) {
        this.beanName = beanName;
    }

    public void setDocumentClazz(Class<?> documentClazz) {
        this.documentClazz = documentClazz;
    }

    public void setPrimaryKeyClazz(Class<?> primaryKeyClazz) {
        this.primaryKeyClazz = primaryKeyClazz;
    }

    public void setType(Class<T> type) {
        this.type = type;
    }

    private GeneratorFactory getGeneratorFactory() {
        Assert.state(null != beanFactory, "beanFactory of " + beanName + " must be not null");
        // Runs on every repository call, so the container is asked for the GeneratorFactory bean
        // each time.
        return beanFactory.getBean(GeneratorFactory.class);
    }

    private class RepositoryInvocationHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxyInstance, Method method, Object[] args) {
            // Object 的方法不生成请求
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        // Identity comparison, so a proxy equals only itself.
                        return proxyInstance == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxyInstance);
                    default:
                        // Any other Object method, toString for example, gets the interface's
                        // fully qualified name, then @, then the bean name.
                        return type.getName() + "@" + beanName;
                }
            }
            // Reflection passes null args for a no-argument method; substituting an empty array
            // means the generators never receive null.
            Object[] params = null == args ? new Object[0] : args;
            GeneratorFactory generatorFactory = getGeneratorFactory();
            RequestGenerator requestGenerator = generatorFactory.findRequestGenerator(method);
            RequestBase request = requestGenerator.generate(method, documentClazz, primaryKeyClazz, params);
            // The response generator is chosen from the request already built, not from the
            // method, so the request type decides how the call is executed and its result
            // converted.
            ResponseGenerator responseGenerator = generatorFactory.findResponseGenerator(request);
            return responseGenerator.generate(method, documentClazz, primaryKeyClazz, params, request);
        }
    }
}
