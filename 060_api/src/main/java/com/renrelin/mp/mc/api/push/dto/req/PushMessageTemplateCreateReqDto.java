/*
 * Describes one reach channel of a push: its position, channel type, channel id and the message
 * template to send through it. EventPushCreateReqDto carries a list of these in
 * pushMessageTemplateList.
 */
package com.renrelin.mp.mc.api.push.dto.req;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "推送消息模版表创建对象")
public class PushMessageTemplateCreateReqDto {

    /**
     * Position of this channel in that list. It is boxed, so it is null when unset, and nothing
     * here keeps sort values unique.
     */
    private Integer sort;

    private String channelType;

    private Long channelId;

    /**
     * 消息模版 id
     */
    private Long messageTemplateId;

    public PushMessageTemplateCreateReqDto() {
    }

    /**
     * Fills all four fields in one call. The no-argument constructor above leaves every field
     * null, so they can be set later through the setters.
     */
    public PushMessageTemplateCreateReqDto(
            Integer sort, String channelType, Long channelId, Long messageTemplateId) {
        this.sort = sort;
        this.channelType = channelType;
        this.channelId = channelId;
        this.messageTemplateId = messageTemplateId;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public Long getMessageTemplateId() {
        return messageTemplateId;
    }

    public void setMessageTemplateId(Long messageTemplateId) {
        this.messageTemplateId = messageTemplateId;
    }
}
