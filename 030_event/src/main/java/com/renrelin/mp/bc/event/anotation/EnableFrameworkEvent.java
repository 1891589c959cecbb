/*
 * Meta-annotation that imports the event framework's shared configuration classes and one set per
 * supported middleware into whatever configuration class carries it. The annotation itself imports
 * every listed class unconditionally. Whether a given middleware's beans take effect is decided
 * inside those imported classes.
 */
package com.renrelin.mp.bc.event.anotation;

import com.renrelin.mp.bc.event.FrameworkEventAutoConfiguration;
import com.renrelin.mp.bc.event.anotation.rabbitmq.RabbitmqEventConfigurationSelector;
import com.renrelin.mp.bc.event.anotation.rocketmq.RocketListenerContainerConfiguration;
import com.renrelin.mp.bc.event.config.BusinessEventServiceConfiguration;
import com.renrelin.mp.bc.event.config.KafkaEventConfig;
import com.renrelin.mp.bc.event.config.RabbitmqEventConfig;
import com.renrelin.mp.bc.event.config.RocketmqBeanPostProcessor;
import com.renrelin.mp.bc.event.config.RocketmqEventConfig;
import com.renrelin.mp.bc.event.config.ServiceBusEventConfig;
import com.renrelin.mp.bc.event.config.SpringEventConfig;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * 启用事件框架：按 framework.event.type / framework.event.types 初始化
 * spring、rabbitmq、kafka、rocketmq、service_bus 的事件推送（FrameworkEventService）与
 * {@link FrameworkEventListener} 监听
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import({
        // A middleware whose configuration is not appended to this list is never loaded through
        // this annotation.
        FrameworkEventAutoConfiguration.class,
        BusinessEventServiceConfiguration.class,
        SpringEventConfig.class,
        RabbitmqEventConfig.class,
        RabbitmqEventConfigurationSelector.class,
        KafkaEventConfig.class,
        RocketmqEventConfig.class,
        RocketmqBeanPostProcessor.class,
        RocketListenerContainerConfiguration.class,
        ServiceBusEventConfig.class
})
public @interface EnableFrameworkEvent {
}
