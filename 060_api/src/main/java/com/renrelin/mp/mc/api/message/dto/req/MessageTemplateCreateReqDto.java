/*
 * Carries what is needed to create a message template: its identity, event type, channel, jump
 * links, title and body, activation mode after audit, an external template id and a list of
 * variable mappings. It is a plain bean whose setters store values as given, and it performs no
 * checks of its own on required fields or allowed values.
 */
package com.renrelin.mp.mc.api.message.dto.req;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 消息模板创建dto
 *
 */
@Schema(title = "消息模板创建dto")
public class MessageTemplateCreateReqDto {
    /**
     * The create request has an id field, and nothing in this class requires it to be null or set.
     */
    @Schema(title = "主键")
    private Long id;

    @Schema(title = "消息模板编码")
    private String code;

    @Schema(title = "消息模板名称")
    private String name;

    @Schema(title = "事件类型id")
    private Long eventTypeId;

    /**
     * Describes the channel in two ways, by type code and by id. The bean does not tie the two
     * together.
     */
    @Schema(title = "渠道类型编码")
    private String channelType;

    @Schema(title = "渠道id")
    private Long channelId;

    /**
     * Holds one general link string. Nothing in this class chooses between it and the per-endpoint
     * PC and H5 links below.
     */
    @Schema(title = "消息跳转链接")
    private String actionUrls;

    @Schema(title = "pc端跳转链接")
    private String pcActionUrls;

    @Schema(title = "h5端跳转链接")
    private String h5ActionUrls;

    @Schema(title = "标题")
    private String title;

    @Schema(title = "模板内容")
    private String content;

    /**
     * Accepts any string. The schema title names AUTO and MANUAL as the values.
     */
    @Schema(title = "审核成功启用开关：AUTO=自动启动，MANUAL=手动启动")
    private String auditSuccessEnable;

    @Schema(title = "外部模板id")
    private String outerTemplateId;

    /**
     * Each element pairs an external variable code with template content. The setter keeps the
     * caller's list reference, and it stores a null or an empty list as given.
     */
    @Schema(title = "消息模板变量映射")
    private List<MessageTemplateVariableMappingCreateReqDto> variableMappingList;

    /**
     * The values TEXT-CARD and TEXT match the constants in MessageType, but the field is a plain
     * string and also accepts other values.
     */
    @Schema(title = "消息类型;TEXT-CARD：卡片、TEXT：普通文本")
    private String messageType;

    /**
     * Boxed Boolean, so it can be true, false, or null when the caller leaves it unset.
     */
    @Schema(title = "是否支持多端跳转")
    private Boolean enableMultiEndpointActionUrl;

    public Boolean getEnableMultiEndpointActionUrl() {
        return enableMultiEndpointActionUrl;
    }

    public void setEnableMultiEndpointActionUrl(Boolean enableMultiEndpointActionUrl) {
        this.enableMultiEndpointActionUrl = enableMultiEndpointActionUrl;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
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

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getActionUrls() {
        return actionUrls;
    }

    public void setActionUrls(String actionUrls) {
        this.actionUrls = actionUrls;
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

    public List<MessageTemplateVariableMappingCreateReqDto> getVariableMappingList() {
        return variableMappingList;
    }

    public void setVariableMappingList(List<MessageTemplateVariableMappingCreateReqDto> variableMappingList) {
        this.variableMappingList = variableMappingList;
    }
}
