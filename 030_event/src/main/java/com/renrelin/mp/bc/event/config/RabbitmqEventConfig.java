/*
 * Registers the RabbitMQ event beans when either event type property has the value rabbitmq: a
 * FrameworkEventService backed by the application's RabbitTemplate, a JSON message converter used
 * only as a fallback, a listener-container customizer and a ListenerLifecycle. Outgoing messages
 * pass through SendMessagePostProcessor before they are published, and incoming messages pass
 * through ReceiveMessagePostProcessor after they are received in each
 * SimpleMessageListenerContainer that the customizer is applied to.
 */
package com.renrelin.mp.bc.event.config;

import static com.renrelin.mp.bc.event.config.FrameworkEventListenerConfigUtils.PROP_EVENT_TYPE;
import static com.renrelin.mp.bc.event.config.FrameworkEventListenerConfigUtils.PROP_EVENT_TYPES;

import com.renrelin.mp.bc.common.condition.ConditionalOnMutilPropertyValue;
import com.renrelin.mp.bc.event.FrameworkEventConfigProperties;
import com.renrelin.mp.bc.event.FrameworkEventService;
import com.renrelin.mp.bc.event.ListenerLifecycle;
import com.renrelin.mp.bc.event.service.rabbitmq.RabbitListenerLifecycle;
import com.renrelin.mp.bc.event.service.rabbitmq.RabbitMQFrameworkEventServiceImpl;
import com.renrelin.mp.bc.event.service.rabbitmq.ReceiveMessagePostProcessor;
import com.renrelin.mp.bc.event.service.rabbitmq.SendMessagePostProcessor;

import org.springframework.amqp.rabbit.config.ContainerCustomizer;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.amqp.rabbit.listener.SimpleMessageListenerContainer;
import org.springframework.amqp.support.converter.Jackson2JsonMessageConverter;
import org.springframework.amqp.support.converter.MessageConverter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 当配置文件中，framework.event.type:rabbitmq 时初始化 RabbitMQ 事件推送：
 * 事件以 json 发送，发送时携带 ServiceContext，消费时还原 ServiceContext
 */
@Configuration
@ConditionalOnMutilPropertyValue(name = {PROP_EVENT_TYPE, PROP_EVENT_TYPES}, havingValue = "rabbitmq")
public class RabbitmqEventConfig {

    // The fixed bean name differs from the other brokers' service names, so several event services
    // can coexist in one context and be chosen by name.
    public static final String EVENT_SERVICE_NAME = "rabbitmqEventService";

    @Bean(EVENT_SERVICE_NAME)
    public FrameworkEventService rabbitmqFrameworkEventService(FrameworkEventConfigProperties frameworkEventConfigProperties,
                                                               RabbitTemplate rabbitTemplate) {
        // This mutates the shared RabbitTemplate, so every other publisher that uses the same
        // template also gets the send post processor; the bean is a singleton, so the processor is
        // added once per context.
        rabbitTemplate.addBeforePublishPostProcessors(new SendMessagePostProcessor());
        return new RabbitMQFrameworkEventServiceImpl(frameworkEventConfigProperties, rabbitTemplate);
    }

    @Bean
    @ConditionalOnMissingBean(MessageConverter.class)
    public MessageConverter frameworkEventMessageConverter() {
        // Created only when no other MessageConverter bean exists, so a converter the application
        // defines takes precedence and events are then serialized with it.
        return new Jackson2JsonMessageConverter();
    }

    @Bean
    public ContainerCustomizer<SimpleMessageListenerContainer> frameworkEventContainerCustomizer() {
        // Each container this customizer is applied to gets its own ReceiveMessagePostProcessor,
        // which runs after every message is received.
        return container -> container.addAfterReceivePostProcessors(new ReceiveMessagePostProcessor());
    }

    @Bean
    public ListenerLifecycle rabbitListenerLifecycle() {
        return new RabbitListenerLifecycle();
    }
}
