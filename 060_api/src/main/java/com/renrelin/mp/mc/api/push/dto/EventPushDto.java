/*
 * Event-push request, annotated with the topic name EVENT_PUSH_TOPIC, that names a tenant, an
 * instance and an event code. It can also carry a list of message template codes and a receiver
 * given as a user id, a user name or a receiver object. Template parameters and the mail and
 * message-type extras live in the paramsMap inherited from EventPushExtInfoDto. The NotNull and
 * NotBlank constraints take effect only when a Bean Validation validator checks the object.
 */
package com.renrelin.mp.mc.api.push.dto;

import com.renrelin.mp.bc.event.anotation.TopicName;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 事件推送dto
 *
 */
@TopicName("EVENT_PUSH_TOPIC")
public class EventPushDto extends EventPushExtInfoDto {

    /**
     * 租户id
     */
    @NotNull(message = "租户id不存在")
    private Long tenantId;

    /**
     * 实例id
     */
    @NotNull(message = "实例id不存在")
    private Long instanceId;

    /**
     * 事件编码
     */
    @NotBlank(message = "事件编码不存在")
    private String eventCode;

    /**
     * 消息模板编码列表
     */
    private List<String> messageTemplateCodes = new ArrayList<>();

    /**
     * 接收人用户id
     */
    private Long userId;

    /**
     * 接收人用户名
     */
    private String userName;

    /**
     * 接收对象
     */
    private String receiverObject;


    public EventPushDto() {
    }

    /**
     * Assigns the inherited paramsMap directly, replacing its default HashMap. Passing null leaves
     * it null, after which the parent's mail and message-type setters throw NullPointerException.
     * messageTemplateCodes stays an empty list and receiverObject stays null.
     */
    public EventPushDto(Long tenantId, Long instanceId, String eventCode, Long userId, String userName, Map<String, Object> paramsMap) {
        this.tenantId = tenantId;
        this.instanceId = instanceId;
        this.eventCode = eventCode;
        this.userId = userId;
        this.userName = userName;
        super.paramsMap = paramsMap;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public Long getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(Long instanceId) {
        this.instanceId = instanceId;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }


    /**
     * Appends rather than replaces: calling it with "A" and then "B" yields [A, B], and duplicates
     * are kept. The add fails if setMessageTemplateCodes was given null or an unmodifiable list.
     */
    public void setMessageTemplateCode(String messageTemplateCode) {
        this.messageTemplateCodes.add(messageTemplateCode);
    }

    public List<String> getMessageTemplateCodes() {
        return messageTemplateCodes;
    }

    /**
     * Stores the given list reference, so later setMessageTemplateCode calls add to the caller's
     * list.
     */
    public void setMessageTemplateCodes(List<String> messageTemplateCodes) {
        this.messageTemplateCodes = messageTemplateCodes;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getReceiverObject() {
        return receiverObject;
    }

    public void setReceiverObject(String receiverObject) {
        this.receiverObject = receiverObject;
    }

    /**
     * These FrameworkEvent overrides ignore their argument or return null, so the event id and the
     * times are not kept here.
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
