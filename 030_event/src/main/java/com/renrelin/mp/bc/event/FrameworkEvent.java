/*
 * Contract for framework events: an identifier plus a send time and a finish time, each with a
 * getter and a setter. The Jackson annotations format these dates as "yyyy-MM-dd HH:mm:ss" strings
 * in GMT+8.
 */
package com.renrelin.mp.bc.event;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

public interface FrameworkEvent {

    void setEventId(String eventId);

    String getEventId();

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
    void setSendTime(Date sendTime);

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
    Date getSendTime();

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
    void setFinishTime(Date finishTime);

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
    Date getFinishTime();

}
