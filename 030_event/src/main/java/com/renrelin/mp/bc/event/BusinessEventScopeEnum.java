package com.renrelin.mp.bc.event;

/**
 * pushEvent reads this to choose Spring, middleware, or both.
 */
public enum BusinessEventScopeEnum {
    /**
     * 全局发布事件，包含通过 spring内部事件,消息中间件 两种方式进行分发
     */
    GLOBAL,
    /**
     * 仅通过消息中间件(rabbitmq,rocketmq,kafka等)进行分发
     */
    MQ,
    /**
     * 由spring内部事件机制进行消息分发
     */
    LOCAL
}
