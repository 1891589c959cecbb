/*
 * Holds one entity event's flow binding as five plain values. EntityFlowConfigCacheService hands
 * back lists of them per entity code; its test reads flowProjectCode from a cached entry.
 */
package com.renrelin.mp.entity.common.dto;

/**
 * 实体流程配置: the flow bound to one event of an entity, as bdc-server returns it for
 * getFlowConfigByEntityCode.
 */
public class EntityFlowConfigDto {

    /**
     * 事件编码
     */
    private String eventCode;

    /**
     * 事件名称
     */
    private String eventName;

    /**
     * 流程编码
     */
    private String flowProjectCode;

    /**
     * 流程名称
     */
    private String flowProjectName;

    /**
     * 是否启用
     */
    private Boolean enabled;

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getFlowProjectCode() {
        return flowProjectCode;
    }

    public void setFlowProjectCode(String flowProjectCode) {
        this.flowProjectCode = flowProjectCode;
    }

    public String getFlowProjectName() {
        return flowProjectName;
    }

    public void setFlowProjectName(String flowProjectName) {
        this.flowProjectName = flowProjectName;
    }

    /**
     * enabled is a Boolean wrapper with no default, so it is null when the source omits it; a
     * caller checking it needs Boolean.TRUE.equals or a null check.
     */
    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
