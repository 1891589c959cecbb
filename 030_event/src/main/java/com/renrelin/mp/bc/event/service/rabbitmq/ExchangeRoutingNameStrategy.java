/*
 * Chooses the RabbitMQ exchange and routing key for an event class from the rabbitmq settings of
 * FrameworkEventConfigProperties. RabbitMQFrameworkEventServiceImpl calls both on each send.
 */
package com.renrelin.mp.bc.event.service.rabbitmq;

import com.renrelin.mp.bc.event.FrameworkEvent;
import com.renrelin.mp.bc.event.FrameworkEventConfigProperties;
import com.renrelin.mp.bc.event.anotation.TopicName;

import org.apache.commons.lang3.StringUtils;

/**
 * @ClassName ExchangeRoutingNameStrategy
 * @Description 交换机命名策略
 */

public class ExchangeRoutingNameStrategy {

    private ExchangeRoutingNameStrategy(){
        throw new IllegalStateException("Utility class");
    }

    /**
     * 名称规则
     * 1. 如果 框架事件绑定了 TopicName 注解, 则此值为交换机名称
     * 2. 如果 没有使用注解但配置了 defaultExchange, 则使用该交换机名称
     * 3. 否则 交换机名称默认为此消息实体类的类名称
     * find ExchangeName
     * @param event
     * @return
     */
    public static String findExchangeName(Class<? extends FrameworkEvent> event, FrameworkEventConfigProperties frameworkEventConfigProperties){
        // The annotation takes precedence, so an annotated class ignores defaultExchange. A null,
        // empty or whitespace-only defaultExchange falls through to the simple class name.
        TopicName exchangeName = event.getAnnotation(TopicName.class);
        if(exchangeName != null){
            return exchangeName.value();
        }else if(StringUtils.isNotBlank(frameworkEventConfigProperties.getRabbitmq().getDefaultExchange())){
            return frameworkEventConfigProperties.getRabbitmq().getDefaultExchange();
        }else{
            return event.getSimpleName();
        }
    }

    /**
     * Find routing key 返回一个约定的规则
     * @param event
     * @return
     */
    public static String findRoutingKey(Class<? extends FrameworkEvent> event, FrameworkEventConfigProperties frameworkEventConfigProperties){
        // Unlike the exchange, the routing key ignores TopicName. For example, prefix "rk." and no
        // suffix give "rk.OrderEvent" for OrderEvent.
        return StringUtils.defaultString(frameworkEventConfigProperties.getRabbitmq().getRoutingKeyPrefix())+ event.getSimpleName()+ StringUtils.defaultString(frameworkEventConfigProperties.getRabbitmq().getRoutingKeySuffix());
    }
}
