/*
 * Turns a bean annotated with @FrameworkEventListener into a ListenerWrap for RocketMQ
 * consumption. process reads the single event class from the annotation and derives topic and tag
 * through TopicTagNameStrategy. It can then create the topic through the injected producer, after
 * letting every RocketMqAutoDeclareListener adjust the declare settings. Finally it locates the
 * @FrameworkEventHandler method by reflection.
 */
package com.renrelin.mp.bc.event.anotation.rocketmq;

import com.renrelin.mp.bc.event.FrameworkEvent;
import com.renrelin.mp.bc.event.FrameworkEventConfigProperties;
import com.renrelin.mp.bc.event.anotation.FrameworkEventHandler;
import com.renrelin.mp.bc.event.anotation.FrameworkEventListener;
import com.renrelin.mp.bc.event.service.rocketmq.TopicTagNameStrategy;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.rocketmq.client.exception.MQClientException;
import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.core.env.StandardEnvironment;
import org.springframework.messaging.converter.MessageConverter;
import org.springframework.util.ReflectionUtils;

public class RocketAnnotationProcessor {

    private final Logger logger = LoggerFactory.getLogger(RocketAnnotationProcessor.class);

    private final StandardEnvironment environment;

    private final MessageConverter messageConverter;

    private final FrameworkEventConfigProperties frameworkEventConfigProperties;

    private final DefaultMQProducer defaultMQProducer;

    public RocketAnnotationProcessor(StandardEnvironment environment, MessageConverter messageConverter, FrameworkEventConfigProperties frameworkEventConfigProperties, DefaultMQProducer defaultMQProducer) {
        this.environment = environment;
        this.messageConverter = messageConverter;
        this.frameworkEventConfigProperties = frameworkEventConfigProperties;
        this.defaultMQProducer = defaultMQProducer;
    }

    public ListenerWrap process(String beanName, Object bean, Collection<RocketMqAutoDeclareListener> rocketMqAutoDeclareListeners) {
        FrameworkEventListener frameworkEventListener = bean.getClass().getAnnotation(FrameworkEventListener.class);
        if (frameworkEventListener == null) {
            throw new IllegalArgumentException("事件处理需要使用@FrameworkEventListener");
        }

        // A listener may name at most one event class; with an empty value array the index below
        // throws ArrayIndexOutOfBoundsException instead.
        if (frameworkEventListener.value().length > 1) {
            throw new IllegalArgumentException("事件处理rocketmq实现支持一个listener处理一个event");
        }
        Class<? extends FrameworkEvent> event = frameworkEventListener.value()[0];

        String topic = TopicTagNameStrategy.findTopicName(event, frameworkEventConfigProperties);
        String tag = TopicTagNameStrategy.findTag(frameworkEventListener);

        // Boolean.TRUE.equals treats a null setting as disabled, so topics are created only when
        // auto-declare is explicitly true.
        if(Boolean.TRUE.equals(frameworkEventConfigProperties.getEnableAutoDeclare())){
            RocketMqDeclareConfig declareConfig = new RocketMqDeclareConfig(frameworkEventListener);
            //定制配置
            if (null != rocketMqAutoDeclareListeners) {
                // Customizers run in collection order on one shared config, so a later one
                // overrides a queue count set by an earlier one.
                for (RocketMqAutoDeclareListener rocketMqAutoDeclareListener : rocketMqAutoDeclareListeners) {
                    rocketMqAutoDeclareListener.customConfigure(declareConfig);
                }
            }
            try {
                // A creation failure is only logged; the listener is still wrapped and registered,
                // so startup does not stop on it.
                defaultMQProducer.createTopic("TBW102",topic,declareConfig.getQueueNum(),0,new HashMap<>());
            } catch (MQClientException e) {
                logger.error("创建topic失败",e);
            }
        }
        // The annotation's queue attribute becomes the RocketMQ consumer group.
        return new ListenerWrap(messageConverter, findTargetMethod(bean), bean, frameworkEventListener.queue(), topic, tag, event);
    }


    /**
     * Scans user-declared methods of the class and its superclasses, and each annotated method
     * overwrites the reference. With several handlers the last one visited is used; with none the
     * result is null and ListenerWrap construction fails.
     */
    private Method findTargetMethod(Object bean) {
        AtomicReference<Method> targetMethodRef = new AtomicReference<>();
        ReflectionUtils.doWithMethods(bean.getClass(), method -> {
            FrameworkEventHandler eventHandler = AnnotationUtils.findAnnotation(
                    method, FrameworkEventHandler.class);
            if (eventHandler != null) {
                targetMethodRef.set(method);
            }
        }, ReflectionUtils.USER_DECLARED_METHODS);
        return targetMethodRef.get();
    }

}
