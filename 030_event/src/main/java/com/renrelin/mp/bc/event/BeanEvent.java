/*
 * Generic FrameworkEvent that carries a payload of type T along with an event id, a send time and
 * a finish time. All four are plain read-write properties with no validation.
 */
package com.renrelin.mp.bc.event;

import java.util.Date;
import java.util.UUID;

/**
 * 携带业务数据的框架事件，新建时生成随机 eventId
 */
public class BeanEvent<T> implements FrameworkEvent {

    private String eventId;
    private Date sendTime;
    private Date finishTime;
    private T data;

    /**
     * setEventId may replace the generated id later. Send and finish times stay null until they
     * are set.
     */
    public BeanEvent() {
        this.eventId = UUID.randomUUID().toString();
    }

    @Override
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public String getEventId() {
        return eventId;
    }

    @Override
    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

    @Override
    public Date getSendTime() {
        return sendTime;
    }

    @Override
    public void setFinishTime(Date finishTime) {
        this.finishTime = finishTime;
    }

    @Override
    public Date getFinishTime() {
        return finishTime;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
