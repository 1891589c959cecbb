/*
 * Adapts a listener container to the client's orderly listener interface, reusing the dispatch and
 * retry-setting helpers of the concurrent listener.
 */
package com.renrelin.mp.bc.event.service.rocketmq;

import java.util.List;

import org.apache.rocketmq.client.consumer.listener.ConsumeOrderlyContext;
import org.apache.rocketmq.client.consumer.listener.ConsumeOrderlyStatus;
import org.apache.rocketmq.client.consumer.listener.MessageListenerOrderly;
import org.apache.rocketmq.common.message.MessageExt;
import org.apache.rocketmq.spring.support.RocketMQListenerContainer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 顺序消费：逐条交给容器处理，处理失败时挂起当前队列 suspendCurrentQueueTimeMillis 后重试
 */
public class RocketMQMessageListenerOrderly implements MessageListenerOrderly {

    private static final Logger logger = LoggerFactory.getLogger(RocketMQMessageListenerOrderly.class);

    private final RocketMQListenerContainer container;

    public RocketMQMessageListenerOrderly(RocketMQListenerContainer container) {
        this.container = container;
    }

    @Override
    public ConsumeOrderlyStatus consumeMessage(List<MessageExt> msgs, ConsumeOrderlyContext context) {
        // Handles messages in order and stops at the first failure, so later messages are never
        // processed ahead of a failed one.
        for (MessageExt messageExt : msgs) {
            try {
                RocketMQMessageListenerConcurrently.handleMessage(container, messageExt);
            } catch (Exception e) {
                logger.warn("consume message failed. messageId:{}, topic:{}, reconsumeTimes:{}",
                        messageExt.getMsgId(), messageExt.getTopic(), messageExt.getReconsumeTimes(), e);
                // Suspends the queue for the container's setting, 1000 ms by default for
                // EventRocketMQListenerContainer, and then the same messages are retried in order
                // while later messages in that queue wait.
                context.setSuspendCurrentQueueTimeMillis(
                        RocketMQMessageListenerConcurrently.suspendCurrentQueueTimeMillis(container));
                return ConsumeOrderlyStatus.SUSPEND_CURRENT_QUEUE_A_MOMENT;
            }
        }
        return ConsumeOrderlyStatus.SUCCESS;
    }
}
