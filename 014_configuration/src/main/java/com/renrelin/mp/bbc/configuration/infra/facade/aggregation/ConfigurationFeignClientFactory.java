/*
 * Builds and caches one ConfigurationFeignClient per service name. It uses a FeignClientBuilder
 * made from the Spring application context, so getClient works only after Spring has called
 * setApplicationContext.
 */
package com.renrelin.mp.bbc.configuration.infra.facade.aggregation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.cloud.openfeign.FeignClientBuilder;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ConfigurationFeignClientFactory implements ApplicationContextAware {

    private FeignClientBuilder feignClientBuilder;
    private final Map<String, ConfigurationFeignClient> cacheMap = new ConcurrentHashMap<>(16);

    public ConfigurationFeignClientFactory() {
        super();
    }

    public ConfigurationFeignClient getClient(final String serviceName) {
        // Blank and null names are rejected before the cache is touched.
        if (StringUtils.isBlank(serviceName)) {
            throw new IllegalArgumentException("serviceName must not blank");
        }
        //如果Map中存在远程调用client则直接返回该client
        if (cacheMap.containsKey(serviceName)) {

            return cacheMap.get(serviceName);

        } else {
            //如果Map没找到远程调用client则Build一个Client, 然后将其放进Map中
            ConfigurationFeignClient feignClient = buildClient(serviceName);
            cacheMap.put(serviceName, feignClient);

            return feignClient;
        }
    }


    private ConfigurationFeignClient buildClient(String serviceName) {

        // The service name selects the target service, and the path is the same base path that the
        // interface annotation declares.
        return this.feignClientBuilder.forType(ConfigurationFeignClient.class, serviceName)
                .path("/api/configuration").build();
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.feignClientBuilder = new FeignClientBuilder(applicationContext);
    }
}
