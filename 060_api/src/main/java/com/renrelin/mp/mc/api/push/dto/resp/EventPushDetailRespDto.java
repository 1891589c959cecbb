/*
 * Shows the full state of one event push: name, remark, anti-harassment switch and status, the
 * event types and events it covers as nested objects, its reach-channel templates, the blacklisted
 * user ids, its anti-harassment settings and who last changed it. EventPushListRespDto gives the
 * same push as a list row, where types, domains and events are flattened into comma-joined
 * strings. This detail bean keeps them as objects instead, and is filled only through setters.
 */
package com.renrelin.mp.mc.api.push.dto.resp;

import com.renrelin.mp.mc.api.event.dto.resp.EventRespDto;
import com.renrelin.mp.mc.api.event.dto.resp.EventTypeRespDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;

/**
 * 事件推送详情返回dto
 *
 */
@Schema(title = "事件推送详情返回dto")
public class EventPushDetailRespDto {

    @Schema(title = "主键")
    private Long id;

    @Schema(title = "推送名称")
    private String name;

    @Schema(title = "备注")
    private String remark;

    /**
     * The switch and antiHarassmentList are independent fields: the switch says whether
     * anti-harassment applies to this push, while the list holds the settings themselves.
     */
    @Schema(title = "防骚扰开关，DISABLE=禁用，ENABLE=启用")
    private String harassmentEnable;

    /**
     * Status and the anti-harassment switch both take ENABLE or DISABLE as strings, but neither
     * depends on the other.
     */
    @Schema(title = "状态：DISABLE=禁用，ENABLE=启用")
    private String status;

    @Schema(title = "事件类型集合")
    private List<EventTypeRespDto> eventTypeList;

    @Schema(title = "事件集合")
    private List<EventRespDto> eventList;

    @Schema(title = "触达渠道")
    private List<PushMessageTemplateRespDto> pushMessageTemplateList;

    /**
     * Unlike ManualPushRespDto.userIds, which names push targets, these ids are users excluded
     * from this push, the EXCLUED side of PushObjectTypeEnum.
     */
    @Schema(title = "黑名单用户id集合")
    private List<Long> userIds;

    /**
     * Each entry's type field marks it as a GLOBAL or an EVENT setting, so one list can mix both
     * kinds.
     */
    @Schema(title = "防骚扰设置")
    private List<AntiHarassmentRespDto> antiHarassmentList;

    /**
     * This is a display name rather than a user id, so the caller can show it without any further
     * lookup.
     */
    @Schema(title = "更新人")
    private String lastModifiedUserName;

    /**
     * Stored as a mutable java.util.Date, returned by reference, so changing the returned object
     * changes this bean.
     */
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

    public List<EventTypeRespDto> getEventTypeList() {
        return eventTypeList;
    }

    public void setEventTypeList(List<EventTypeRespDto> eventTypeList) {
        this.eventTypeList = eventTypeList;
    }

    public List<EventRespDto> getEventList() {
        return eventList;
    }

    public void setEventList(List<EventRespDto> eventList) {
        this.eventList = eventList;
    }

    public List<PushMessageTemplateRespDto> getPushMessageTemplateList() {
        return pushMessageTemplateList;
    }

    public void setPushMessageTemplateList(List<PushMessageTemplateRespDto> pushMessageTemplateList) {
        this.pushMessageTemplateList = pushMessageTemplateList;
    }

    public List<Long> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }

    public List<AntiHarassmentRespDto> getAntiHarassmentList() {
        return antiHarassmentList;
    }

    public void setAntiHarassmentList(List<AntiHarassmentRespDto> antiHarassmentList) {
        this.antiHarassmentList = antiHarassmentList;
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
