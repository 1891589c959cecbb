/*
 * Configures notifications for one event type: the message templates to send and which recipient
 * groups get them (starter, assignee, specified targets, CC users), plus whether auto-completed
 * tasks are skipped. Nothing has a default, so every flag and list stays null until set, and
 * readers have to tell null apart from false or an empty list. The target list names the
 * recipients covered by the specified-target flag.
 */
package com.renrelin.mp.flow.api.project.dto;

import com.renrelin.mp.flow.api.project.enums.EventType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class NoticeConfigDto {

    @Schema(title = "审批动作")
    private EventType eventType;
    /**
     * Null until set; no empty-list default is created here.
     */
    @Schema(title = "通知消息模板")
    private List<EventTemplateDto> noticeTemplates;
    /**
     * Wrapper Boolean, so it can be true, false or null; the same holds for each notice flag
     * below.
     */
    @Schema(title = "跳过自动办结任务")
    private Boolean skipAutoCompleteTask;
    @Schema(title = "通知起草人")
    private Boolean noticeStarter;
    @Schema(title = "通知审批人")
    private Boolean noticeAssignee;
    @Schema(title = "通知指定对象")
    private Boolean noticeSpecialTarget;
    @Schema(title = "通知抄送人")
    private Boolean noticeCcUser;
    /**
     * Recipients for the specified-target option, kept separate from starter, assignee and CC
     * users, who are chosen by flags alone.
     */
    @Schema(title = "指定对象列表")
    private List<NoticeTargetDto> noticeTargets;

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public List<EventTemplateDto> getNoticeTemplates() {
        return noticeTemplates;
    }

    public void setNoticeTemplates(List<EventTemplateDto> noticeTemplates) {
        this.noticeTemplates = noticeTemplates;
    }

    public Boolean getSkipAutoCompleteTask() {
        return skipAutoCompleteTask;
    }

    public void setSkipAutoCompleteTask(Boolean skipAutoCompleteTask) {
        this.skipAutoCompleteTask = skipAutoCompleteTask;
    }

    public Boolean getNoticeStarter() {
        return noticeStarter;
    }

    public void setNoticeStarter(Boolean noticeStarter) {
        this.noticeStarter = noticeStarter;
    }

    public Boolean getNoticeAssignee() {
        return noticeAssignee;
    }

    public void setNoticeAssignee(Boolean noticeAssignee) {
        this.noticeAssignee = noticeAssignee;
    }

    public Boolean getNoticeSpecialTarget() {
        return noticeSpecialTarget;
    }

    public void setNoticeSpecialTarget(Boolean noticeSpecialTarget) {
        this.noticeSpecialTarget = noticeSpecialTarget;
    }

    public List<NoticeTargetDto> getNoticeTargets() {
        return noticeTargets;
    }

    public void setNoticeTargets(List<NoticeTargetDto> noticeTargets) {
        this.noticeTargets = noticeTargets;
    }

    public Boolean getNoticeCcUser() {
        return noticeCcUser;
    }

    public void setNoticeCcUser(Boolean noticeCcUser) {
        this.noticeCcUser = noticeCcUser;
    }
}
