/*
 * Event DTO that carries a channel type together with a list of items to pull, each a
 * MessagePullDto or a subclass of it, and is annotated with the topic name
 * MESSAGE_PULL_NOTICE_TOPIC. Both fields are set through the two-argument constructor or the
 * setters, and the no-argument constructor leaves them null.
 */
package com.renrelin.mp.mc.api.pull.dto;

import com.renrelin.mp.bc.common.enums.ChannelTypeEnum;
import com.renrelin.mp.bc.event.FrameworkEvent;
import com.renrelin.mp.bc.event.anotation.TopicName;

import java.util.Date;
import java.util.List;

/**
 * 消息拉取事件dto
 */

@TopicName("MESSAGE_PULL_NOTICE_TOPIC")
public class MessagePullEventDto<T extends MessagePullDto> implements FrameworkEvent {

    /**
     * 通道类型
     */
    private ChannelTypeEnum channelTypeEnum;

    /**
     * 推送数据列表
     */
    private List<T> messagePullDtos;

    public MessagePullEventDto() {
    }

    public MessagePullEventDto(ChannelTypeEnum channelTypeEnum, List<T> messagePullDtos) {
        this.channelTypeEnum = channelTypeEnum;
        this.messagePullDtos = messagePullDtos;
    }

    public ChannelTypeEnum getChannelTypeEnum() {
        return channelTypeEnum;
    }

    public void setChannelTypeEnum(ChannelTypeEnum channelTypeEnum) {
        this.channelTypeEnum = channelTypeEnum;
    }

    public List<T> getMessagePullDtos() {
        return messagePullDtos;
    }

    public void setMessagePullDtos(List<T> messagePullDtos) {
        this.messagePullDtos = messagePullDtos;
    }

    /**
     * These FrameworkEvent overrides ignore their argument or return null, so the event id, send
     * time and finish time are not held by this event.
     */
    @Override
    public void setEventId(String eventId) {
    }

    @Override
    public String getEventId() {
        return null;
    }

    @Override
    public void setSendTime(Date sendTime) {
    }

    @Override
    public Date getSendTime() {
        return null;
    }

    @Override
    public void setFinishTime(Date finishTime) {
    }

    @Override
    public Date getFinishTime() {
        return null;
    }
}
