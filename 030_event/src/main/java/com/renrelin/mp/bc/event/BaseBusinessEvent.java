/*
 * Spring application event that carries a typed payload plus the id, send time and finish time
 * required by FrameworkEvent. One constructor builds a fresh event with a random UUID id. The
 * other rebuilds only the metadata from a map of plain values and leaves the payload null. Jackson
 * writes both dates as "yyyy-MM-dd HH:mm:ss" strings in GMT+8.
 */
package com.renrelin.mp.bc.event;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

import org.springframework.context.ApplicationEvent;

public class BaseBusinessEvent<T> extends ApplicationEvent implements BusinessEvent {

    private static final String EVENT_ID = "eventId";
    private static final String SEND_TIME = "sendTime";
    private static final String FINISH_TIME = "finishTime";

    private String eventId;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date sendTime;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date finishTime;
    private T data;

    public BaseBusinessEvent(Object source, T data) {
        super(source);
        // Each new event gets a distinct id, while sendTime and finishTime stay null until their
        // setters are called.
        this.eventId = UUID.randomUUID().toString();
        this.data = data;
    }

    /**
     * Expects eventId as a String and the two times as Long epoch milliseconds, so an Integer
     * value makes the cast throw ClassCastException. A missing key leaves that field null:
     * {eventId: "a", sendTime: 1000L} gives sendTime = new Date(1000) and a null finishTime.
     */
    public BaseBusinessEvent(Object source, Map<String, Object> maps) {
        super(source);
        this.eventId = (String) maps.get(EVENT_ID);
        Long sendTimeLong = (Long) maps.get(SEND_TIME);
        if (sendTimeLong != null) {
            this.sendTime = new Date(sendTimeLong);
        }
        Long finishTimeLong = (Long) maps.get(FINISH_TIME);
        if (finishTimeLong != null) {
            this.finishTime = new Date(finishTimeLong);
        }
    }

    @Override
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public String getEventId() {
        return this.eventId;
    }

    @Override
    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

    @Override
    public Date getSendTime() {
        return this.sendTime;
    }

    @Override
    public void setFinishTime(Date finishTime) {
        this.finishTime = finishTime;
    }

    @Override
    public Date getFinishTime() {
        return this.finishTime;
    }

    public T getData() {
        return this.data;
    }

    public void setData(T data) {
        this.data = data;
    }

}
