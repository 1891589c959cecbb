/*
 * Carries the sender-side settings of a message submission. These are the instance id, the
 * template code and the resolved template object, an anti-harassment switch with its rule object,
 * the sender's id and name, app, PC and H5 jump addresses, and a free-form config string. Every
 * field is a plain reference set and read through accessors. Nothing in the class keeps related
 * fields consistent, such as the code and the template or the switch and the rule.
 * MailMessageHandleReqDto extends it without adding members.
 */
package com.renrelin.mp.mc.api.push.dto.req.handle;

import com.renrelin.mp.mc.api.message.dto.resp.MessageTemplateRespDto;
import com.renrelin.mp.mc.api.push.dto.resp.AntiHarassmentRespDto;

/**
 * @desc :原始混合消息提交
 */
public class MessageHandleReqDto {
    /**
     * 实例标识
     */
    private Long instanceId;
    /**
     * 消息模板编码
     */
    private String messageTemplateCode;
    /**
     * 模板内容
     */
    private MessageTemplateRespDto messageTemplate;
    /**
     * 是否启用防刷
     */
    private String harassmentEnable;
    /**
     * 防刷规则对象
     */
    private AntiHarassmentRespDto antiHarassment;
    /**
     * 发送人id
     */
    private Long   senderId;
    /**
     * 发送人姓名
     */
    private String senderName;
    /**
     * APP端跳转地址
     */
    private String actionUrl;
    /**
     * PC端跳转地址
     */
    private String pcActionUrls;
    /**
     * H5端跳转地址
     */
    private String h5ActionUrls;

    /**
     * The config string is stored and returned as given; this class does not check its format.
     */
    private String configInfo;

    public String getH5ActionUrls() {
        return h5ActionUrls;
    }

    public void setH5ActionUrls(String h5ActionUrls) {
        this.h5ActionUrls = h5ActionUrls;
    }

    public String getPcActionUrls() {
        return pcActionUrls;
    }

    public void setPcActionUrls(String pcActionUrls) {
        this.pcActionUrls = pcActionUrls;
    }

    public Long getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(Long instanceId) {
        this.instanceId = instanceId;
    }

    public String getMessageTemplateCode() {
        return messageTemplateCode;
    }

    public void setMessageTemplateCode(String messageTemplateCode) {
        this.messageTemplateCode = messageTemplateCode;
    }

    /**
     * messageTemplate and messageTemplateCode are separate fields, and setting one does not update
     * the other.
     */
    public MessageTemplateRespDto getMessageTemplate() {
        return messageTemplate;
    }

    public void setMessageTemplate(MessageTemplateRespDto messageTemplate) {
        this.messageTemplate = messageTemplate;
    }

    /**
     * harassmentEnable is a String, not a Boolean, so its on and off values are whatever text is
     * passed in; this class does not parse it.
     */
    public String getHarassmentEnable() {
        return harassmentEnable;
    }

    public void setHarassmentEnable(String harassmentEnable) {
        this.harassmentEnable = harassmentEnable;
    }

    /**
     * The rule object is independent of harassmentEnable, and setting one does not set or clear
     * the other.
     */
    public AntiHarassmentRespDto getAntiHarassment() {
        return antiHarassment;
    }

    public void setAntiHarassment(AntiHarassmentRespDto antiHarassment) {
        this.antiHarassment = antiHarassment;
    }

    public Long getSenderId() {
        return senderId;
    }

    public void setSenderId(Long senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    /**
     * actionUrl is the app-side address; the PC and H5 addresses are kept in their own fields.
     */
    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getConfigInfo() {
        return configInfo;
    }

    public void setConfigInfo(String configInfo) {
        this.configInfo = configInfo;
    }
}
