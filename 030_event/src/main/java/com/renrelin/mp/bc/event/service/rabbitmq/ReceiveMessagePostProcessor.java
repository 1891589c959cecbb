/*
 * Replaces the ServiceContext contents with the headers of an incoming RabbitMQ message. HTTP,
 * type-id and broker-managed x- headers in the fixed ignore set are skipped.
 * SendMessagePostProcessor does the opposite copy when sending.
 */
package com.renrelin.mp.bc.event.service.rabbitmq;

import com.renrelin.mp.bc.common.context.ServiceContext;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.springframework.amqp.AmqpException;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessagePostProcessor;

/**
 * @ClassName ReceiveMessagePostProcessor
 * @Description 消费者postProcessor
 */

public class ReceiveMessagePostProcessor implements MessagePostProcessor {


    /**
     * Names are matched exactly, so any header not listed here, including other x- headers, is
     * copied.
     */
    private static final Set<String> ignoreHeaderSet = new HashSet<>();

    static{
        ignoreHeaderSet.add("host");
        ignoreHeaderSet.add("accept-encoding");
        ignoreHeaderSet.add("user-agent");
        ignoreHeaderSet.add("accept");
        ignoreHeaderSet.add("__TypeId__");
        ignoreHeaderSet.add("x-death");
        ignoreHeaderSet.add("x-exception-message");
        ignoreHeaderSet.add("x-exception-stacktrace");
        ignoreHeaderSet.add("x-original-exchange");
        ignoreHeaderSet.add("x-original-routingKey");
        ignoreHeaderSet.add("x-first-death-reason");
        ignoreHeaderSet.add("x-first-death-queue");
        ignoreHeaderSet.add("x-first-death-exchange");
        ignoreHeaderSet.add("x-expires");
        ignoreHeaderSet.add("x-delay");
        ignoreHeaderSet.add("x-queue-type");
        ignoreHeaderSet.add("x-message-ttl");
        ignoreHeaderSet.add("x-routing-key");
    }


    @Override
    public Message postProcessMessage(Message message) throws AmqpException {
        Map<String,Object> headers = message.getMessageProperties().getHeaders();
        ServiceContext context = ServiceContext.getContext();
        Map<String,Object> contextMap = context.getKeys();
        // Cleared before copying, so contextMap ends up holding only this message's headers.
        contextMap.clear();
        for(Map.Entry<String,Object> entry:headers.entrySet()){
            if(ignoreHeaderSet.contains(entry.getKey())){
                continue;
            }
            // Values keep their AMQP header types instead of being turned into strings as on the
            // Kafka side.
            contextMap.put(entry.getKey(),entry.getValue());
        }
        return message;
    }
}
