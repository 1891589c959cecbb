/*
 * Active when framework.event.type or framework.event.types is spring. It registers
 * SpringEventProduderService as the FrameworkEventService, built with the Feign client and the
 * event properties. It also registers SpringEventConsumerService and a payload-event listener that
 * feeds it. Feign clients in the client package are enabled and the controller package is scanned,
 * so incoming posts reach SpringFrameworkEventController. Once all singletons exist, every bean
 * annotated with FrameworkEventListener is collected into a static map.
 */
package com.renrelin.mp.bc.event.config;

import static com.renrelin.mp.bc.event.config.FrameworkEventListenerConfigUtils.PROP_EVENT_TYPE;
import static com.renrelin.mp.bc.event.config.FrameworkEventListenerConfigUtils.PROP_EVENT_TYPES;

import com.renrelin.mp.bc.common.condition.ConditionalOnMutilPropertyValue;
import com.renrelin.mp.bc.event.FrameworkEventConfigProperties;
import com.renrelin.mp.bc.event.FrameworkEventService;
import com.renrelin.mp.bc.event.SpringEventConfigProperties;
import com.renrelin.mp.bc.event.anotation.FrameworkEventListener;
import com.renrelin.mp.bc.event.anotation.spring.SpringFrameworkEventListener;
import com.renrelin.mp.bc.event.client.SpringEventFeignClient;
import com.renrelin.mp.bc.event.service.spring.SpringEventConsumerService;
import com.renrelin.mp.bc.event.service.spring.SpringEventProduderService;

import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * 当配置文件中，framework.event.type:spring 参数值为spring时初始化 SpringEventService
 *
 */
@Configuration
@ConditionalOnMutilPropertyValue(name = {PROP_EVENT_TYPE,PROP_EVENT_TYPES},havingValue = "spring")
@EnableFeignClients(basePackages = "com.renrelin.mp.bc.event.client")
@ComponentScan("com.renrelin.mp.bc.event.controller")
@Import(SpringEventConfigProperties.class)
public class SpringEventConfig implements ApplicationContextAware, SmartInitializingSingleton {
    // Spring calls setApplicationContext before afterSingletonsInstantiated, so this field is set
    // by the time the annotated beans are collected.
    private ApplicationContext applicationContext;
    // Maps bean names to bean instances; it stays null until singleton instantiation finishes, so
    // anything reading it earlier sees null.
    public static Map<String,Object> frameworkEventBeanMap = null;

    @Bean
    public FrameworkEventService springFrameworkEventService(SpringEventConfigProperties springEventConfigProperties,
                                                             SpringEventFeignClient springEventFeignClient,
                                                             FrameworkEventConfigProperties frameworkEventConfigProperties) {
        return new SpringEventProduderService(springEventConfigProperties, springEventFeignClient,frameworkEventConfigProperties);
    }

    @Bean
    public SpringEventConsumerService springEventConsumerService () {
        return new SpringEventConsumerService();
    }

    @Bean
    public ApplicationListener springFrameworkEventListener(SpringEventConsumerService springEventConsumerService) {
        return new SpringFrameworkEventListener(springEventConsumerService);
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    @Override
    public void afterSingletonsInstantiated() {
        frameworkEventBeanMap = applicationContext.getBeansWithAnnotation(FrameworkEventListener.class);
    }


}
