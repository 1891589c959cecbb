/*
 * Adapts a RocketMQ listener container to the client's concurrent listener interface and also
 * holds the static helpers that the orderly listener reuses. The helpers check the container type:
 * an EventRocketMQListenerContainer is used directly, and any other container is cast to
 * DefaultRocketMQListenerContainer.
 */
package com.renrelin.mp.bc.event.service.rocketmq;

import java.util.List;

import org.apache.rocketmq.client.consumer.listener.ConsumeConcurrentlyContext;
import org.apache.rocketmq.client.consumer.listener.ConsumeConcurrentlyStatus;
import org.apache.rocketmq.client.consumer.listener.MessageListenerConcurrently;
import org.apache.rocketmq.common.message.MessageExt;
import org.apache.rocketmq.spring.support.DefaultRocketMQListenerContainer;
import org.apache.rocketmq.spring.support.RocketMQListenerContainer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 并发消费：逐条交给容器处理，处理失败时按容器的 delayLevelWhenNextConsume 稍后重新消费
 */
public class RocketMQMessageListenerConcurrently implements MessageListenerConcurrently {

    private static final Logger logger = LoggerFactory.getLogger(RocketMQMessageListenerConcurrently.class);

    private final RocketMQListenerContainer container;

    public RocketMQMessageListenerConcurrently(RocketMQListenerContainer container) {
        this.container = container;
    }

    @Override
    public ConsumeConcurrentlyStatus consumeMessage(List<MessageExt> msgs, ConsumeConcurrentlyContext context) {
        // Messages are handled in batch order, and the first failure ends the loop.
        for (MessageExt messageExt : msgs) {
            try {
                handleMessage(container, messageExt);
            } catch (Exception e) {
                logger.warn("consume message failed. messageId:{}, topic:{}, reconsumeTimes:{}",
                        messageExt.getMsgId(), messageExt.getTopic(), messageExt.getReconsumeTimes(), e);
                // The container's delay level is copied onto the context so the retry waits as
                // configured; a level of 0 leaves the choice to the broker.
                context.setDelayLevelWhenNextConsume(delayLevelWhenNextConsume(container));
                // RECONSUME_LATER covers the whole batch: if the second of three messages fails,
                // all three are delivered again, including the first one that already succeeded,
                // so handlers must tolerate repeats.
                return ConsumeConcurrentlyStatus.RECONSUME_LATER;
            }
        }
        return ConsumeConcurrentlyStatus.CONSUME_SUCCESS;
    }

    /**
     * A container of any other type fails the cast with ClassCastException, which consumeMessage
     * catches and treats as a failed message.
     */
    static void handleMessage(RocketMQListenerContainer container, MessageExt messageExt) throws Exception {
        if (container instanceof EventRocketMQListenerContainer eventContainer) {
            eventContainer.handleMessage(messageExt);
        } else {
            ((DefaultRocketMQListenerContainer) container).handleMessage(messageExt);
        }
    }

    /**
     * Supplies the delay level for a retry after concurrent consumption fails.
     */
    static int delayLevelWhenNextConsume(RocketMQListenerContainer container) {
        if (container instanceof EventRocketMQListenerContainer eventContainer) {
            return eventContainer.getDelayLevelWhenNextConsume();
        }
        return ((DefaultRocketMQListenerContainer) container).getDelayLevelWhenNextConsume();
    }

    /**
     * Used only by the orderly listener to find out how long to suspend a queue after a failure.
     */
    static long suspendCurrentQueueTimeMillis(RocketMQListenerContainer container) {
        if (container instanceof EventRocketMQListenerContainer eventContainer) {
            return eventContainer.getSuspendCurrentQueueTimeMillis();
        }
        return ((DefaultRocketMQListenerContainer) container).getSuspendCurrentQueueTimeMillis();
    }
}
