/*
 * Copies every ServiceContext entry into the outgoing RabbitMQ message headers with no ignore set.
 * putAll overwrites any header of the same name already on the message, and values stay objects
 * rather than strings.
 */
package com.renrelin.mp.bc.event.service.rabbitmq;

import com.renrelin.mp.bc.common.context.ServiceContext;

import java.util.Map;

import org.springframework.amqp.AmqpException;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessagePostProcessor;

/**
 * @ClassName SendMessagePostProcessor
 * @Description 生产者postProcessor
 */

public class SendMessagePostProcessor implements MessagePostProcessor {
    @Override
    public Message postProcessMessage(Message message) throws AmqpException {
        Map<String,Object> headers = message.getMessageProperties().getHeaders();
        ServiceContext context = ServiceContext.getContext();
        Map<String,Object> contextMap = context.getKeys();
        headers.putAll(contextMap);
        return message;
    }
}
