/*
 * Request body for creating an event push. It bundles the push's name and remark with three nested
 * lists: event settings (EventPushObjectCreateReqDto), reach channels with their message templates
 * (PushMessageTemplateCreateReqDto) and anti-harassment limits (AntiHarassmentCreateReqDto). A
 * harassmentEnable switch and a blacklist of user ids sit beside these. Setters assign the lists
 * they are given directly, without copying or checking, so both null and empty lists pass through.
 */
package com.renrelin.mp.mc.api.push.dto.req;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title = "事件推送新增dto")
public class EventPushCreateReqDto {
    @Schema(title = "主键")
    private Long id;

    @Schema(title = "推送名称")
    private String name;

    @Schema(title = "事件相关配置")
    private List<EventPushObjectCreateReqDto> eventPushObjectList;

    @Schema(title = "备注")
    private String remark;

    /**
     * Switch held as a String, with DISABLE and ENABLE as the documented values; any other text is
     * stored unchanged.
     */
    @Schema(title = "防骚扰开关，DISABLE=禁用，ENABLE=启用")
    private String harassmentEnable;

    @Schema(title = "触达渠道")
    private List<PushMessageTemplateCreateReqDto> pushMessageTemplateList;

    /**
     * Blacklisted user ids per the Schema title; duplicates and null entries are not filtered
     * here.
     */
    @Schema(title = "黑名单用户id集合")
    private List<Long> userIds;

    /**
     * Nothing in this class ties these limits to harassmentEnable, so limits can be sent while the
     * switch says DISABLE.
     */
    @Schema(title = "防骚扰设置")
    private List<AntiHarassmentCreateReqDto> antiHarassmentList;

    /**
     * Boxed Boolean, so it has three states: true, false, or null when the caller leaves it out.
     */
    @Schema(title = "不在工作时间时延迟推送")
    private Boolean delayWhenNotInWorkingTime;

    public Boolean getDelayWhenNotInWorkingTime() {
        return delayWhenNotInWorkingTime;
    }

    public void setDelayWhenNotInWorkingTime(Boolean delayWhenNotInWorkingTime) {
        this.delayWhenNotInWorkingTime = delayWhenNotInWorkingTime;
    }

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

    public List<EventPushObjectCreateReqDto> getEventPushObjectList() {
        return eventPushObjectList;
    }

    public void setEventPushObjectList(List<EventPushObjectCreateReqDto> eventPushObjectList) {
        this.eventPushObjectList = eventPushObjectList;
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

    public List<PushMessageTemplateCreateReqDto> getPushMessageTemplateList() {
        return pushMessageTemplateList;
    }

    public void setPushMessageTemplateList(List<PushMessageTemplateCreateReqDto> pushMessageTemplateList) {
        this.pushMessageTemplateList = pushMessageTemplateList;
    }

    public List<Long> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }

    public List<AntiHarassmentCreateReqDto> getAntiHarassmentList() {
        return antiHarassmentList;
    }

    public void setAntiHarassmentList(List<AntiHarassmentCreateReqDto> antiHarassmentList) {
        this.antiHarassmentList = antiHarassmentList;
    }
}
