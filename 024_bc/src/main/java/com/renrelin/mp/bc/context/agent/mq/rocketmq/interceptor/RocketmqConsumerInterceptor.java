/*
 * Copies the user properties of a consumed RocketMQ batch into the ServiceContext before the
 * listener runs, and removes the context after it returns or throws. Only the first message of the
 * batch is read, so properties that differ on later messages never reach the context. A fixed set
 * of property names is filtered out before the rest are URL-decoded and attached.
 */
package com.renrelin.mp.bc.context.agent.mq.rocketmq.interceptor;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.UrlCoderUtil;
import com.renrelin.mp.bc.context.agent.common.interceptor.AroundInterceptor;

import java.lang.reflect.Method;
import java.util.List;

import org.apache.rocketmq.common.message.MessageExt;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RocketmqConsumerInterceptor implements AroundInterceptor {

    private Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public void beforeMethod(Object obj, Method method, Object[] allArguments, Object result) {
        logger.info("解析rocketmq上下文信息");
        List<MessageExt> msgs = (List<MessageExt>) allArguments[0];
        try {
            // A null or empty batch returns before any attachment is set.
            if (msgs == null || msgs.isEmpty()) {
                return;
            }
            msgs.get(0).getProperties().forEach((headerName, headerValue) -> {
                // The first five names match by prefix, so "idx" or "MAX_OFFSET_2" is skipped as
                // well. WAIT, contentType, TAGS and timestamp must match exactly.
                if (headerName.startsWith("CONSUME_START_TIME") || headerName.startsWith("MIN_OFFSET") || headerName.startsWith("MAX_OFFSET")
                        || headerName.startsWith("id") || headerName.startsWith("UNIQ_KEY") || headerName.equals("WAIT")
                        || headerName.equals("contentType") || headerName.equals("TAGS") || headerName.equals("timestamp")) {
                    return;
                }
                ServiceContext.getContext().setAttachment(headerName, UrlCoderUtil.decoder(headerValue));
            });
        } catch (Exception e) {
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
