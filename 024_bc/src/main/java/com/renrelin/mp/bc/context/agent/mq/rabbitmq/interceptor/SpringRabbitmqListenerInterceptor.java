/*
 * Fills the ServiceContext from the headers of a Spring AMQP Message handed to a listener,
 * URL-decoding each value. It removes the context once the listener returns or throws.
 */
package com.renrelin.mp.bc.context.agent.mq.rabbitmq.interceptor;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.UrlCoderUtil;
import com.renrelin.mp.bc.context.agent.common.interceptor.AroundInterceptor;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;

public class SpringRabbitmqListenerInterceptor implements AroundInterceptor {

    private Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public void beforeMethod(Object obj, Method method, Object[] allArguments, Object result) {
        // The first argument must be the Message; a null message leaves the context untouched, but
        // afterMethod still clears it.
        Message message = (Message) allArguments[0];
        if (message == null) {
            return;
        }

        logger.info("解析到spring-rabbitmq-listener上下文信息");
        try {
            message.getMessageProperties().getHeaders().forEach((headerName, headerValue) -> {
                // Headers whose name begins with __TypeId__ are skipped; return here only ends
                // this lambda call, so the loop goes on with the next header.
                if(headerName.startsWith("__TypeId__")){
                    return;
                }
                ServiceContext.getContext().setAttachment(headerName, UrlCoderUtil.decoder(headerValue.toString()));
            });
        } catch (Exception e) {
            logger.error("解析spring-rabbitmq-listener上下文信息error, message={}", e.getMessage(), e);
        }
    }

    @Override
    public Object afterMethod(Object obj, Method method, Object[] allArguments, Object result) {
        // Clearing here and in handleMethodException pairs with beforeMethod, so attachments set
        // for one message are not seen by the next.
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
