/*
 * Static helpers that name RocketMQ topics from event classes and tags from listener annotations.
 */
package com.renrelin.mp.bc.event.service.rocketmq;

import com.renrelin.mp.bc.event.FrameworkEvent;
import com.renrelin.mp.bc.event.FrameworkEventConfigProperties;
import com.renrelin.mp.bc.event.anotation.FrameworkEventListener;
import com.renrelin.mp.bc.event.anotation.TopicName;

import org.apache.commons.lang3.StringUtils;

/**
 * rocketmq topic / tag 命名策略
 */
public class TopicTagNameStrategy {

    private TopicTagNameStrategy() {
        // Throws even when called through reflection, so the class can never be instantiated.
        throw new UnsupportedOperationException();
    }

    /**
     * topicPrefix + TopicName 注解值，未标注注解时使用事件类名
     */
    public static String findTopicName(Class<? extends FrameworkEvent> event, FrameworkEventConfigProperties frameworkEventConfigProperties) {
        // defaultString turns a null prefix into "", so a missing prefix never adds "null"; for
        // example, a null prefix with TopicName("order") gives "order".
        String prefix = StringUtils.defaultString(frameworkEventConfigProperties.getRocketMq().getTopicPrefix());
        TopicName topicName = event.getAnnotation(TopicName.class);
        return prefix + (topicName != null ? topicName.value() : event.getSimpleName());
    }

    /**
     * 监听的 tag 为注解的 route，为空时订阅全部
     */
    public static String findTag(FrameworkEventListener frameworkEventListener) {
        // Returns the annotation's route unchanged, with no default applied here.
        return frameworkEventListener.route();
    }
}
