/*
 * Writes the ServiceContext into an outgoing JMS message before the intercepted method runs. The
 * first argument that is a jakarta.jms.Message gets one string property per context entry, keyed
 * through JmsMessagePropertyKeyUtils.encode and carrying a URL-encoded value. afterMethod and
 * handleMethodException do nothing, so the context is left in place for the caller.
 */
package com.renrelin.mp.bc.context.agent.mq.servicebus.interceptor;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.UrlCoderUtil;
import com.renrelin.mp.bc.context.agent.common.interceptor.AroundInterceptor;
import com.renrelin.mp.bc.context.agent.mq.servicebus.JmsMessagePropertyKeyUtils;

import jakarta.jms.JMSException;
import jakarta.jms.Message;

import java.lang.reflect.Method;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JmsServiceBusProducerInterceptor implements AroundInterceptor {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public void beforeMethod(Object obj, Method method, Object[] allArguments, Object result) throws Throwable {
        if (null != allArguments) {
            try {
                for (Object argument : allArguments) {
                    // The scan stops at the first Message. Exceptions are logged and the
                    // intercepted call goes on, keeping any properties already set.
                    if (Message.class.isAssignableFrom(argument.getClass())) {
                        logger.debug("设置上下文到Message Property中");
                        Message message = (Message) argument;
                        setContextToMessageProperties(message);
                        break;
                    }
                }
            } catch (Exception e) {
                logger.error("设置上下文到Message Property中失败", e);
            }
        }
    }

    private void setContextToMessageProperties(Message message) throws JMSException {
        Map<String, Object> attachments = ServiceContext.getContext().getKeys();
        for (Map.Entry<String, Object> entry : attachments.entrySet()) {
            // Entries with a null value or with a key that enableContextKey rejects are left out.
            // Each remaining value is turned into a string with toString before encoding.
            if (enableContextKey(entry.getKey()) && null != entry.getValue()) {
                message.setStringProperty(JmsMessagePropertyKeyUtils.encode(entry.getKey()), UrlCoderUtil.encoder(entry.getValue().toString()));
            }
        }
    }

    @Override
    public Object afterMethod(Object obj, Method method, Object[] allArguments, Object result) throws Throwable {
        return result;
    }

    @Override
    public void handleMethodException(Object obj, Method method, Object[] allArguments, Throwable t) {

    }
}
