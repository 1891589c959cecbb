/*
 * Holds one event type record mapped to mc_event_type and converts it to and from the import dto
 * and the response dto. fromImport sets the code and then reuses modifyByImport, so creating and
 * re-importing share one field mapping. That mapping writes only name and status. The code is
 * written once, at creation, and domain is never set by either import path.
 */
package com.renrelin.mp.mc.domain.event.entity;

import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.mc.api.event.dto.resp.EventTypeRespDto;
import com.renrelin.mp.mc.api.pull.dto.EventPushImportDto;

/**
 * @Description 事件类型 实体
 */
@Table(name = "mc_event_type")
@LogicDelete
public class EventType extends BusinessEntityWithAppInstance {

    /**
     * 事件类型编码
     */
    private String code;

    /**
     * 事件类型名称
     */
    private String name;

    /**
     * 所属领域
     */
    private String domain;

    /**
     * 状态：DISABLE=禁用，ENABLE=启用
     */
    private String status;

    /**
     * 根据导入对象创建
     *
     * @param importDto 导入dto
     * @return EventType
     */
    public static EventType fromImport(EventPushImportDto importDto) {
        EventType eventType = new EventType();
        // The code is set here and not in modifyByImport, so re-importing over an existing type
        // never changes its code. A null importDto throws NullPointerException on this line.
        eventType.setCode(importDto.getEventTypeCode());
        eventType.modifyByImport(importDto);
        return eventType;
    }

    /**
     * 根据导入对象修改
     *
     * @param importDto 导入dto
     */
    public void modifyByImport(EventPushImportDto importDto) {
        // On update, code and domain keep their stored values. On a fresh instance from
        // fromImport, domain stays null.
        this.name = importDto.getEventTypeName();
        this.status = importDto.getEventTypeStatus();
    }

    /**
     * 转换为返回dto
     *
     * @return EventTypeRespDto
     */
    public EventTypeRespDto convertDto() {
        EventTypeRespDto eventTypeRespDto = new EventTypeRespDto();
        BeanUtils.copyProperties(eventTypeRespDto, this);
        // The id is set explicitly from getId() after the copy, so the dto's id comes from the
        // entity whatever the property copy does with inherited fields.
        eventTypeRespDto.setId(this.getId());
        return eventTypeRespDto;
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

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
