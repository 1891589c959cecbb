/*
 * Derives a Kafka topic name for an event class as topicPrefix + simple class name + topicSuffix,
 * with null parts treated as empty. The constructor throws, so the class is used only statically.
 */
package com.renrelin.mp.bc.event.service.kafka;

import com.renrelin.mp.bc.event.FrameworkEvent;
import com.renrelin.mp.bc.event.FrameworkEventConfigProperties;

import org.apache.commons.lang3.StringUtils;

/**
 * @ClassName KafkaTopicNameStrategy
 * @Description 获取topic策略
 */

public class KafkaTopicNameStrategy {

    private KafkaTopicNameStrategy(){
        throw new UnsupportedOperationException();
    }


    /**
     * 获取topic
     * @param event
     * @return
     */
    public static String buildTopic(Class<? extends FrameworkEvent> event, FrameworkEventConfigProperties frameworkEventConfigProperties){
        // Example: prefix "app-", no suffix and class UserCreated give "app-UserCreated".
        return StringUtils.defaultString(frameworkEventConfigProperties.getKafka().getTopicPrefix())+event.getSimpleName()+StringUtils.defaultString(frameworkEventConfigProperties.getKafka().getTopicSuffix());
    }
}
