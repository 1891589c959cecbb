/*
 * Null-object FrameworkEvent with no fields. Code that reads an EmptyEvent's id or times must
 * handle null, because values written through the setters are dropped.
 */
package com.renrelin.mp.bc.event;

import java.util.Date;

/**
 * 不携带 eventId、发送时间、完成时间的框架事件：setter 忽略传入值，getter 返回 null
 */
public class EmptyEvent implements FrameworkEvent {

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
