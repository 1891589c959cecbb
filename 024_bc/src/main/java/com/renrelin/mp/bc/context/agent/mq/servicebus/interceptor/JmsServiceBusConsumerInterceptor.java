/*
 * Restores context from an incoming JMS message before the intercepted method runs. The first
 * argument that is a jakarta.jms.Message has its properties copied into the ServiceContext, with
 * hex-encoded names turned back into their keys and values URL-decoded. Afterwards the context is
 * removed, whether the method returns or throws. JmsServiceBusProducerInterceptor writes these
 * properties on the sending side.
 */
package com.renrelin.mp.bc.context.agent.mq.servicebus.interceptor;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.UrlCoderUtil;
import com.renrelin.mp.bc.context.agent.common.interceptor.AroundInterceptor;
import com.renrelin.mp.bc.context.agent.mq.servicebus.JmsMessagePropertyKeyUtils;

import jakarta.jms.JMSException;
import jakarta.jms.Message;

import java.lang.reflect.Method;
import java.util.Enumeration;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public  class JmsServiceBusConsumerInterceptor implements AroundInterceptor {

    private final Logger logger = LoggerFactory.getLogger(getClass());


    @Override
    public void beforeMethod(Object obj, Method method, Object[] allArguments, Object result) throws Throwable {
        if (null != allArguments) {
            try {
                // Only the first Message argument is used. Any exception ends the scan and is
                // logged without stopping the intercepted call.
                for (Object argument : allArguments) {
                    if (Message.class.isAssignableFrom(argument.getClass())) {
                        logger.debug("Message Property设置到上下文中");
                        Message message = (Message) argument;
                        setMessagePropertiesToContext(message);
                        break;
                    }
                }
            } catch (Exception e) {
                logger.error("Message Property设置到上下文中失败", e);
            }
        }
    }

    private void setMessagePropertiesToContext(Message message) throws JMSException {
        Enumeration<?> propertyNames = message.getPropertyNames();
        while (propertyNames.hasMoreElements()) {
            String key = (String) propertyNames.nextElement();
            // decode returns null for names without the HexKey$ prefix, so such names fall through
            // to the raw-key branch below.
            String decodeKey = JmsMessagePropertyKeyUtils.decode(key);
            Object objectProperty = message.getObjectProperty(key);
            if (null != objectProperty) {
                // A decoded key is used only if enableContextKey accepts it. Otherwise the raw
                // property name is checked and stored as is, even if it is prefixed. Null values
                // are skipped.
                if (StringUtils.isNotBlank(decodeKey) && enableContextKey(decodeKey)) {
                    ServiceContext.getContext().setAttachment(decodeKey, UrlCoderUtil.decoder(objectProperty.toString()));
                } else if (enableContextKey(key)){
                    ServiceContext.getContext().setAttachment(key, UrlCoderUtil.decoder(objectProperty.toString()));
                }
            }
        }
    }


    @Override
    public Object afterMethod(Object obj, Method method, Object[] allArguments, Object result) throws Throwable {
        ServiceContext.removeContext();
        return result;
    }

    @Override
    public void handleMethodException(Object obj, Method method, Object[] allArguments, Throwable t) {
        ServiceContext.removeContext();
    }

}
