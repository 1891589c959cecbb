package com.renrelin.mp.bc.context.agent.mq.rabbitmq.interceptor;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.UrlCoderUtil;
import com.renrelin.mp.bc.context.agent.common.interceptor.AroundInterceptor;
import com.rabbitmq.client.AMQP;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adds the ServiceContext values as AMQP headers of the outgoing message. The properties argument
 * is replaced by a copy carrying the merged headers; RabbitmqConsumerInterceptor reads them back.
 */
public class RabbitmqProducerInterceptor implements AroundInterceptor {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * basicPublish(exchange, routingKey, mandatory, immediate, props, body): props is the fifth
     * argument.
     */
    private static final int PROPERTIES_INDEX = 4;

    @Override
    public void beforeMethod(Object obj, Method method, Object[] allArguments, Object result) {
        try {
            AMQP.BasicProperties properties = (AMQP.BasicProperties) allArguments[PROPERTIES_INDEX];
            if (properties == null) {
                properties = new AMQP.BasicProperties();
            }
            Map<String, Object> headers = new HashMap<>();
            if (properties.getHeaders() != null) {
                headers.putAll(properties.getHeaders());
            }
            // Headers the message already has are kept; values are URL-encoded.
            ServiceContext.getContext().getKeys().forEach((headerName, headerValue) -> {
                if (enableContextKey(headerName) && headerValue != null) {
                    headers.putIfAbsent(headerName, UrlCoderUtil.encoder(headerValue.toString()));
                }
            });
            allArguments[PROPERTIES_INDEX] = properties.builder().headers(headers).build();
        } catch (Exception e) {
            logger.error("封装rabbitmq上下文信息error, message={}", e.getMessage(), e);
        }
    }

    /**
     * Nothing is cleared here. The context belongs to the surrounding call.
     */
    @Override
    public Object afterMethod(Object obj, Method method, Object[] allArguments, Object result) {
        return result;
    }

    @Override
    public void handleMethodException(Object obj, Method method, Object[] allArguments, Throwable t) {
    }
}
