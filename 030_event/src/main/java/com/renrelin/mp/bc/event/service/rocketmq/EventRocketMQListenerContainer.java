/*
 * Runs one RocketMQ push consumer for one annotated listener. Setters fill in the connection,
 * subscription and retry settings, afterPropertiesSet checks them and builds the consumer, and
 * start and stop drive it through the Spring lifecycle. The consumer gets either the orderly or
 * the concurrent listener; both call back into handleMessage for each message and read the retry
 * settings through this class's getters. handleMessage converts the raw message into the handler's
 * parameter type and invokes the target method reflectively. The required order is setters, then
 * afterPropertiesSet, then start, because consumer stays null until afterPropertiesSet runs.
 */
package com.renrelin.mp.bc.event.service.rocketmq;

import com.renrelin.mp.bc.event.anotation.rocketmq.ListenerWrap;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.apache.rocketmq.client.AccessChannel;
import org.apache.rocketmq.client.consumer.DefaultMQPushConsumer;
import org.apache.rocketmq.client.exception.MQClientException;
import org.apache.rocketmq.common.message.MessageExt;
import org.apache.rocketmq.spring.annotation.ConsumeMode;
import org.apache.rocketmq.spring.support.RocketMQListenerContainer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.SmartLifecycle;
import org.springframework.messaging.Message;
import org.springframework.messaging.converter.MessageConverter;
import org.springframework.messaging.converter.SmartMessageConverter;
import org.springframework.messaging.support.MessageBuilder;
import org.springframework.util.Assert;
import org.springframework.util.ReflectionUtils;

/**
 * 一个 {@link com.renrelin.mp.bc.event.anotation.FrameworkEventListener} 对应的 rocketmq 消费容器：
 * 订阅 topic / tag，将消息体转换为事件类型后调用 @FrameworkEventHandler 方法
 */
public class EventRocketMQListenerContainer implements InitializingBean, RocketMQListenerContainer, SmartLifecycle {

    private static final Logger logger = LoggerFactory.getLogger(EventRocketMQListenerContainer.class);

    private String name;
    private String nameServer;
    private AccessChannel accessChannel = AccessChannel.LOCAL;
    private String consumerGroup;
    private String topic;
    /**
     * "*" subscribes to every tag of the topic; a tag expression such as "A || B" narrows the
     * subscription.
     */
    private String selectorExpression = "*";
    /**
     * Needed by convert for any parameter type other than MessageExt or String, although
     * afterPropertiesSet does not check it.
     */
    private MessageConverter messageConverter;
    private ListenerWrap listenerWrap;
    private ConsumeMode consumeMode = ConsumeMode.CONCURRENTLY;
    /** 并发消费失败后重新消费的延迟级别，0 由 broker 决定 */
    private int delayLevelWhenNextConsume = 0;
    /** 顺序消费失败后挂起当前队列的时间 */
    private long suspendCurrentQueueTimeMillis = 1000;
    private DefaultMQPushConsumer consumer;
    /**
     * Volatile so that a lifecycle check on one thread sees a change made by start or stop on
     * another thread.
     */
    private volatile boolean running;

    @Override
    public void afterPropertiesSet() throws Exception {
        Assert.notNull(listenerWrap, "Property 'listenerWrap' is required");
        Assert.notNull(consumerGroup, "Property 'consumerGroup' is required");
        Assert.notNull(nameServer, "Property 'nameServer' is required");
        Assert.notNull(topic, "Property 'topic' is required");
        consumer = new DefaultMQPushConsumer(consumerGroup);
        consumer.setNamesrvAddr(nameServer);
        consumer.setAccessChannel(accessChannel);
        consumer.setInstanceName(name);
        // subscribe throws MQClientException on failure, and that exception propagates out of
        // afterPropertiesSet and stops bean creation.
        consumer.subscribe(topic, selectorExpression);
        // Any value other than ORDERLY, including the CONCURRENTLY default, gets the concurrent
        // listener.
        if (consumeMode == ConsumeMode.ORDERLY) {
            consumer.setMessageListener(new RocketMQMessageListenerOrderly(this));
        } else {
            consumer.setMessageListener(new RocketMQMessageListenerConcurrently(this));
        }
    }

    /**
     * 消息体按 UTF-8 解析后由 messageConverter 转换为事件类型，再调用处理方法
     */
    public void handleMessage(MessageExt messageExt) throws Exception {
        Method targetMethod = listenerWrap.getTargetMethod();
        // Makes the handler callable even when the method is not public.
        ReflectionUtils.makeAccessible(targetMethod);
        try {
            targetMethod.invoke(listenerWrap.getTargetBean(), convert(messageExt));
        } catch (InvocationTargetException e) {
            Throwable target = e.getTargetException();
            // Rethrows the handler's own exception so the listener logs and retries on the real
            // cause; a thrown Error is not an Exception, so the InvocationTargetException wrapper
            // is rethrown in that case.
            throw target instanceof Exception ? (Exception) target : e;
        }
    }

    private Object convert(MessageExt messageExt) {
        // The listener's message type must be a plain Class; the cast does not accept a
        // parameterized type.
        Class<?> messageClass = (Class<?>) listenerWrap.getMessageType();
        // A MessageExt parameter receives the raw message with its properties, and no body
        // conversion takes place.
        if (MessageExt.class.equals(messageClass)) {
            return messageExt;
        }
        // The body is always decoded as UTF-8 before any further conversion.
        String body = new String(messageExt.getBody(), StandardCharsets.UTF_8);
        if (String.class.equals(messageClass)) {
            return body;
        }
        // The message wraps only the body, with no headers, so the converter works from the
        // payload and the target class alone.
        Message<String> message = MessageBuilder.withPayload(body).build();
        // A SmartMessageConverter also receives the handler's MethodParameter as a conversion
        // hint, for example for generic parameter types; a plain converter gets only the class.
        Object payload = messageConverter instanceof SmartMessageConverter smartMessageConverter
                ? smartMessageConverter.fromMessage(message, messageClass, listenerWrap.getMethodParameter())
                : messageConverter.fromMessage(message, messageClass);
        // A failed conversion becomes an exception, so the listener applies its retry handling
        // instead of calling the handler with null.
        if (payload == null) {
            throw new IllegalStateException("cannot convert message to " + messageClass + ", msgId=" + messageExt.getMsgId());
        }
        return payload;
    }

    @Override
    public void start() {
        // A second call to start does nothing, so the consumer is never started twice.
        if (running) {
            return;
        }
        try {
            consumer.start();
        } catch (MQClientException e) {
            // SmartLifecycle.start cannot throw checked exceptions, so the client failure is
            // wrapped and context startup fails.
            throw new IllegalStateException("Failed to start RocketMQ push consumer", e);
        }
        running = true;
        logger.info("running container: {}", name);
    }

    @Override
    public void stop() {
        // Calling stop before start, or calling it twice, does nothing.
        if (running) {
            consumer.shutdown();
            running = false;
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void destroy() {
        // Delegates to stop, so destroying a container that is already stopped is harmless.
        stop();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setNameServer(String nameServer) {
        this.nameServer = nameServer;
    }

    public void setAccessChannel(AccessChannel accessChannel) {
        this.accessChannel = accessChannel;
    }

    public void setConsumerGroup(String consumerGroup) {
        this.consumerGroup = consumerGroup;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setSelectorExpression(String selectorExpression) {
        this.selectorExpression = selectorExpression;
    }

    public void setMessageConverter(MessageConverter messageConverter) {
        this.messageConverter = messageConverter;
    }

    public void setListenerWrap(ListenerWrap listenerWrap) {
        this.listenerWrap = listenerWrap;
    }

    public ConsumeMode getConsumeMode() {
        return consumeMode;
    }

    public void setConsumeMode(ConsumeMode consumeMode) {
        this.consumeMode = consumeMode;
    }

    public int getDelayLevelWhenNextConsume() {
        return delayLevelWhenNextConsume;
    }

    public void setDelayLevelWhenNextConsume(int delayLevelWhenNextConsume) {
        this.delayLevelWhenNextConsume = delayLevelWhenNextConsume;
    }

    public long getSuspendCurrentQueueTimeMillis() {
        return suspendCurrentQueueTimeMillis;
    }

    public void setSuspendCurrentQueueTimeMillis(long suspendCurrentQueueTimeMillis) {
        this.suspendCurrentQueueTimeMillis = suspendCurrentQueueTimeMillis;
    }

    public DefaultMQPushConsumer getConsumer() {
        return consumer;
    }
}
