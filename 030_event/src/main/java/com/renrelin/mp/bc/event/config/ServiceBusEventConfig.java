/*
 * When either event type property has the value service_bus, registers a FrameworkEventService
 * backed by JmsTemplate, a JSON text message converter and a bean post processor that handles
 * Service Bus listener annotations. The post processor receives both the framework event
 * properties and the Azure Service Bus JMS properties.
 */
package com.renrelin.mp.bc.event.config;

import static com.renrelin.mp.bc.event.config.FrameworkEventListenerConfigUtils.PROP_EVENT_TYPE;
import static com.renrelin.mp.bc.event.config.FrameworkEventListenerConfigUtils.PROP_EVENT_TYPES;

import com.azure.spring.cloud.autoconfigure.implementation.jms.properties.AzureServiceBusJmsProperties;
import com.renrelin.mp.bc.common.condition.ConditionalOnMutilPropertyValue;
import com.renrelin.mp.bc.event.FrameworkEventConfigProperties;
import com.renrelin.mp.bc.event.FrameworkEventService;
import com.renrelin.mp.bc.event.anotation.servicebus.ServiceBusListenerAnnotationBeanPostProcessor;
import com.renrelin.mp.bc.event.service.servicebus.ServiceBusFrameworkEventServiceImpl;
import com.renrelin.mp.bc.event.service.servicebus.ServiceBusMappingJackson2MessageConverter;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.support.converter.MessageConverter;
import org.springframework.jms.support.converter.MessageType;

/**
 * 当配置文件中，framework.event.type:service_bus 时初始化 Service Bus（JMS）事件推送与监听
 */
@Configuration
@ConditionalOnMutilPropertyValue(name = {PROP_EVENT_TYPE, PROP_EVENT_TYPES}, havingValue = "service_bus")
public class ServiceBusEventConfig {

    // The bean name differs from the other brokers' service names, so the services can coexist and
    // be selected by name.
    public static final String EVENT_SERVICE_NAME = "serviceBusEventService";

    @Bean(EVENT_SERVICE_NAME)
    public FrameworkEventService serviceBusFrameworkEventService(FrameworkEventConfigProperties frameworkEventConfigProperties,
                                                                 JmsTemplate jmsTemplate) {
        return new ServiceBusFrameworkEventServiceImpl(frameworkEventConfigProperties, jmsTemplate);
    }

    /**
     * 事件以 json 文本发送，_type 属性携带事件类名；发送时携带 ServiceContext，消费时还原
     */
    @Bean
    public MessageConverter serviceBusMappingJackson2MessageConverter() {
        ServiceBusMappingJackson2MessageConverter converter = new ServiceBusMappingJackson2MessageConverter();
        // TEXT makes the converter write each event as a JMS TextMessage that holds the JSON
        // string, rather than as a bytes message.
        converter.setTargetType(MessageType.TEXT);
        // On receipt the converter reads this message property to choose the class to deserialize
        // into, so sender and receiver must both use the name "_type".
        converter.setTypeIdPropertyName("_type");
        return converter;
    }

    // Static, so Spring can create this BeanPostProcessor early without instantiating the
    // configuration class first; its two property beans are therefore also created early in
    // startup.
    @Bean
    public static ServiceBusListenerAnnotationBeanPostProcessor serviceBusListenerAnnotationBeanPostProcessor(
            FrameworkEventConfigProperties frameworkEventConfigProperties,
            AzureServiceBusJmsProperties azureServiceBusJmsProperties) {
        return new ServiceBusListenerAnnotationBeanPostProcessor(frameworkEventConfigProperties, azureServiceBusJmsProperties);
    }
}
