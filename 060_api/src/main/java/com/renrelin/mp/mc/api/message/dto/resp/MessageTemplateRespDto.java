/*
 * Describes a message template as returned to callers: the event type and channel it serves, its
 * title and template content, the links a message opens, and its variable mappings. Unlike the
 * event and variable responses, it does not extend a create DTO, so every field, including id, is
 * declared here. variableMappingList nests MessageTemplateVariableMappingRespDto entries.
 * MessageTemplateQueryReqDto filters on the same code, name, eventTypeId, channelType, channelId
 * and status fields.
 */
package com.renrelin.mp.mc.api.message.dto.resp;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;

/**
 * 消息模板返回dto
 *
 */
@Schema(title = "消息模板返回dto")
public class MessageTemplateRespDto {

    @Schema(title = "主键")
    private Long id;

    @Schema(title = "消息模板编码")
    private String code;

    @Schema(title = "消息模板名称")
    private String name;

    /**
     * The event type is carried as an id paired with its name, matching eventTypeId and
     * eventTypeName in MessageAddReqDto.
     */
    @Schema(title = "事件类型id")
    private Long eventTypeId;

    @Schema(title = "事件类型名称")
    private String eventTypeName;

    /**
     * The channel is given three ways: type code, id and name. MessageAddReqDto carries the same
     * three.
     */
    @Schema(title = "渠道类型编码")
    private String channelType;

    @Schema(title = "渠道id")
    private Long channelId;

    @Schema(title = "渠道名称")
    private String channelName;

    /**
     * Content type of the template body as a free String; this class lists no allowed values.
     */
    @Schema(title = "内容类型")
    private String mimeType;

    /**
     * Generic links come first, then separate PC and H5 links. enableMultiEndpointActionUrl is the
     * switch whose schema text says whether links for several endpoints are supported.
     */
    @Schema(title = "消息跳转链接")
    private String actionUrls;

    @Schema(title = "pc端跳转链接")
    private String pcActionUrls;

    @Schema(title = "h5端跳转链接")
    private String h5ActionUrls;

    /**
     * A Boolean wrapper, so besides true and false it can be null; a reader has to decide what
     * null means.
     */
    @Schema(title = "是否支持多端跳转")
    private Boolean enableMultiEndpointActionUrl;

    @Schema(title = "标题")
    private String title;

    @Schema(title = "模板内容")
    private String content;

    /**
     * Only TEXT-CARD (card) and TEXT (plain text) are documented. As in the other DTOs, the value
     * is a plain String.
     */
    @Schema(title = "消息类型;TEXT-CARD：卡片、TEXT：普通文本")
    private String messageType;

    /**
     * AUTO or MANUAL; per its schema text, this decides whether the template is started
     * automatically or by hand once an audit succeeds.
     */
    @Schema(title = "审核成功启用开关：AUTO=自动启动，MANUAL=手动启动")
    private String auditSuccessEnable;

    /**
     * A String, unlike the Long ids elsewhere in this class.
     */
    @Schema(title = "外部模板id")
    private String outerTemplateId;

    @Schema(title = "消息模板变量映射")
    private List<MessageTemplateVariableMappingRespDto> variableMappingList;

    /**
     * Holds ENABLE or DISABLE, the same strings MessageTemplateQueryReqDto filters on.
     */
    @Schema(title = "状态：DISABLE=禁用，ENABLE=启用")
    private String status;

    @Schema(title = "更新人")
    private String lastModifiedUserName;

    @Schema(title = "更新时间")
    private Date lastModifiedTime;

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

    public String getEventTypeName() {
        return eventTypeName;
    }

    public void setEventTypeName(String eventTypeName) {
        this.eventTypeName = eventTypeName;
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

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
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

    public List<MessageTemplateVariableMappingRespDto> getVariableMappingList() {
        return variableMappingList;
    }

    public void setVariableMappingList(List<MessageTemplateVariableMappingRespDto> variableMappingList) {
        this.variableMappingList = variableMappingList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastModifiedUserName() {
        return lastModifiedUserName;
    }

    public void setLastModifiedUserName(String lastModifiedUserName) {
        this.lastModifiedUserName = lastModifiedUserName;
    }

    public Date getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(Date lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }
}
