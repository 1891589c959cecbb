/*
 * Records one failed event push: the push id, the event code and the failure reason. It is stored
 * in table mc_event_push_error_record with logic delete.
 */
package com.renrelin.mp.mc.domain.push.entity;

import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;

/**
 * 事件推送错误记录
 *
 */

@Table(name = "mc_event_push_error_record")
@LogicDelete
public class EventPushErrorRecord extends BusinessEntityWithAppInstance {

    private Long pushId;

    /**
     * 事件编码
     */
    private String eventCode;

    /**
     * 失败原因
     */
    private String failReason;

    /**
     * The no-argument constructor leaves every field null, for code that fills the record through
     * setters.
     */
    public EventPushErrorRecord(){

    }

    /**
     * This form leaves pushId null, so the record names only the event code and the reason.
     */
    public EventPushErrorRecord(String eventCode, String failReason) {
        this.eventCode = eventCode;
        this.failReason = failReason;
    }

    /**
     * The three-argument form also ties the failure to a specific push by its id.
     */
    public EventPushErrorRecord(Long pushId, String eventCode, String failReason) {
        this.pushId = pushId;
        this.eventCode = eventCode;
        this.failReason = failReason;
    }

    public Long getPushId() {
        return pushId;
    }

    public void setPushId(Long pushId) {
        this.pushId = pushId;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }
}
