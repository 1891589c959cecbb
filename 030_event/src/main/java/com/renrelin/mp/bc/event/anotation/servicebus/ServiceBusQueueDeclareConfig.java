/*
 * Service Bus queue settings for one listener: a flag for existing queues plus a nested set of
 * optional queue properties. The nested object turns its non-null values into either options for
 * creating a new queue or changes to an existing queue's properties. Customizers change the nested
 * values in place through the getter, since the field itself cannot be replaced.
 */
package com.renrelin.mp.bc.event.anotation.servicebus;

import com.azure.messaging.servicebus.administration.models.CreateQueueOptions;
import com.azure.messaging.servicebus.administration.models.QueueProperties;
import com.renrelin.mp.bc.event.AutoDeclareConfig;
import com.renrelin.mp.bc.event.anotation.FrameworkEventListener;

import java.time.Duration;

/**
 * Service Bus 队列声明配置。为 null 的属性保持 Service Bus 默认值；
 * updateIfExisted 为 true 时已存在的队列也按此配置更新
 */
public class ServiceBusQueueDeclareConfig extends AutoDeclareConfig {

    /**
     * Off by default, so an existing queue keeps its current settings.
     */
    private boolean updateIfExisted = false;

    /**
     * Created with every value null, which means that by default nothing is overridden.
     */
    private final QueueConfig queueConfig = new QueueConfig();

    public ServiceBusQueueDeclareConfig(FrameworkEventListener frameworkEventListener) {
        super(frameworkEventListener);
    }

    public boolean isUpdateIfExisted() {
        return updateIfExisted;
    }

    public void setUpdateIfExisted(boolean updateIfExisted) {
        this.updateIfExisted = updateIfExisted;
    }

    public QueueConfig getQueueConfig() {
        return queueConfig;
    }

    public static class QueueConfig {

        private Integer maxDeliveryCount;
        private Duration lockDuration;
        private Duration defaultMessageTimeToLive;
        private Boolean deadLetteringOnMessageExpiration;

        /**
         * Builds fresh creation options and copies only the values that were set. Example: with
         * only maxDeliveryCount set to 5, the options carry 5 and every other property keeps the
         * library default.
         */
        public CreateQueueOptions toCreateQueueOptions() {
            CreateQueueOptions options = new CreateQueueOptions();
            if (maxDeliveryCount != null) {
                options.setMaxDeliveryCount(maxDeliveryCount);
            }
            if (lockDuration != null) {
                options.setLockDuration(lockDuration);
            }
            if (defaultMessageTimeToLive != null) {
                options.setDefaultMessageTimeToLive(defaultMessageTimeToLive);
            }
            if (deadLetteringOnMessageExpiration != null) {
                options.setDeadLetteringOnMessageExpiration(deadLetteringOnMessageExpiration);
            }
            return options;
        }

        /**
         * Writes onto existing queue properties the same non-null values that toCreateQueueOptions
         * copies, and leaves others untouched. A new field must be added to both methods to keep
         * creating and updating consistent.
         */
        public void updateQueueProperties(QueueProperties queueProperties) {
            if (maxDeliveryCount != null) {
                queueProperties.setMaxDeliveryCount(maxDeliveryCount);
            }
            if (lockDuration != null) {
                queueProperties.setLockDuration(lockDuration);
            }
            if (defaultMessageTimeToLive != null) {
                queueProperties.setDefaultMessageTimeToLive(defaultMessageTimeToLive);
            }
            if (deadLetteringOnMessageExpiration != null) {
                queueProperties.setDeadLetteringOnMessageExpiration(deadLetteringOnMessageExpiration);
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
