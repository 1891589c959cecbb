/*
 * Event type that stores nothing: its setters discard their arguments and its getters return null,
 * so only the event's type carries meaning.
 */
package com.renrelin.mp.bbc.i18n.api.dto;

import com.renrelin.mp.bc.event.FrameworkEvent;

import java.util.Date;

public class SystemInfoI18nRefreshEventDto implements FrameworkEvent {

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
