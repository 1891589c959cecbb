/*
 * Active when framework.event.type or framework.event.types is rocketmq. After each bean is
 * initialized, it checks for the two RocketMQ listener container types. For a match, it registers
 * ServiceContextConsumeMessageHook on the container's push consumer and replaces that consumer's
 * message listener with an orderly or concurrent wrapper, chosen by the container's consume mode.
 * Every other bean is returned unchanged.
 */
package com.renrelin.mp.bc.event.config;

import static com.renrelin.mp.bc.event.config.FrameworkEventListenerConfigUtils.PROP_EVENT_TYPE;
import static com.renrelin.mp.bc.event.config.FrameworkEventListenerConfigUtils.PROP_EVENT_TYPES;

import com.renrelin.mp.bc.common.condition.ConditionalOnMutilPropertyValue;
import com.renrelin.mp.bc.event.service.rocketmq.EventRocketMQListenerContainer;
import com.renrelin.mp.bc.event.service.rocketmq.RocketMQMessageListenerConcurrently;
import com.renrelin.mp.bc.event.service.rocketmq.RocketMQMessageListenerOrderly;
import com.renrelin.mp.bc.event.service.rocketmq.ServiceContextConsumeMessageHook;

import org.apache.rocketmq.client.consumer.DefaultMQPushConsumer;
import org.apache.rocketmq.spring.annotation.ConsumeMode;
import org.apache.rocketmq.spring.support.DefaultRocketMQListenerContainer;
import org.apache.rocketmq.spring.support.RocketMQListenerContainer;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.annotation.Configuration;

/**
 *
 * listener注入后置操作
 */
@Configuration
@ConditionalOnMutilPropertyValue(name = {PROP_EVENT_TYPE,PROP_EVENT_TYPES},havingValue = "rocketmq")
public class RocketmqBeanPostProcessor implements BeanPostProcessor {
    // One hook instance is shared and registered on the consumer of every matching container.
    private final ServiceContextConsumeMessageHook serviceContextConsumeMessageHook;

    public RocketmqBeanPostProcessor(ServiceContextConsumeMessageHook serviceContextConsumeMessageHook) {
        this.serviceContextConsumeMessageHook = serviceContextConsumeMessageHook;
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        // The library container and EventRocketMQListenerContainer are matched separately because
        // they share no type used here; both go through the same steps.
        if (bean instanceof DefaultRocketMQListenerContainer) {

            DefaultRocketMQListenerContainer container = (DefaultRocketMQListenerContainer) bean;
            DefaultMQPushConsumer consumer = container.getConsumer();
            // The hook goes on the consumer's internal implementation, which RocketMQ calls before
            // and after each message consumption.
            consumer.getDefaultMQPushConsumerImpl().registerConsumeMessageHook(serviceContextConsumeMessageHook);
            // Running after initialization means the container's consumer already exists when its
            // listener is replaced here.
            handleConsumer(container,consumer,container.getConsumeMode());
        } else if (bean instanceof EventRocketMQListenerContainer) {
            EventRocketMQListenerContainer container = (EventRocketMQListenerContainer) bean;
            DefaultMQPushConsumer consumer = container.getConsumer();
            consumer.getDefaultMQPushConsumerImpl().registerConsumeMessageHook(serviceContextConsumeMessageHook);
            handleConsumer(container,consumer,container.getConsumeMode());
        }
        return bean;
    }

    private void handleConsumer(RocketMQListenerContainer container,DefaultMQPushConsumer consumer, ConsumeMode consumeMode) {
        // A null consume mode throws NullPointerException from this switch rather than the
        // IllegalArgumentException below.
        switch (consumeMode) {
            case ORDERLY -> consumer.setMessageListener(new RocketMQMessageListenerOrderly(container));
            case CONCURRENTLY ->
                    consumer.setMessageListener(new RocketMQMessageListenerConcurrently(container));
            // Any other mode fails post-processing of this bean and therefore stops context
            // startup.
            default -> throw new IllegalArgumentException("Property 'consumeMode' was wrong.");
        }
    }

}
