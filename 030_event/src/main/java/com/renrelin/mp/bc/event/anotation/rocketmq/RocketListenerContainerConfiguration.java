/*
 * Registers and starts one EventRocketMQListenerContainer per RocketMQ event listener bean once
 * all singletons exist. afterSingletonsInstantiated collects beans annotated with
 * @FrameworkEventListener and keeps those meant for RocketMQ. For each one, registerContainer asks
 * RocketAnnotationProcessor for a ListenerWrap and checks whether the group and topic pair is
 * enabled in RocketMQProperties. It then registers a container bean whose supplier is
 * createRocketMQListenerContainer, fetches it to instantiate it, and starts it. The processor is
 * built in the constructor and gets its converter from the same RocketMQMessageConverter as the
 * containers.
 */
package com.renrelin.mp.bc.event.anotation.rocketmq;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.condition.ConditionalOnMutilPropertyValue;
import com.renrelin.mp.bc.event.FrameworkEventConfigProperties;
import com.renrelin.mp.bc.event.MiddlewareType;
import com.renrelin.mp.bc.event.anotation.FrameworkEventListener;
import com.renrelin.mp.bc.event.service.rocketmq.EventRocketMQListenerContainer;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.apache.rocketmq.client.AccessChannel;
import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.apache.rocketmq.spring.autoconfigure.RocketMQProperties;
import org.apache.rocketmq.spring.support.RocketMQMessageConverter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.scope.ScopedProxyUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.core.env.StandardEnvironment;
import org.springframework.util.StringUtils;

/**
 * register the EventRocketMQListenerContainer as bean to spring context.
 *
 */
@Configuration
@ConditionalOnMutilPropertyValue(name = {
        "framework.event.type",
        "framework.event.types"
}, havingValue = "rocketmq")
public class RocketListenerContainerConfiguration implements ApplicationContextAware, SmartInitializingSingleton {
    private final static Logger LOGGER = LoggerFactory.getLogger(RocketListenerContainerConfiguration.class);

    private ConfigurableApplicationContext applicationContext;

    // Supplies suffixes for container bean names; it is incremented once per container actually
    // registered, so names stay unique within this context.
    private final AtomicLong counter = new AtomicLong(0);

    private final StandardEnvironment environment;

    private RocketMQProperties rocketMQProperties;
    private RocketMQMessageConverter rocketMQMessageConverter;
    private RocketAnnotationProcessor rocketAnnotationProcessor;
    private FrameworkEventConfigProperties frameworkEventConfigProperties;

    public RocketListenerContainerConfiguration(RocketMQMessageConverter rocketMQMessageConverter,
                                                StandardEnvironment environment,
                                                RocketMQProperties rocketMQProperties,
                                                FrameworkEventConfigProperties frameworkEventConfigProperties,
                                                @Qualifier("defaultMQProducer") DefaultMQProducer defaultMQProducer) {
        this.rocketMQMessageConverter = rocketMQMessageConverter;
        this.environment = environment;
        this.rocketMQProperties = rocketMQProperties;
        this.frameworkEventConfigProperties = frameworkEventConfigProperties;

        this.rocketAnnotationProcessor = new RocketAnnotationProcessor(environment,rocketMQMessageConverter.getMessageConverter(), frameworkEventConfigProperties, defaultMQProducer);
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        // The cast assumes a configurable context; the bean registration below further needs a
        // GenericApplicationContext.
        this.applicationContext = (ConfigurableApplicationContext) applicationContext;
    }

    @Override
    public void afterSingletonsInstantiated() {
        Map<String, Object> beans = this.applicationContext
                .getBeansWithAnnotation(FrameworkEventListener.class)
                //配置了多种中间件时，只注册 rocketmq 类型的 listener
                .entrySet().stream().filter(entry -> {
                    FrameworkEventListener listener = AnnotationUtils.findAnnotation(entry.getValue().getClass(), FrameworkEventListener.class);
                    boolean isFit = true;
                    // With framework.event.types empty, every annotated bean passes; otherwise
                    // only listeners whose type is rocketmq, in any letter case, pass. Example:
                    // with types=[rocketmq,kafka], a listener with type kafka is dropped.
                    if(listener != null && !(frameworkEventConfigProperties.getTypes().isEmpty())){
                        String type = listener.type();
                        if(!MiddlewareType.ROCKETMQ.name().equalsIgnoreCase(type)){
                            isFit = false;
                        }
                    }
                    // Beans registered as scoped targets are skipped so a scoped listener and its
                    // proxy do not each get a container.
                    return !ScopedProxyUtils.isScopedTarget(entry.getKey()) && isFit;
                })
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));

        beans.forEach(this::registerContainer);

    }

    private void registerContainer(String beanName, Object bean) {
        // All RocketMqAutoDeclareListener beans are looked up again for every listener bean.
        ListenerWrap listenerWrap = this.rocketAnnotationProcessor
                .process(beanName, bean,applicationContext.getBeansOfType(RocketMqAutoDeclareListener.class).values());
        String consumerGroup = listenerWrap.getConsumerGroup();
        String topic = listenerWrap.getTopic();

        // A missing group or topic entry means enabled. Example: a listeners map of
        // {grp:{orderTopic:false}} disables only group grp on orderTopic. The key is the topic
        // before placeholder resolution.
        boolean listenerEnabled =
                (boolean) rocketMQProperties.getConsumer().getListeners()
                        .getOrDefault(consumerGroup, Collections.emptyMap())
                        .getOrDefault(topic, true);
        if (!listenerEnabled) {
            LOGGER.debug("Consumer Listener (group:{},topic:{}) is not enabled by configuration, will ignore initialization.", consumerGroup, topic);
            return;
        }
        // The counter advances only for enabled listeners, giving names of the container's full
        // class name followed by _1, _2 and so on.
        String containerBeanName = String.format("%s_%s", EventRocketMQListenerContainer.class.getName(),
                counter.incrementAndGet());
        GenericApplicationContext genericApplicationContext = (GenericApplicationContext) applicationContext;

        // Registering after singletons were instantiated does not create the bean, so it is
        // fetched right away, which runs the supplier.
        genericApplicationContext.registerBean(containerBeanName, EventRocketMQListenerContainer.class,
                () -> createRocketMQListenerContainer(containerBeanName, bean, listenerWrap));
        EventRocketMQListenerContainer container = genericApplicationContext.getBean(containerBeanName,
                EventRocketMQListenerContainer.class);
        // A start failure is wrapped in BaseException and propagates out of
        // afterSingletonsInstantiated, failing the context refresh.
        if (!container.isRunning()) {
            try {
                container.start();
            } catch (Exception e) {
                throw new BaseException(e);
            }
        }

        LOGGER.info("Register the listener to container, listenerBeanName:{}, containerBeanName:{}", beanName, containerBeanName);
    }

    // Builds the container from the wrap and the global RocketMQ properties. The name server and
    // access channel come from the properties; topic, tag and group come from the wrap.
    private EventRocketMQListenerContainer createRocketMQListenerContainer(String name,
                                                                      Object bean,
                                                                      ListenerWrap listenerWrap) {
        EventRocketMQListenerContainer container = new EventRocketMQListenerContainer();
        container.setListenerWrap(listenerWrap);
        //可提成配置
        String nameServer = rocketMQProperties.getNameServer();
        container.setNameServer(nameServer);
        String accessChannel = rocketMQProperties.getAccessChannel();
        // The access channel string must equal an AccessChannel constant name exactly, or valueOf
        // throws IllegalArgumentException; an empty value keeps the container's default.
        if (StringUtils.hasLength(accessChannel)) {
            container.setAccessChannel(
                    AccessChannel.valueOf(accessChannel));
        }

        // Placeholders such as ${...} in topic, tag and group are resolved against the
        // environment; unresolvable ones are left as written.
        container.setTopic(environment.resolvePlaceholders(listenerWrap.getTopic()));

        String tags = environment.resolvePlaceholders(listenerWrap.getTag());
        // An empty tag leaves the selector expression unset, so the container keeps its default.
        if (StringUtils.hasLength(tags)) {
            container.setSelectorExpression(tags);
        }

        // consumerGroup
        container.setConsumerGroup(environment.resolvePlaceholders(listenerWrap.getConsumerGroup()));

        container.setMessageConverter(rocketMQMessageConverter.getMessageConverter());
        container.setName(name);
        return container;
    }
}
