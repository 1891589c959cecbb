/*
 * Fixes the receiver type to ThirdBindingReceiveReqDto and adds a message type, stored as a plain
 * string that nothing here checks against TEXT-CARD or TEXT.
 */
package com.renrelin.mp.mc.api.push.dto.req.handle.single;

import com.renrelin.mp.mc.api.push.dto.req.handle.ThirdBindingReceiveReqDto;

/**
 * 企业微信单个消息推送请求
 *
 */
public class WechatCpMessageSingleHandleReqDto extends MessageSingleHandleReqDto<ThirdBindingReceiveReqDto> {

    /**
     * 消息类型，见 MessageType：TEXT-CARD=文本卡片，TEXT=文本
     */
    private String messageType;

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }
}
