package com.renrelin.mp.bc.context.agent;

import com.renrelin.mp.bc.common.context.ServiceContext;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.rocketmq.client.consumer.listener.ConsumeConcurrentlyContext;
import org.apache.rocketmq.client.consumer.listener.ConsumeConcurrentlyStatus;
import org.apache.rocketmq.client.consumer.listener.MessageListenerConcurrently;
import org.apache.rocketmq.common.message.MessageExt;
import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Once the agent is installed, a RocketMQ listener loaded afterwards runs with the context the
 * message carries, and the context is cleared when it returns.
 */
class ContextAgentTest {

    @Test
    void rocketmqListenerSeesMessageContext() {
        ContextAgent.getInstance().install();

        MessageExt message = new MessageExt();
        message.putUserProperty("req.tenantId", "7");
        message.putUserProperty("req.userName", "%E5%BC%A0%E4%B8%89");
        AtomicReference<String> seen = new AtomicReference<>();
        // A local class is loaded only here, after install(), so the agent transforms it.
        class RecordingListener implements MessageListenerConcurrently {
            @Override
            public ConsumeConcurrentlyStatus consumeMessage(List<MessageExt> msgs, ConsumeConcurrentlyContext context) {
                ServiceContext serviceContext = ServiceContext.getContext();
                seen.set(serviceContext.getRequestTenantId() + ":" + serviceContext.getRequestUserName());
                return ConsumeConcurrentlyStatus.CONSUME_SUCCESS;
            }
        }
        new RecordingListener().consumeMessage(List.of(message), null);

        assertThat(seen.get()).isEqualTo("7:张三");
        assertThat(ServiceContext.getContext().getKeys()).isEmpty();
    }
}
