/*
 * Holds one row of the event push list: the push's scalar fields, with its event types, domains
 * and event names flattened into comma-separated strings so the row needs no nested objects. It is
 * a plain bean filled through setters; EventPushDetailRespDto carries the same push in nested
 * form.
 */
package com.renrelin.mp.mc.api.push.dto.resp;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * 事件推送列表返回dto
 *
 */
@Schema(title = "事件推送列表返回dto")
public class EventPushListRespDto {

    @Schema(title = "主键")
    private Long id;

    @Schema(title = "推送名称")
    private String name;

    @Schema(title = "备注")
    private String remark;

    /**
     * Both switches are strings taking ENABLE or DISABLE; a push may be enabled while its
     * anti-harassment is disabled, or the reverse.
     */
    @Schema(title = "防骚扰开关，DISABLE=禁用，ENABLE=启用")
    private String harassmentEnable;

    @Schema(title = "状态：DISABLE=禁用，ENABLE=启用")
    private String status;

    /**
     * For example, a push bound to event types named A and B would show "A,B" here; the string is
     * built by whoever fills this row.
     */
    @Schema(title = "事件类型名称，逗号隔开")
    private String eventTypeNames;

    /**
     * Domains follow the same comma-joined form, one entry per domain, written in the same order
     * that the row's builder chooses.
     */
    @Schema(title = "所属领域，逗号隔开")
    private String domains;

    /**
     * Each comma-separated entry names an event together with its code, per the schema title; the
     * layout within an entry is decided by the filler.
     */
    @Schema(title = "事件名称(编码)，逗号隔开")
    private String eventNames;

    /**
     * As in the detail view, this is a display name, not an id.
     */
    @Schema(title = "更新人")
    private String lastModifiedUserName;

    @Schema(title = "更新时间")
    private Date lastModifiedTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getHarassmentEnable() {
        return harassmentEnable;
    }

    public void setHarassmentEnable(String harassmentEnable) {
        this.harassmentEnable = harassmentEnable;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEventTypeNames() {
        return eventTypeNames;
    }

    public void setEventTypeNames(String eventTypeNames) {
        this.eventTypeNames = eventTypeNames;
    }

    public String getDomains() {
        return domains;
    }

    public void setDomains(String domains) {
        this.domains = domains;
    }

    public String getEventNames() {
        return eventNames;
    }

    public void setEventNames(String eventNames) {
        this.eventNames = eventNames;
    }

    public String getLastModifiedUserName() {
        return lastModifiedUserName;
    }

    public void setLastModifiedUserName(String lastModifiedUserName) {
        this.lastModifiedUserName = lastModifiedUserName;
    }

    public Date getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(Date lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }
}
