/*
 * A RocketMQ consume hook that copies a message's user properties into ServiceContext as
 * attachments before consumption and clears the context afterwards.
 */
package com.renrelin.mp.bc.event.service.rocketmq;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.UrlCoderUtil;

import java.util.List;
import java.util.Set;

import org.apache.rocketmq.client.hook.ConsumeMessageContext;
import org.apache.rocketmq.client.hook.ConsumeMessageHook;
import org.apache.rocketmq.common.message.MessageExt;

/**
 * 消费前将消息属性（发送方上下文）放入 ServiceContext，消费后清除
 */
public class ServiceContextConsumeMessageHook implements ConsumeMessageHook {

    /** rocketmq 自身的消息属性，不放入上下文 */
    private static final Set<String> IGNORE_PROPERTIES = Set.of("CONSUME_START_TIME", "MIN_OFFSET", "MAX_OFFSET",
            "UNIQ_KEY", "WAIT", "TAGS", "KEYS", "contentType", "timestamp", "id", "REAL_TOPIC", "REAL_QID",
            "RECONSUME_TIME", "MAX_RECONSUME_TIMES", "DELAY", "TRAN_MSG", "PGROUP", "CLUSTER");

    @Override
    public String hookName() {
        // The fixed name under which the RocketMQ client identifies this hook.
        return "serviceContextConsumeMessageHook";
    }

    @Override
    public void consumeMessageBefore(ConsumeMessageContext context) {
        // Clears the context first, so attachments left on the consuming thread by earlier work
        // cannot leak into this message, even when the batch turns out to be empty.
        ServiceContext.removeContext();
        List<MessageExt> msgList = context.getMsgList();
        if (msgList == null || msgList.isEmpty()) {
            return;
        }
        // 一批消息使用第一条消息的上下文
        msgList.get(0).getProperties().forEach((name, value) -> {
            if (!IGNORE_PROPERTIES.contains(name)) {
                // Names are stored unchanged and each value is passed through UrlCoderUtil.decoder
                // before it is set as an attachment.
                ServiceContext.getContext().setAttachment(name, UrlCoderUtil.decoder(value));
            }
        });
    }

    @Override
    public void consumeMessageAfter(ConsumeMessageContext context) {
        // Clears the context after every consumption, so the thread starts clean for the next
        // batch.
        ServiceContext.removeContext();
    }
}
