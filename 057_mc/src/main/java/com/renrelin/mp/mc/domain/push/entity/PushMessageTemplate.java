/*
 * Binds a message template to a push, one row per binding, in table mc_push_message_template with
 * logic delete. Each row carries the push type and push id, a sort value, the channel type and
 * channel id, the internal message template id and an external template id. convertDto copies the
 * row into the response DTO.
 */
package com.renrelin.mp.mc.domain.push.entity;

import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.mc.api.push.dto.resp.PushMessageTemplateRespDto;

/**
 * 事件推送、定时消息推送消息模板绑定表
 *
 */
@Table(name = "mc_push_message_template")
@LogicDelete
public class PushMessageTemplate extends BusinessEntityWithAppInstance {

    /**
     * 推送类型，PushTypeEnum
     */
    private String pushType;

    /**
     * 推送类型id
     */
    private Long pushId;

    /**
     * 排序
     */
    private Integer sort;

    /**
     * 通道类型,MessageChannelEnum
     */
    private String channelType;
    
    /**
     * 渠道ID
     */
    private Long channelId;

    /**
     * 消息模板id
     */
    private Long messageTemplateId;

    /**
     * 外部模板id
     */
    private String outerTemplateId;

    /**
     * pushType and channelType are plain strings; the field comments point to PushTypeEnum and
     * MessageChannelEnum, but nothing here checks the values against them.
     */
    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public Long getPushId() {
        return pushId;
    }

    public void setPushId(Long pushId) {
        this.pushId = pushId;
    }

    /**
     * sort is a boxed Integer and may be null; this class applies no ordering itself.
     */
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

    public String getOuterTemplateId() {
        return outerTemplateId;
    }

    public void setOuterTemplateId(String outerTemplateId) {
        this.outerTemplateId = outerTemplateId;
    }

    public PushMessageTemplateRespDto convertDto() {
        PushMessageTemplateRespDto pushMessageTemplateRespDto = new PushMessageTemplateRespDto();
        // The DTO holds only what the property copy transfers; no field, including the id, is set
        // afterwards.
        BeanUtils.copyProperties(pushMessageTemplateRespDto, this);
        return pushMessageTemplateRespDto;
    }
}
