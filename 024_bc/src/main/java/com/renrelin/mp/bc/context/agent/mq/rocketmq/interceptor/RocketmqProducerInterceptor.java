package com.renrelin.mp.bc.context.agent.mq.rocketmq.interceptor;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.UrlCoderUtil;
import com.renrelin.mp.bc.context.agent.common.interceptor.AroundInterceptor;

import java.lang.reflect.Method;
import java.util.Map;

import org.apache.rocketmq.remoting.protocol.header.SendMessageRequestHeader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RocketmqProducerInterceptor implements AroundInterceptor {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public void beforeMethod(Object obj, Method method, Object[] allArguments, Object result) {
        SendMessageRequestHeader requestHeader = (SendMessageRequestHeader) allArguments[3];
        StringBuilder properties = new StringBuilder(requestHeader.getProperties());
        try {
            Map<String, Object> attachments = ServiceContext.getContext().getKeys();
            // Properties are encoded as name\u0001value pairs separated by \u0002
            attachments.forEach((headerName, headerValue) -> {
                if (enableContextKey(headerName)) {
                    if (properties.length() > 0 && properties.charAt(properties.length() - 1) != '\u0002') {
                        properties.append('\u0002');
                    }
                    properties.append(headerName);
                    properties.append('\u0001');
                    properties.append(UrlCoderUtil.encoder(headerValue.toString()));
                }
            });
            requestHeader.setProperties(properties.toString());
        } catch (Exception e) {
            logger.error("封装rocketmq上下文信息error, message={}", e.getMessage(), e);
        }
    }

    @Override
    public Object afterMethod(Object obj, Method method, Object[] allArguments, Object result) {
        return result;
    }

    @Override
    public void handleMethodException(Object obj, Method method, Object[] allArguments, Throwable t) {
    }
}
