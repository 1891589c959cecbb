/*
 * Extends Spring's Jackson JMS converter so that a thread's ServiceContext travels with each
 * message. On sending, both toMessage overloads let the parent build the JSON message and then
 * write every context attachment as a string property, with the key encoded by
 * JmsMessagePropertyKeyUtils and the value URL-encoded. On receiving, fromMessage clears the
 * thread's context and restores each non-null property as an attachment, decoding both key and
 * value. Only then does it let the parent deserialize the body.
 */
package com.renrelin.mp.bc.event.service.servicebus;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.UrlCoderUtil;
import com.renrelin.mp.bc.context.agent.mq.servicebus.JmsMessagePropertyKeyUtils;
import com.fasterxml.jackson.databind.ObjectWriter;

import jakarta.jms.JMSException;
import jakarta.jms.Message;
import jakarta.jms.Session;

import java.util.Enumeration;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jms.support.converter.MappingJackson2MessageConverter;
import org.springframework.jms.support.converter.MessageConversionException;

/**
 * 基于{@link org.springframework.jms.support.converter.MappingJackson2MessageConverter}
 * 主要修改:获取Topic/Queue的message时需要将params中的值保存到{@link com.renrelin.mp.bc.common.context.ServiceContext}中
 *
 */
public class ServiceBusMappingJackson2MessageConverter extends MappingJackson2MessageConverter {

    @Override
    public Message toMessage(Object object, Session session) throws JMSException, MessageConversionException {
        Message message = super.toMessage(object, session);
        setContextToMessageProperties(message);
        return message;
    }

    @Override
    public Object fromMessage(Message message) throws JMSException, MessageConversionException {
        // 将params的值保存到servicecontext中，并且清除其他所有之前的ServiceContext
        ServiceContext.removeContext();
        Enumeration<?> propertyNames = message.getPropertyNames();
        while (propertyNames.hasMoreElements()) {
            String key = (String) propertyNames.nextElement();
            // If the key does not decode to a non-blank name, the raw property name is used as the
            // attachment key instead.
            String decodeKey = JmsMessagePropertyKeyUtils.decode(key);
            Object objectPropert = message.getObjectProperty(key);
            // Null-valued properties are skipped, so they do not appear in the restored context.
            if (null != objectPropert) {
                if (StringUtils.isNotBlank(decodeKey)) {
                    ServiceContext.getContext().setAttachment(decodeKey, UrlCoderUtil.decoder(objectPropert.toString()));
                } else {
                    ServiceContext.getContext().setAttachment(key, UrlCoderUtil.decoder(objectPropert.toString()));
                }
            }
        }

        // The context is filled before deserialization, so code on this thread that runs during or
        // after conversion sees the sender's attachments.
        return super.fromMessage(message);
    }

    @Override
    protected Message toMessage(Object object, Session session, ObjectWriter objectWriter) throws JMSException, MessageConversionException {
        Message message = super.toMessage(object, session, objectWriter);
        setContextToMessageProperties(message);
        return message;
    }

    /**
     * 将当前调用方context设置到message.property中，提供给consumer使用
     * @param message {@link Message}
     * @throws JMSException {@link JMSException}
     */
    private void setContextToMessageProperties(Message message) throws JMSException {
        ServiceContext sc = ServiceContext.getContext();
        for(Map.Entry<String, Object> entry : sc.getKeys().entrySet()) {
            // Values become strings via toString, so a consumer reading the context gets String
            // attachments whatever the sender's types were.
            message.setStringProperty(JmsMessagePropertyKeyUtils.encode(entry.getKey()), UrlCoderUtil.encoder(entry.getValue().toString()));
        }
    }
}
