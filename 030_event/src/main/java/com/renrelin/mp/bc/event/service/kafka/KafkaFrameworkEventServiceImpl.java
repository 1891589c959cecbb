/*
 * Publishes framework events to Kafka through a KafkaTemplate. The bean is registered only when
 * framework.event.type is kafka, a KafkaTemplate bean exists and no other FrameworkEventService
 * bean does. Only the single-argument pushEvent sends anything: it drops events the base class
 * excludes, stamps the send time, then picks the topic. With no eventTopic configured, each event
 * class gets its own topic from KafkaTopicNameStrategy. Otherwise all events share the configured
 * topic and carry a key from buildKey. The route, callback and synchronous variants all throw
 * UnsupportedOperationException.
 */
package com.renrelin.mp.bc.event.service.kafka;

import com.renrelin.mp.bc.event.BaseFrameworkEventService;
import com.renrelin.mp.bc.event.ConfirmListener;
import com.renrelin.mp.bc.event.FrameworkEvent;
import com.renrelin.mp.bc.event.FrameworkEventConfigProperties;
import com.renrelin.mp.bc.event.FrameworkEventService;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.kafka.core.KafkaTemplate;

/**
 * @ClassName KafkaFrameworkEventServiceImpl
 * @Description KafkaFrameworkEventServiceImpl
 */
@ConditionalOnProperty(name = "framework.event.type", havingValue = "kafka")
@ConditionalOnMissingBean(FrameworkEventService.class)
@ConditionalOnBean({KafkaTemplate.class})
public class KafkaFrameworkEventServiceImpl extends BaseFrameworkEventService implements FrameworkEventService {

    private final FrameworkEventConfigProperties frameworkEventConfigProperties;

    private final KafkaTemplate<Object,Object> template;


    public KafkaFrameworkEventServiceImpl(FrameworkEventConfigProperties frameworkEventConfigProperties, KafkaTemplate<Object, Object> template) {
        super(frameworkEventConfigProperties);
        this.frameworkEventConfigProperties = frameworkEventConfigProperties;
        this.template = template;
    }

    /**
     * kafka实现推送事件消息
     * 未配置 eventTopic 时按事件类名生成 topic
     *
     * @param event
     */
    @Override
    public void pushEvent(FrameworkEvent event) {
        if(isExcludeEvent(event)){
            return;
        }
        // The time is set before send, so the serialized payload carries it.
        event.setSendTime(new Date());
        // Example: with no eventTopic, topicPrefix "evt." and no suffix, an OrderEvent goes to
        // topic "evt.OrderEvent". The send carries no key, so the producer chooses the partition.
        if(StringUtils.isBlank(frameworkEventConfigProperties.getKafka().getEventTopic())) {
            template.send(KafkaTopicNameStrategy.buildTopic(event.getClass(),frameworkEventConfigProperties),event);
        } else {
            // On the shared topic the class-based key tells event types apart. Under Kafka's
            // default key hashing it also keeps each class on one partition.
            template.send(frameworkEventConfigProperties.getKafka().getEventTopic(),buildKey(event),event);
        }
    }

    @Override
    public void pushEvent(FrameworkEvent event, String route) {
        throw new UnsupportedOperationException("kafka 实现不支持 pushEvent 方法");
    }

    @Override
    public void pushEvent(FrameworkEvent event, String route, ConfirmListener callback) {
        throw new UnsupportedOperationException("kafka 实现不支持 pushEvent 方法");
    }

    @Override
    public void syncPushEvent(FrameworkEvent event, String route, long timeout) {
        throw new UnsupportedOperationException("kafka 实现不支持 syncPushEvent 方法");
    }

    @Override
    public void syncPushEvent(FrameworkEvent event, String route) {
        throw new UnsupportedOperationException("kafka 实现不支持 syncPushEvent 方法");
    }

    // Builds the key as keyPrefix + simple class name + keySuffix, with null parts treated as
    // empty. For example, no prefix and suffix "-v1" give "OrderEvent-v1".
    public String buildKey(FrameworkEvent event){
        return StringUtils.defaultString(frameworkEventConfigProperties.getKafka().getKeyPrefix())+ event.getClass().getSimpleName()+ StringUtils.defaultString(frameworkEventConfigProperties.getKafka().getKeySuffix());
    }
}
