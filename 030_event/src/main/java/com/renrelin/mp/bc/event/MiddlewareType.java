package com.renrelin.mp.bc.event;

/**
 * Accepted values for framework.event.type and framework.event.types. SPRING stays within one JVM
 * process.
 */
public enum MiddlewareType {

    /**
     * rabbitmq 消息中间件
     */
    RABBITMQ,

    /**
     * kafka 消息中间件
     */
    KAFKA,
    /**
     * rocketmq 消息中间件
     */
    ROCKETMQ,
    /**
     * 同一个jvm 进程
     */
    SPRING,
    /**
     * 微软 ServiceBus 消息中间件
     */
    SERVICE_BUS,
}
