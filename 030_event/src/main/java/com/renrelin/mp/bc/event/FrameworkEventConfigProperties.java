/*
 * Binds the framework.event settings: whether auto-declaration is on, which middleware types are
 * chosen, which event classes are excluded, and naming settings for RabbitMQ, Kafka, RocketMQ and
 * Service Bus. Spring Boot fills the top-level fields through their setters. The four nested
 * groups are created up front, declared final and filled through their getters, so they are never
 * null. BaseFrameworkEventService reads excludeEvents from here.
 */
package com.renrelin.mp.bc.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Relaxed binding applies, so framework.event.exclude-events or
 * framework.event.enable-auto-declare=false map onto these fields.
 */
@ConfigurationProperties("framework.event")
public class FrameworkEventConfigProperties {
    /**
     * 是否启用全自动化队列声明
     */
    private Boolean enableAutoDeclare = true;
    /**
     * 同时支持多种消息中间件
     */
    private List<MiddlewareType> types = new ArrayList<>();
    /**
     * 单一消息中间件类型
     */
    private MiddlewareType type;
    /**
     * 排除事件列表,填入完整的类名
     */
    private Set<String> excludeEvents;
    /**
     * rabbitMq配置
     */
    private final RabbitMQ rabbitmq = new RabbitMQ();

    /**
     * kafka配置
     */
    private final Kafka kafka=new Kafka();
    /**
     * rocketMq配置
     */
    private final RocketMq rocketMq = new RocketMq();

    /**
     * Binds under framework.event.service-bus and, like the other groups, has no setter, so only
     * its inner fields can be configured.
     */
    private final ServiceBus serviceBus = new ServiceBus();

    /**
     * Returns null unless configured; a null or empty set makes isExcludeEvent report false for
     * every event.
     */
    public Set<String> getExcludeEvents() {
        return excludeEvents;
    }

    public void setExcludeEvents(Set<String> excludeEvents) {
        this.excludeEvents = excludeEvents;
    }

    public Boolean getEnableAutoDeclare() {
        return enableAutoDeclare;
    }

    public void setEnableAutoDeclare(Boolean enableAutoDeclare) {
        this.enableAutoDeclare = enableAutoDeclare;
    }

    /**
     * Holds several middleware selections, while type holds a single one, and this class does not
     * check that the two agree.
     */
    public List<MiddlewareType> getTypes() {
        return types;
    }

    /**
     * Passing null makes getTypes return null instead of the initial empty list.
     */
    public void setTypes(List<MiddlewareType> types) {
        this.types = types;
    }

    public MiddlewareType getType() {
        return type;
    }

    public void setType(MiddlewareType type) {
        this.type = type;
    }

    public RabbitMQ getRabbitmq() {
        return rabbitmq;
    }

    /**
     * Binds from framework.event.rocket-mq, following the field name rocketMq.
     */
    public RocketMq getRocketMq() {
        return rocketMq;
    }

    public Kafka getKafka() {
        return kafka;
    }

    public ServiceBus getServiceBus() {
        return serviceBus;
    }

    /**
     * RabbitMQ naming settings, each of which is null when unset.
     */
    public static class RabbitMQ {

        private String exchangePrefix;
        private String exchangeSuffix;
        private String queuePrefix;

        /**
         * Although marked deprecated, this field and routingKeySuffix are still bound and exposed
         * through their accessors.
         */
        @Deprecated
        private String routingKeyPrefix;

        @Deprecated
        private String routingKeySuffix;

        private String defaultExchange;

        public String getQueuePrefix() {
            return queuePrefix;
        }

        public void setQueuePrefix(String queuePrefix) {
            this.queuePrefix = queuePrefix;
        }

        public String getExchangePrefix() {
            return exchangePrefix;
        }

        public void setExchangePrefix(String exchangePrefix) {
            this.exchangePrefix = exchangePrefix;
        }

        public String getExchangeSuffix() {
            return exchangeSuffix;
        }

        public void setExchangeSuffix(String exchangeSuffix) {
            this.exchangeSuffix = exchangeSuffix;
        }

        public String getRoutingKeyPrefix() {
            return routingKeyPrefix;
        }

        public void setRoutingKeyPrefix(String routingKeyPrefix) {
            this.routingKeyPrefix = routingKeyPrefix;
        }

        public String getRoutingKeySuffix() {
            return routingKeySuffix;
        }

        public void setRoutingKeySuffix(String routingKeySuffix) {
            this.routingKeySuffix = routingKeySuffix;
        }

        public String getDefaultExchange() {
            return defaultExchange;
        }

        public void setDefaultExchange(String defaultExchange) {
            this.defaultExchange = defaultExchange;
        }
    }

    /**
     * Kafka naming settings under framework.event.kafka, each of which is null when unset.
     */
    public static class Kafka {


        private String topicPrefix;
        private String topicSuffix;
        private String keyPrefix;
        private String keySuffix;
        /**
         * A topic setting kept apart from the topicPrefix and topicSuffix pair.
         */
        private String eventTopic;

        public String getTopicPrefix() {
            return topicPrefix;
        }

        public void setTopicPrefix(String topicPrefix) {
            this.topicPrefix = topicPrefix;
        }

        public String getTopicSuffix() {
            return topicSuffix;
        }

        public void setTopicSuffix(String topicSuffix) {
            this.topicSuffix = topicSuffix;
        }

        public String getKeyPrefix() {
            return keyPrefix;
        }

        public void setKeyPrefix(String keyPrefix) {
            this.keyPrefix = keyPrefix;
        }

        public String getKeySuffix() {
            return keySuffix;
        }

        public void setKeySuffix(String keySuffix) {
            this.keySuffix = keySuffix;
        }

        public String getEventTopic() {
            return eventTopic;
        }

        public void setEventTopic(String eventTopic) {
            this.eventTopic = eventTopic;
        }
    }

    /**
     * RocketMQ settings, holding only a topic prefix that starts non-null, unlike the RabbitMQ and
     * Kafka strings.
     */
    public static class RocketMq {

        private String topicPrefix="";

        public String getTopicPrefix() {
            return topicPrefix;
        }

        public void setTopicPrefix(String topicPrefix) {
            this.topicPrefix = topicPrefix;
        }
    }

    /**
     * Service Bus settings: the prefix starts non-null, providerFutureType starts null and
     * enableRouteFilter starts true.
     */
    public static class ServiceBus {

        private String topicOrQueuePrefix="";
        /**
         * Kept as a plain String, with no parsing or checking here.
         */
        private String providerFutureType;
        private Boolean enableRouteFilter = true;

        public Boolean getEnableRouteFilter() {
            return enableRouteFilter;
        }

        public void setEnableRouteFilter(Boolean enableRouteFilter) {
            this.enableRouteFilter = enableRouteFilter;
        }

        public String getProviderFutureType() {
            return providerFutureType;
        }

        public void setProviderFutureType(String providerFutureType) {
            this.providerFutureType = providerFutureType;
        }

        public String getTopicOrQueuePrefix() {
            return topicOrQueuePrefix;
        }

        public void setTopicOrQueuePrefix(String topicOrQueuePrefix) {
            this.topicOrQueuePrefix = topicOrQueuePrefix;
        }
    }
}
