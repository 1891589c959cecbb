/*
 * Publishes framework events to RocketMQ through RocketMQTemplate in four ways: fire-and-forget
 * with convertAndSend, asynchronous with a confirm listener, and synchronous with or without a
 * timeout. Each variant first skips events that the base class excludes, then stamps the send time
 * and sends to a destination built from the event's topic name and the optional route.
 */
package com.renrelin.mp.bc.event.service.rocketmq;

import com.renrelin.mp.bc.event.BaseFrameworkEventService;
import com.renrelin.mp.bc.event.ConfirmListener;
import com.renrelin.mp.bc.event.FrameworkEvent;
import com.renrelin.mp.bc.event.FrameworkEventConfigProperties;
import com.renrelin.mp.bc.event.FrameworkEventService;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.rocketmq.client.producer.SendCallback;
import org.apache.rocketmq.client.producer.SendResult;
import org.apache.rocketmq.spring.core.RocketMQTemplate;

/**
 * rocketmq 事件推送：topic 由 {@link TopicTagNameStrategy} 生成，route 作为 tag（destination 为 topic:tag）
 */
public class RocketMQFrameworkEventServiceImpl extends BaseFrameworkEventService implements FrameworkEventService {

    /**
     * Kept in addition to the base class so that destination can look up the RocketMQ topic
     * prefix.
     */
    private final FrameworkEventConfigProperties frameworkEventConfigProperties;

    private final RocketMQTemplate template;

    public RocketMQFrameworkEventServiceImpl(FrameworkEventConfigProperties frameworkEventConfigProperties, RocketMQTemplate template) {
        super(frameworkEventConfigProperties);
        this.frameworkEventConfigProperties = frameworkEventConfigProperties;
        this.template = template;
    }

    @Override
    public void pushEvent(FrameworkEvent event) {
        // With a null route the destination is the bare topic, so the message carries no tag.
        pushEvent(event, null);
    }

    @Override
    public void pushEvent(FrameworkEvent event, String route) {
        if (isExcludeEvent(event)) {
            return;
        }
        // The send time is set on the caller's event object before serialization, so it is part of
        // the payload and remains on the object afterwards.
        event.setSendTime(new Date());
        template.convertAndSend(destination(event, route), event);
    }

    @Override
    public void pushEvent(FrameworkEvent event, String route, ConfirmListener confirmListener) {
        if (isExcludeEvent(event)) {
            return;
        }
        event.setSendTime(new Date());
        // Returns right after the send is handed to the client; the confirm listener is called
        // later from the callback with the same event, on success or on failure.
        template.asyncSend(destination(event, route), event, new SendCallback() {
            @Override
            public void onSuccess(SendResult sendResult) {
                confirmListener.onSuccess(event);
            }

            @Override
            public void onException(Throwable e) {
                confirmListener.onException(event, e);
            }
        });
    }

    @Override
    public void syncPushEvent(FrameworkEvent event, String route, long timeout) {
        if (isExcludeEvent(event)) {
            return;
        }
        event.setSendTime(new Date());
        // The timeout is passed through to the template as the send timeout in milliseconds.
        template.syncSend(destination(event, route), event, timeout);
    }

    @Override
    public void syncPushEvent(FrameworkEvent event, String route) {
        if (isExcludeEvent(event)) {
            return;
        }
        event.setSendTime(new Date());
        template.syncSend(destination(event, route), event);
    }

    private String destination(FrameworkEvent event, String route) {
        String topic = TopicTagNameStrategy.findTopicName(event.getClass(), frameworkEventConfigProperties);
        // For example, with topic prefix "fw_" and an event class OrderCreated that has no
        // TopicName annotation, route "pay" gives "fw_OrderCreated:pay", while a null or blank
        // route gives "fw_OrderCreated".
        return StringUtils.isBlank(route) ? topic : topic + ":" + route;
    }
}
