/*
 * Registers the RocketMQ-backed FrameworkEventService and the consume hook that fills
 * ServiceContext when either event type property has the value rocketmq.
 */
package com.renrelin.mp.bc.event.config;

import static com.renrelin.mp.bc.event.config.FrameworkEventListenerConfigUtils.PROP_EVENT_TYPE;
import static com.renrelin.mp.bc.event.config.FrameworkEventListenerConfigUtils.PROP_EVENT_TYPES;

import com.renrelin.mp.bc.common.condition.ConditionalOnMutilPropertyValue;
import com.renrelin.mp.bc.event.FrameworkEventConfigProperties;
import com.renrelin.mp.bc.event.FrameworkEventService;
import com.renrelin.mp.bc.event.service.rocketmq.RocketMQFrameworkEventServiceImpl;
import com.renrelin.mp.bc.event.service.rocketmq.ServiceContextConsumeMessageHook;

import org.apache.rocketmq.spring.core.RocketMQTemplate;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 当配置文件中，framework.event.type:rocketmq 时初始化 rocketmq 事件推送与消费上下文钩子
 */
@Configuration
@ConditionalOnMutilPropertyValue(name = {PROP_EVENT_TYPE, PROP_EVENT_TYPES}, havingValue = "rocketmq")
public class RocketmqEventConfig {

    // The bean name differs from the names of the other broker services, so several services can
    // coexist and be selected by name.
    public static final String EVENT_SERVICE_NAME = "rocketmqEventService";

    @Bean(EVENT_SERVICE_NAME)
    public FrameworkEventService rocketmqFrameworkEventService(FrameworkEventConfigProperties frameworkEventConfigProperties,
                                                               RocketMQTemplate rocketMQTemplate) {
        // The service sends through the context's RocketMQTemplate and takes its topic prefix from
        // the same properties bean through TopicTagNameStrategy.
        return new RocketMQFrameworkEventServiceImpl(frameworkEventConfigProperties, rocketMQTemplate);
    }

    /**
     * static：RocketmqBeanPostProcessor 创建时即需要
     */
    @Bean
    public static ServiceContextConsumeMessageHook serviceContextConsumeMessageHook() {
        return new ServiceContextConsumeMessageHook();
    }
}
