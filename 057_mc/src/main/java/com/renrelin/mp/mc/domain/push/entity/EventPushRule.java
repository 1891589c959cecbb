/*
 * Stores one matching rule of an event push, linking a push id to an event type id, an event id
 * and a domain string. It is stored in table mc_event_push_rule with logic delete and has only
 * accessors, with no logic of its own.
 */
package com.renrelin.mp.mc.domain.push.entity;

import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;

/**
 * 事件推送匹配规则
 *
 */
@Table(name = "mc_event_push_rule")
@LogicDelete
public class EventPushRule extends BusinessEntityWithAppInstance {

    /**
     * 推送Id
     */
    private Long pushId;

    /**
     * 事件类型Id
     */
    private Long eventTypeId;

    /**
     * 场景
     */
    private String domain;

    /**
     * 事件Id
     */
    private Long eventId;

    public Long getPushId() {
        return pushId;
    }

    public void setPushId(Long pushId) {
        this.pushId = pushId;
    }

    public Long getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(Long eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    /**
     * domain is a free-form string; this class neither validates it nor checks it against the
     * event ids.
     */
    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }
}
