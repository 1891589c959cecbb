/*
 * Holds the settings used to declare one Service Bus topic and one subscription under it for a
 * framework event listener, adding an update flag and two nested option holders to
 * AutoDeclareConfig. Each holder keeps nullable fields and offers two paths: building fresh
 * creation options for an entity that does not exist yet, and copying the same values onto
 * properties read from an entity that already exists. Both paths skip null fields, so an unset
 * value leaves whatever the options object or the existing entity already carries. The holders are
 * created once per instance and handed out by their getters, so callers configure them in place
 * rather than replacing them.
 */
package com.renrelin.mp.bc.event.anotation.servicebus;

import com.azure.messaging.servicebus.administration.models.CreateSubscriptionOptions;
import com.azure.messaging.servicebus.administration.models.CreateTopicOptions;
import com.azure.messaging.servicebus.administration.models.SubscriptionProperties;
import com.azure.messaging.servicebus.administration.models.TopicProperties;
import com.renrelin.mp.bc.event.AutoDeclareConfig;
import com.renrelin.mp.bc.event.anotation.FrameworkEventListener;

import java.time.Duration;

/**
 * Service Bus topic 与订阅声明配置。为 null 的属性保持 Service Bus 默认值；
 * updateIfExisted 为 true 时已存在的 topic、订阅也按此配置更新
 */
public class ServiceBusTopicSubscriptionDeclareConfig extends AutoDeclareConfig {

    /**
     * Defaults to false; the class only stores the flag, and callers read it through
     * isUpdateIfExisted to decide whether the update methods of the nested holders should be
     * applied to existing entities.
     */
    private boolean updateIfExisted = false;

    /**
     * Final and created eagerly, so getTopicConfig never returns null and there is no setter; all
     * changes go through the returned object, and the same holds for subscriptionConfig below.
     */
    private final TopicConfig topicConfig = new TopicConfig();

    private final SubscriptionConfig subscriptionConfig = new SubscriptionConfig();

    /**
     * The listener annotation goes straight to the AutoDeclareConfig constructor; nothing else is
     * read from it here.
     */
    public ServiceBusTopicSubscriptionDeclareConfig(FrameworkEventListener frameworkEventListener) {
        super(frameworkEventListener);
    }

    public boolean isUpdateIfExisted() {
        return updateIfExisted;
    }

    public void setUpdateIfExisted(boolean updateIfExisted) {
        this.updateIfExisted = updateIfExisted;
    }

    public TopicConfig getTopicConfig() {
        return topicConfig;
    }

    public SubscriptionConfig getSubscriptionConfig() {
        return subscriptionConfig;
    }

    /**
     * Topic-level settings; both fields start as null, meaning not configured.
     */
    public static class TopicConfig {

        private Duration defaultMessageTimeToLive;
        /**
         * Boxed Long rather than long so that null can mean "keep the default" instead of being
         * read as 0 MB.
         */
        private Long maxSizeInMegabytes;

        /**
         * Starts from a new CreateTopicOptions, so any field left null keeps the library's
         * default; for example, with only maxSizeInMegabytes set to 1024, the result carries 1024
         * and the default message time to live.
         */
        public CreateTopicOptions toCreateTopicOptions() {
            CreateTopicOptions options = new CreateTopicOptions();
            if (defaultMessageTimeToLive != null) {
                options.setDefaultMessageTimeToLive(defaultMessageTimeToLive);
            }
            if (maxSizeInMegabytes != null) {
                options.setMaxSizeInMegabytes(maxSizeInMegabytes);
            }
            return options;
        }

        /**
         * Changes only the given properties object and returns nothing; the caller must send that
         * object back through the administration client for the change to reach Service Bus.
         */
        public void updateTopicProperties(TopicProperties topicProperties) {
            if (defaultMessageTimeToLive != null) {
                topicProperties.setDefaultMessageTimeToLive(defaultMessageTimeToLive);
            }
            if (maxSizeInMegabytes != null) {
                topicProperties.setMaxSizeInMegabytes(maxSizeInMegabytes);
            }
        }

        public Duration getDefaultMessageTimeToLive() {
            return defaultMessageTimeToLive;
        }

        public void setDefaultMessageTimeToLive(Duration defaultMessageTimeToLive) {
            this.defaultMessageTimeToLive = defaultMessageTimeToLive;
        }

        public Long getMaxSizeInMegabytes() {
            return maxSizeInMegabytes;
        }

        public void setMaxSizeInMegabytes(Long maxSizeInMegabytes) {
            this.maxSizeInMegabytes = maxSizeInMegabytes;
        }
    }

    /**
     * Subscription-level settings, applied with the same rule as the topic settings: only non-null
     * fields are written.
     */
    public static class SubscriptionConfig {

        /**
         * Boxed Integer and Boolean so that null means not configured; an explicit false for
         * dead-lettering is still a configured value and is applied.
         */
        private Integer maxDeliveryCount;
        private Duration lockDuration;
        private Duration defaultMessageTimeToLive;
        private Boolean deadLetteringOnMessageExpiration;

        /**
         * Builds options for a new subscription; with nothing set, it returns options that carry
         * only the library defaults.
         */
        public CreateSubscriptionOptions toCreateSubscriptionOptions() {
            CreateSubscriptionOptions options = new CreateSubscriptionOptions();
            if (maxDeliveryCount != null) {
                options.setMaxDeliveryCount(maxDeliveryCount);
            }
            if (lockDuration != null) {
                options.setLockDuration(lockDuration);
            }
            if (defaultMessageTimeToLive != null) {
                options.setDefaultMessageTimeToLive(defaultMessageTimeToLive);
            }
            // Only null is skipped, so Boolean.FALSE is written explicitly and turns
            // dead-lettering off.
            if (deadLetteringOnMessageExpiration != null) {
                options.setDeadLetteringOnMessageExpiration(deadLetteringOnMessageExpiration);
            }
            return options;
        }

        /**
         * Mirrors toCreateSubscriptionOptions field by field on an existing subscription's
         * properties; any field that is null leaves the current server-side value in that object
         * untouched.
         */
        public void updateSubscriptionProperties(SubscriptionProperties subscriptionProperties) {
            if (maxDeliveryCount != null) {
                subscriptionProperties.setMaxDeliveryCount(maxDeliveryCount);
            }
            if (lockDuration != null) {
                subscriptionProperties.setLockDuration(lockDuration);
            }
            if (defaultMessageTimeToLive != null) {
                subscriptionProperties.setDefaultMessageTimeToLive(defaultMessageTimeToLive);
            }
            if (deadLetteringOnMessageExpiration != null) {
                subscriptionProperties.setDeadLetteringOnMessageExpiration(deadLetteringOnMessageExpiration);
            }
        }

        public Integer getMaxDeliveryCount() {
            return maxDeliveryCount;
        }

        public void setMaxDeliveryCount(Integer maxDeliveryCount) {
            this.maxDeliveryCount = maxDeliveryCount;
        }

        public Duration getLockDuration() {
            return lockDuration;
        }

        public void setLockDuration(Duration lockDuration) {
            this.lockDuration = lockDuration;
        }

        public Duration getDefaultMessageTimeToLive() {
            return defaultMessageTimeToLive;
        }

        public void setDefaultMessageTimeToLive(Duration defaultMessageTimeToLive) {
            this.defaultMessageTimeToLive = defaultMessageTimeToLive;
        }

        public Boolean getDeadLetteringOnMessageExpiration() {
            return deadLetteringOnMessageExpiration;
        }

        public void setDeadLetteringOnMessageExpiration(Boolean deadLetteringOnMessageExpiration) {
            this.deadLetteringOnMessageExpiration = deadLetteringOnMessageExpiration;
        }
    }
}
