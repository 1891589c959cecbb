/*
 * Carries the filters for a dynamic @Predicate on mc_message, copied from a MessageQueryReqDto,
 * together with a deleted value of 0 and an ordering on created_time descending. Unlike the event
 * and template beans, it has no @Contains fields, no time-range bounds and no tenantId, so each
 * filter is a bare field.
 */
package com.renrelin.mp.mc.domain.message.repository.query;

import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.mc.api.message.dto.req.MessageQueryReqDto;

/**
 * 消息记录分页查询条件, 只查未删除的记录, 按发送时间倒序
 */
@Predicate(tableName = "mc_message", dynamic = true)
public class MessageQueryBean {

    private String pushType;

    private Long pushId;

    private String channelType;

    private Long receiverId;

    private String status;

    private String isRead;

    /**
     * Initialised here and never set by the constructor, so it stays 0 unless setDeleted is
     * called.
     */
    private Integer deleted = 0;

    /**
     * Ordering uses created_time, not last_modified_time as the other query beans do. Replace it
     * through setOrderFragment.
     */
    @OrderByField
    private OrderFragment orderFragment = new OrderFragment("created_time", "DESC");

    /**
     * Copies six request fields one to one. A null queryReqDto throws NullPointerException.
     */
    public MessageQueryBean(MessageQueryReqDto queryReqDto) {
        this.pushType = queryReqDto.getPushType();
        this.pushId = queryReqDto.getPushId();
        this.channelType = queryReqDto.getChannelType();
        this.receiverId = queryReqDto.getReceiverId();
        this.status = queryReqDto.getStatus();
        this.isRead = queryReqDto.getIsRead();
    }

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

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public Long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(Long receiverId) {
        this.receiverId = receiverId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
}
