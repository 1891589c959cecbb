/*
 * Holds what a RocketMQ listener container needs to dispatch one event type: consumer group,
 * topic, tag, target bean and handler method, message converter, and the expected event type. The
 * constructor validates the handler's signature, so an instance exists only for a method whose
 * first parameter type equals the event type. It also precomputes a MethodParameter for that first
 * parameter.
 */
package com.renrelin.mp.bc.event.anotation.rocketmq;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

import org.springframework.core.MethodParameter;
import org.springframework.messaging.converter.MessageConverter;

public class ListenerWrap {
    private String consumerGroup;
    private String topic;
    private String tag;
    private Method targetMethod;
    private Object targetBean;
    private MessageConverter messageConverter;
    private Type messageType;
    private MethodParameter methodParameter;

    public ListenerWrap(MessageConverter messageConverter, Method targetMethod, Object targetBean, String consumerGroup, String topic, String tag, Type messageType) {
        this.consumerGroup = consumerGroup;
        this.tag = tag;
        this.topic = topic;
        this.targetMethod = targetMethod;
        this.targetBean = targetBean;
        this.messageConverter = messageConverter;
        this.messageType = messageType;
        // Index 0 is the event argument, the same parameter that checkMethodParam validates next.
        methodParameter = new MethodParameter(targetMethod,0);
        checkMethodParam(targetMethod,messageType);
    }

    /**
     * 第一个参数必须是事件类型
     */
    private void checkMethodParam(Method targetMethod,Type messageType){
        if(targetMethod.getParameters().length <= 0){
            throw new IllegalArgumentException("listener 必要有事件参数");
        }
        // The match is exact: for event type OrderEvent, a handler declared handle(BaseEvent e) is
        // rejected even if OrderEvent extends BaseEvent.
        if(!messageType.equals(targetMethod.getParameters()[0].getType())){
            throw new IllegalArgumentException("listener事件参数类型必要和@FrameworkEventListener的value类型相同");
        }
    }

    public String getConsumerGroup() {
        return consumerGroup;
    }

    public String getTopic() {
        return topic;
    }

    public String getTag() {
        return tag;
    }

    public Method getTargetMethod() {
        return targetMethod;
    }

    public Object getTargetBean() {
        return targetBean;
    }

    public Type getMessageType() {
        return messageType;
    }

    public MethodParameter getMethodParameter() {
        return methodParameter;
    }
}
