/*
 * Describes one push template entry as a query returns it: a sort number, the channel's type, id
 * and name, the message template's id and name, and an external template id. The Swagger @Schema
 * annotation names the class for OpenAPI documentation. Every field is a wrapper or String that
 * may be null and is read and written through plain accessors.
 */
package com.renrelin.mp.mc.api.push.dto.resp;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * @desc : 推送消息模版查询返回基础对象
 */
@Schema(title = "推送消息模版表查询返回对象")
public class PushMessageTemplateRespDto {
    /**
     * 排序号
     */
    private Integer sort;
    /**
     * 渠道类型
     */
    private String channelType;
    /**
     * 渠道标识
     */
    private Long   channelId;
    /**
     * 渠道名称
     */
    private String channelName;
    /**
     * 消息模板标识
     */
    private Long   messageTemplateId;
    /**
     * 消息模版名称
     */
    private String messageTemplateName;
    /**
     * 外部模板标识
     */
    private String outerTemplateId;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getMessageTemplateName() {
        return messageTemplateName;
    }

    public void setMessageTemplateName(String messageTemplateName) {
        this.messageTemplateName = messageTemplateName;
    }

    /**
     * sort is an Integer and may be null, so code that orders entries by it has to handle null
     * values.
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

    /**
     * channelId and channelName are separate fields, and setting one does not update the other.
     */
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

    /**
     * Unlike the Long ids in this class, outerTemplateId is a String, so any identifier text can
     * be stored here.
     */
    public String getOuterTemplateId() {
        return outerTemplateId;
    }

    public void setOuterTemplateId(String outerTemplateId) {
        this.outerTemplateId = outerTemplateId;
    }
}
