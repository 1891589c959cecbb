/*
 * Copies every header of an incoming RabbitMQ delivery into the ServiceContext before the
 * intercepted consumer method runs, URL-decoding each value. It removes that context again once
 * the method returns or throws, so attachments from one delivery are not seen by the next.
 */
package com.renrelin.mp.bc.context.agent.mq.rabbitmq.interceptor;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.UrlCoderUtil;
import com.renrelin.mp.bc.context.agent.common.interceptor.AroundInterceptor;
import com.rabbitmq.client.AMQP;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RabbitmqConsumerInterceptor implements AroundInterceptor {

    private Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public void beforeMethod(Object obj, Method method, Object[] allArguments, Object result) {
        logger.info("解析到rabbitmq上下文信息");
        // The third argument must be AMQP.BasicProperties; this cast sits outside the try, so
        // another type throws from beforeMethod instead of being logged.
        AMQP.BasicProperties properties = (AMQP.BasicProperties) allArguments[2];
        try {
            properties.getHeaders().forEach((headerName, headerValue) -> {
                ServiceContext.getContext().setAttachment(headerName, UrlCoderUtil.decoder(headerValue.toString()));
            });
        } catch (Exception e) {
            // Failures while copying headers are only logged, so the consumer still runs, possibly
            // with some headers already attached.
            logger.error("解析rabbitmq上下文信息error, message={}", e.getMessage(), e);
        }
    }

    @Override
    public Object afterMethod(Object obj, Method method, Object[] allArguments, Object result) {
        ServiceContext serviceContext = ServiceContext.getContext();
        serviceContext.removeContext();
        return result;
    }

    @Override
    public void handleMethodException(Object obj, Method method, Object[] allArguments, Throwable t) {
        ServiceContext serviceContext = ServiceContext.getContext();
        serviceContext.removeContext();
    }
}
