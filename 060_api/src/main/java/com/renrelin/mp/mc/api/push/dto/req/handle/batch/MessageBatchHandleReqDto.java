/*
 * Holds one inherited title and content plus a list of receivers of type T, so a single request
 * reaches every entry; T may be a channel receiver such as MailMessageHandleReceiveReqDto.
 */
package com.renrelin.mp.mc.api.push.dto.req.handle.batch;

import com.renrelin.mp.mc.api.push.dto.req.handle.MessageHandleContentReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.MessageHandleReceiveReqDto;

import java.util.List;

/**
 * 批量消息推送请求：同一内容发送给多个接收人
 *
 */
public class MessageBatchHandleReqDto<T extends MessageHandleReceiveReqDto> extends MessageHandleContentReqDto {

    /**
     * 接收人列表
     */
    private List<T> receiveList;

    public List<T> getReceiveList() {
        return receiveList;
    }

    public void setReceiveList(List<T> receiveList) {
        this.receiveList = receiveList;
    }
}
