/*
 * Spring auto-proxy creator that wraps each bean named in the repeated-submit properties with a
 * RepeatedSubmitInterceptor built from that bean's own config list. Beans with no entry, or an
 * empty list, are left unproxied. The proxy style is chosen once, at construction, from the
 * properties.
 */
package com.renrelin.mp.bc.common.interceptor;

import java.util.List;
import java.util.Map;

import org.springframework.aop.TargetSource;
import org.springframework.aop.framework.autoproxy.AbstractAutoProxyCreator;
import org.springframework.aop.support.DefaultIntroductionAdvisor;
import org.springframework.beans.BeansException;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.util.CollectionUtils;

public class RepeatedSubmitInterceptorCreator extends AbstractAutoProxyCreator {

    private final RepeatedSubmitInterceptorProperties properties;

    private final RedisTemplate<Object, Object> template;

    public RepeatedSubmitInterceptorCreator(RepeatedSubmitInterceptorProperties properties, RedisTemplate<Object, Object> template) {
        this.properties = properties;
        this.template = template;
        // Class-based proxies are the default; JDK interface proxies are used only when
        // useJdkProxy is true.
        setProxyTargetClass(!properties.isUseJdkProxy());
    }

    @Override
    protected Object[] getAdvicesAndAdvisorsForBean(Class<?> beanClass, String beanName, TargetSource customTargetSource) throws BeansException {
        Map<String, List<RepeatedSubmitInterceptorProperties.InterceptorConfig>> interceptorConfigs = properties.getInterceptorConfigs();
        // The lookup uses the Spring bean name, not the class name, so the config map keys must
        // match the registered bean names.
        if (CollectionUtils.isEmpty(interceptorConfigs.get(beanName))) {
            return DO_NOT_PROXY;
        }
        // Each matching bean gets its own interceptor instance, and that instance holds only that
        // bean's configs.
        return new Object[]{
                new DefaultIntroductionAdvisor(
                        new RepeatedSubmitInterceptor(interceptorConfigs.get(beanName), template)
                )
        };
    }

}
