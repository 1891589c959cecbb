/*
 * Message content for a single send with one recipient of type T. Subclasses fix T for each
 * channel, for example SmsMessageHandleReceiveReqDto for SMS and ThirdBindingReceiveReqDto for
 * FeiShu.
 */
package com.renrelin.mp.mc.api.push.dto.req.handle.single;

import com.renrelin.mp.mc.api.push.dto.req.handle.MessageHandleContentReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.MessageHandleReceiveReqDto;

/**
 * @desc : 单条消息推送基础类
 */
public class MessageSingleHandleReqDto<T extends MessageHandleReceiveReqDto> extends MessageHandleContentReqDto {
    /**
     * 接受消息用户对象
     */
    private T    receiver;

    public T getReceiver() {
        return this.receiver;
    }

    /**
     * Accepts null; this method does not check it.
     */
    public void setReceiver(T receiver) {
        this.receiver = receiver;
    }
}
