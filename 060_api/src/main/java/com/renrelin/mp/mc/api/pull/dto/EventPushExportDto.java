package com.renrelin.mp.mc.api.pull.dto;

/**
 * 事件推送环境迁移导出行
 *
 */
public class EventPushExportDto {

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
     * 渠道id
     */
    private Long channelId;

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

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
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
