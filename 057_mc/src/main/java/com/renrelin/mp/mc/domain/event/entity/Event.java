/*
 * Event entity stored in mc_event with logical delete. It can be created or updated from an import
 * record and converted into a response DTO. fromImport sets the code once and then uses the same
 * modifyByImport as updates do, so a later import changes name, status and event type but never
 * the code.
 */
package com.renrelin.mp.mc.domain.event.entity;

import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.mc.api.event.dto.resp.EventRespDto;
import com.renrelin.mp.mc.api.pull.dto.EventPushImportDto;

/**
 * @Description 事件 实体
 */
@Table(name = "mc_event")
@LogicDelete
public class Event extends BusinessEntityWithAppInstance {

    /**
     * 事件编码
     */
    private String code;

    /**
     * 事件名称
     */
    private String name;

    /**
     * 事件类型id
     */
    private Long eventTypeId;

    /**
     * 状态：DISABLE=禁用，ENABLE=启用
     */
    private String status;

    /**
     * 根据导入对象创建
     *
     * @param importDto   导入dto
     * @param eventTypeId 事件类型id
     * @return Event
     */
    public static Event fromImport(EventPushImportDto importDto, Long eventTypeId) {
        Event event = new Event();
        event.setCode(importDto.getEventCode());
        // Shares the update path, so a created event and an updated one take their name, status
        // and type from the import record in exactly the same way.
        event.modifyByImport(importDto, eventTypeId);
        return event;
    }

    /**
     * 根据导入对象修改
     *
     * @param importDto   导入dto
     * @param eventTypeId 事件类型id
     */
    public void modifyByImport(EventPushImportDto importDto, Long eventTypeId) {
        // Name and status are copied from the import record without checks. The event type id
        // comes from the caller rather than the import.
        this.name = importDto.getEventName();
        this.status = importDto.getEventStatus();
        this.eventTypeId = eventTypeId;
    }

    /**
     * 转换为返回dto
     *
     * @return EventRespDto
     */
    public EventRespDto convertDto() {
        EventRespDto eventRespDto = new EventRespDto();
        BeanUtils.copyProperties(eventRespDto, this);
        // The id is set explicitly after the property copy, so the DTO carries the entity id
        // whatever fields the copy covers.
        eventRespDto.setId(this.getId());
        return eventRespDto;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(Long eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
