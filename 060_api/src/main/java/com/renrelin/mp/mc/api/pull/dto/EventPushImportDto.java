/*
 * Flattens one event push, together with its event type, event, channel and message template, into
 * a single row of strings for moving pushes between environments. Every field is a String,
 * including the four statuses, and the row has no ids. Related records are described only by name,
 * code and their own fields, so a row holds no keys tied to a particular environment. Each row
 * carries exactly one event type, one event, one channel and one template. EventPushExportDto
 * extends it with the channel id.
 */
package com.renrelin.mp.mc.api.pull.dto;

/**
 * 事件推送环境迁移导入行
 *
 */
public class EventPushImportDto {

    /**
     * 推送名称
     */
    private String name;

    /**
     * 备注
     */
    private String remark;

    /**
     * 推送状态
     */
    private String status;

    /**
     * 事件类型名称
     */
    private String eventTypeName;

    /**
     * 事件类型编码
     */
    private String eventTypeCode;

    /**
     * 事件类型状态
     */
    private String eventTypeStatus;

    /**
     * 事件名称
     */
    private String eventName;

    /**
     * 事件编码
     */
    private String eventCode;

    /**
     * 事件状态
     */
    private String eventStatus;

    /**
     * 渠道编码
     */
    private String channelCode;

    /**
     * 渠道类型
     */
    private String channelType;

    /**
     * 渠道名称
     */
    private String channelName;

    /**
     * 渠道账号
     */
    private String channelAccount;

    /**
     * 渠道配置信息
     */
    private String channelConfigInfo;

    /**
     * 消息模板名称
     */
    private String templateName;

    /**
     * 消息模板编码
     */
    private String templateCode;

    /**
     * 消息模板跳转链接
     */
    private String templateActionUrls;

    /**
     * 消息模板标题
     */
    private String templateTitle;

    /**
     * 消息模板内容
     */
    private String templateContent;

    /**
     * 消息模板状态
     */
    private String templateStatus;

    /**
     * Name of the push itself, distinct from eventName and templateName further down.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The push's own status. The event type, event and template each keep a separate status, so
     * four statuses travel in one row.
     */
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

    /**
     * Codes for the event type, event, channel and template are what a row has in place of keys.
     */
    public String getEventTypeCode() {
        return eventTypeCode;
    }

    public void setEventTypeCode(String eventTypeCode) {
        this.eventTypeCode = eventTypeCode;
    }

    public String getEventTypeStatus() {
        return eventTypeStatus;
    }

    public void setEventTypeStatus(String eventTypeStatus) {
        this.eventTypeStatus = eventTypeStatus;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(String eventStatus) {
        this.eventStatus = eventStatus;
    }

    /**
     * The channel is described by code, type, name, account and config info; only the export
     * subclass also writes channelId.
     */
    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelAccount() {
        return channelAccount;
    }

    public void setChannelAccount(String channelAccount) {
        this.channelAccount = channelAccount;
    }

    /**
     * Channel configuration as one opaque String; this class does not define its layout.
     */
    public String getChannelConfigInfo() {
        return channelConfigInfo;
    }

    public void setChannelConfigInfo(String channelConfigInfo) {
        this.channelConfigInfo = channelConfigInfo;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    /**
     * Only the single actionUrls string is carried. The PC and H5 links and the multi-endpoint
     * switch of MessageTemplateRespDto have no field in this row.
     */
    public String getTemplateActionUrls() {
        return templateActionUrls;
    }

    public void setTemplateActionUrls(String templateActionUrls) {
        this.templateActionUrls = templateActionUrls;
    }

    public String getTemplateTitle() {
        return templateTitle;
    }

    public void setTemplateTitle(String templateTitle) {
        this.templateTitle = templateTitle;
    }

    /**
     * Template content travels as plain text; the variable mappings of MessageTemplateRespDto have
     * no field here.
     */
    public String getTemplateContent() {
        return templateContent;
    }

    public void setTemplateContent(String templateContent) {
        this.templateContent = templateContent;
    }

    public String getTemplateStatus() {
        return templateStatus;
    }

    public void setTemplateStatus(String templateStatus) {
        this.templateStatus = templateStatus;
    }
}
