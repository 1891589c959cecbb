package com.renrelin.mp.bc.context.agent.mq.rabbitmq.interceptor;

import java.lang.reflect.Method;
import java.util.List;

import org.springframework.amqp.core.Message;

/**
 * Reads the context from the message the listener container is about to hand to its listener:
 * executeListener(channel, data), where data is a Message or, for batches, a list of them (the
 * first message decides, as for RocketMQ batches).
 */
public class SpringRabbitmqListenerContainerInterceptor extends SpringRabbitmqListenerInterceptor {

    @Override
    public void beforeMethod(Object obj, Method method, Object[] allArguments, Object result) {
        Object data = allArguments[1];
        Message message = null;
        if (data instanceof Message) {
            message = (Message) data;
        } else if (data instanceof List && !((List<?>) data).isEmpty() && ((List<?>) data).get(0) instanceof Message) {
            message = (Message) ((List<?>) data).get(0);
        }
        super.beforeMethod(obj, method, new Object[]{message}, result);
    }
}
