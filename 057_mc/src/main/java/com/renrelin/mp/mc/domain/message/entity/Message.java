/*
 * Holds one sent-message record mapped to mc_message. It records the push it belongs to (pushType,
 * pushId) and a businessId, the channel and template used, the title and content, the sender and
 * receiver, the send outcome and the read state. Channel, event type, sender and receiver each
 * appear as an id plus a name. Here both the id and the name are ordinary stored fields, unlike
 * MessageTemplate, where eventTypeName and channelName are marked @IgnoreField. convertDto copies
 * the record into a MessageRespDto. There is no factory or import method, so rows are filled
 * through the setters.
 */
package com.renrelin.mp.mc.domain.message.entity;

import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.mc.api.message.dto.resp.MessageRespDto;

/**
 * @Description 消息记录 实体
 */
@Table(name = "mc_message")
@LogicDelete
public class Message extends BusinessEntityWithAppInstance {

    /**
     * 推送类型：EVENT=事件推送，MANUAL=手动推送
     */
    private String pushType;

    /**
     * 推送id
     */
    private Long pushId;

    /**
     * 业务id
     */
    private Long businessId;

    /**
     * 渠道类型编码
     */
    private String channelType;

    /**
     * 渠道id
     */
    private Long channelId;

    /**
     * 渠道名称
     */
    private String channelName;

    /**
     * 消息模板id
     */
    private Long messageTemplateId;

    /**
     * 事件类型id
     */
    private Long eventTypeId;

    /**
     * 事件类型名称
     */
    private String eventTypeName;

    /**
     * 消息跳转链接
     */
    private String actionUrls;

    /**
     * 标题
     */
    private String title;

    /**
     * 内容
     */
    private String content;

    /**
     * 发送人id
     */
    private Long senderId;

    /**
     * 发送人名称
     */
    private String senderName;

    /**
     * 接收人id
     */
    private Long receiverId;

    /**
     * 接收人名称
     */
    private String receiverName;

    /**
     * 接收对象
     */
    private String receiverObject;

    /**
     * 推送状态：SUCCESS=成功，FAIL=失败
     */
    private String status;

    /**
     * 失败原因
     */
    private String failReason;

    /**
     * 读取状态：READ=已读，UN_READ=未读
     */
    private String isRead;

    /**
     * 转换为返回dto
     *
     * @return MessageRespDto
     */
    public MessageRespDto convertDto() {
        MessageRespDto messageRespDto = new MessageRespDto();
        BeanUtils.copyProperties(messageRespDto, this);
        // The id is set explicitly after the copy, so the dto's id always matches getId() whatever
        // the copy does with inherited fields.
        messageRespDto.setId(this.getId());
        return messageRespDto;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    /**
     * pushId on its own does not say which kind of push it names; pushType, stored beside it,
     * does.
     */
    public Long getPushId() {
        return pushId;
    }

    public void setPushId(Long pushId) {
        this.pushId = pushId;
    }

    public Long getBusinessId() {
        return businessId;
    }

    public void setBusinessId(Long businessId) {
        this.businessId = businessId;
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

    public Long getMessageTemplateId() {
        return messageTemplateId;
    }

    public void setMessageTemplateId(Long messageTemplateId) {
        this.messageTemplateId = messageTemplateId;
    }

    public Long getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(Long eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    /**
     * A stored copy of the name. Nothing in this class links it back to the EventType row that
     * eventTypeId points to.
     */
    public String getEventTypeName() {
        return eventTypeName;
    }

    public void setEventTypeName(String eventTypeName) {
        this.eventTypeName = eventTypeName;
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

    public Long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(Long receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverObject() {
        return receiverObject;
    }

    public void setReceiverObject(String receiverObject) {
        this.receiverObject = receiverObject;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Independent of status in this class: nothing here clears failReason when status is set.
     */
    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    /**
     * isRead is a String code, not a Boolean, so a check must compare its text rather than test it
     * as a flag.
     */
    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
}
