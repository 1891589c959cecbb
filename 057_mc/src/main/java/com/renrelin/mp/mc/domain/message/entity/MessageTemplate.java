/*
 * Holds a message template mapped to mc_message_template, linking an event type to a channel with
 * content, link settings and a status. fromImport sets the code and then calls modifyByImport,
 * which both paths share. An import therefore writes only name, actionUrls, title, content,
 * status, eventTypeId, channelType and channelId. mimeType, pcActionUrls, h5ActionUrls,
 * enableMultiEndpointActionUrl, messageType, auditSuccessEnable and outerTemplateId stay null on a
 * new template and keep their values on re-import. eventTypeName and channelName are @IgnoreField,
 * so convertDto carries them only if they were set on the instance first.
 */
package com.renrelin.mp.mc.domain.message.entity;

import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.annotation.query.IgnoreField;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.mc.api.message.dto.resp.MessageTemplateRespDto;
import com.renrelin.mp.mc.api.pull.dto.EventPushImportDto;
import com.renrelin.mp.mc.domain.event.entity.EventType;

/**
 * @Description 消息模板 实体
 */
@Table(name = "mc_message_template")
@LogicDelete
public class MessageTemplate extends BusinessEntityWithAppInstance {

    /**
     * 消息模板编码
     */
    private String code;

    /**
     * 消息模板名称
     */
    private String name;

    /**
     * 事件类型id
     */
    private Long eventTypeId;

    /**
     * 渠道类型编码
     */
    private String channelType;

    /**
     * 渠道id
     */
    private Long channelId;

    /**
     * 内容类型
     */
    private String mimeType;

    /**
     * 消息跳转链接
     */
    private String actionUrls;

    /**
     * pc端跳转链接
     */
    private String pcActionUrls;

    /**
     * h5端跳转链接
     */
    private String h5ActionUrls;

    /**
     * 是否支持多端跳转
     */
    private Boolean enableMultiEndpointActionUrl;

    /**
     * 标题
     */
    private String title;

    /**
     * 模板内容
     */
    private String content;

    /**
     * 消息类型;TEXT-CARD：卡片、TEXT：普通文本
     */
    private String messageType;

    /**
     * 审核成功启用开关：AUTO=自动启动，MANUAL=手动启动
     */
    private String auditSuccessEnable;

    /**
     * 外部模板id
     */
    private String outerTemplateId;

    /**
     * 状态：DISABLE=禁用，ENABLE=启用
     */
    private String status;

    /**
     * 事件类型名称, 不入库
     */
    @IgnoreField
    private String eventTypeName;

    /**
     * 渠道名称, 不入库
     */
    @IgnoreField
    private String channelName;

    /**
     * 根据导入对象创建
     *
     * @param importDto 导入dto
     * @param eventType 事件类型
     * @param channel   渠道
     * @return MessageTemplate
     */
    public static MessageTemplate fromImport(EventPushImportDto importDto, EventType eventType, ChannelExternalRespDto channel) {
        MessageTemplate messageTemplate = new MessageTemplate();
        // The code comes from getTemplateCode only here, so re-importing over an existing template
        // never changes its code.
        messageTemplate.setCode(importDto.getTemplateCode());
        messageTemplate.modifyByImport(importDto, eventType, channel);
        return messageTemplate;
    }

    /**
     * 根据导入对象修改
     *
     * @param importDto 导入dto
     * @param eventType 事件类型
     * @param channel   渠道
     */
    public void modifyByImport(EventPushImportDto importDto, EventType eventType, ChannelExternalRespDto channel) {
        // Of the three link fields, only actionUrls follows the import; pcActionUrls and
        // h5ActionUrls are left as they were.
        this.name = importDto.getTemplateName();
        this.actionUrls = importDto.getTemplateActionUrls();
        this.title = importDto.getTemplateTitle();
        this.content = importDto.getTemplateContent();
        this.status = importDto.getTemplateStatus();
        // eventType and channel are read only after the five import fields are written. A null for
        // either throws NullPointerException and leaves name, actionUrls, title, content and
        // status already changed. The event type id is read once, at call time.
        this.eventTypeId = eventType.getId();
        // channelType and channelId both come from the same channel object, so the stored pair
        // always describes one channel.
        this.channelType = channel.getChannelType();
        this.channelId = channel.getId();
    }

    /**
     * 转换为返回dto
     *
     * @return MessageTemplateRespDto
     */
    public MessageTemplateRespDto convertDto() {
        MessageTemplateRespDto messageTemplateRespDto = new MessageTemplateRespDto();
        BeanUtils.copyProperties(messageTemplateRespDto, this);
        // The id is set explicitly after the copy, so the dto's id always comes from getId().
        messageTemplateRespDto.setId(this.getId());
        return messageTemplateRespDto;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(Long eventTypeId) {
        this.eventTypeId = eventTypeId;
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

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getActionUrls() {
        return actionUrls;
    }

    public void setActionUrls(String actionUrls) {
        this.actionUrls = actionUrls;
    }

    public String getPcActionUrls() {
        return pcActionUrls;
    }

    public void setPcActionUrls(String pcActionUrls) {
        this.pcActionUrls = pcActionUrls;
    }

    public String getH5ActionUrls() {
        return h5ActionUrls;
    }

    public void setH5ActionUrls(String h5ActionUrls) {
        this.h5ActionUrls = h5ActionUrls;
    }

    /**
     * This Boolean may be null, for example on any template created by fromImport. Using it
     * directly in a condition unboxes it and throws NullPointerException.
     */
    public Boolean getEnableMultiEndpointActionUrl() {
        return enableMultiEndpointActionUrl;
    }

    public void setEnableMultiEndpointActionUrl(Boolean enableMultiEndpointActionUrl) {
        this.enableMultiEndpointActionUrl = enableMultiEndpointActionUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getAuditSuccessEnable() {
        return auditSuccessEnable;
    }

    public void setAuditSuccessEnable(String auditSuccessEnable) {
        this.auditSuccessEnable = auditSuccessEnable;
    }

    public String getOuterTemplateId() {
        return outerTemplateId;
    }

    public void setOuterTemplateId(String outerTemplateId) {
        this.outerTemplateId = outerTemplateId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEventTypeName() {
        return eventTypeName;
    }

    public void setEventTypeName(String eventTypeName) {
        this.eventTypeName = eventTypeName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
