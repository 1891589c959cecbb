/*
 * Per-listener RabbitMQ declaration settings handed to customizer beans before the exchange, queue
 * and binding are registered. The defaults are a topic exchange, durable, not auto-deleted, with
 * no queue arguments. The durable and autoDelete flags apply to both the exchange and the queue.
 * The argument map is mutable, so customizers can add entries to it directly through the getter.
 */
package com.renrelin.mp.bc.event.anotation.rabbitmq;

import com.renrelin.mp.bc.event.AutoDeclareConfig;
import com.renrelin.mp.bc.event.anotation.FrameworkEventListener;

import java.util.HashMap;
import java.util.Map;

import org.springframework.amqp.core.ExchangeTypes;

/**
 * RabbitMQ 交换机、队列声明配置，自动声明前可由 {@link RabbitmqAutoDeclareListener} 修改
 */
public class RabbitmqDeclareConfig extends AutoDeclareConfig {

    /** 交换机类型，默认 topic */
    private String exchangeType = ExchangeTypes.TOPIC;
    /** 是否持久化（交换机与队列） */
    private boolean durable = true;
    /** 是否自动删除（交换机与队列） */
    private boolean autoDelete = false;
    /** 队列参数，如 x-message-ttl、x-dead-letter-exchange */
    private Map<String, Object> queueArguments = new HashMap<>();

    /**
     * A new instance is created for each listener, so one customizer's changes do not carry over
     * to another listener.
     */
    public RabbitmqDeclareConfig(FrameworkEventListener frameworkEventListener) {
        super(frameworkEventListener);
    }

    public String getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }

    public boolean isDurable() {
        return durable;
    }

    public void setDurable(boolean durable) {
        this.durable = durable;
    }

    public boolean isAutoDelete() {
        return autoDelete;
    }

    public void setAutoDelete(boolean autoDelete) {
        this.autoDelete = autoDelete;
    }

    public Map<String, Object> getQueueArguments() {
        return queueArguments;
    }

    public void setQueueArguments(Map<String, Object> queueArguments) {
        this.queueArguments = queueArguments;
    }
}
