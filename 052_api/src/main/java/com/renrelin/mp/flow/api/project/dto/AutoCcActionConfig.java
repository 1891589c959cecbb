/*
 * Carries the settings for an automatic carbon-copy event action: a note, whether the starter and
 * a list of chosen targets are notified, and an assignee type with its formula. It is a plain
 * serializable bean whose getters and setters only read and write the fields, so every rule about
 * how these settings combine lives in the code that reads it.
 */
package com.renrelin.mp.flow.api.project.dto;

import com.renrelin.mp.flow.api.project.enums.AssigneeType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.List;

public class AutoCcActionConfig implements Serializable {

    /**
     * Fixed at 1 so instances written by Java serialization stay readable while the fields remain
     * compatible; changing it makes earlier serialized data fail to load.
     */
    private static final long serialVersionUID = 1L;

    @Schema(title = "抄送备注")
    private String note;

    @Schema(title = "通知起草人")
    private Boolean noticeStarter;

    @Schema(title = "通知指定对象")
    private Boolean noticeSpecialTarget;

    @Schema(title = "指定对象列表")
    private List<NoticeUserDto> noticeTargets;

    @Schema(title = "审批人类型")
    private AssigneeType assigneeType;

    @Schema(title = "审批人公式")
    private String assigneeFormula;

    public String getNote() {
        return note;
    }

    public Boolean getNoticeStarter() {
        return noticeStarter;
    }

    public Boolean getNoticeSpecialTarget() {
        return noticeSpecialTarget;
    }

    public List<NoticeUserDto> getNoticeTargets() {
        return noticeTargets;
    }

    public AssigneeType getAssigneeType() {
        return assigneeType;
    }

    public String getAssigneeFormula() {
        return assigneeFormula;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setNoticeStarter(Boolean noticeStarter) {
        this.noticeStarter = noticeStarter;
    }

    public void setNoticeSpecialTarget(Boolean noticeSpecialTarget) {
        this.noticeSpecialTarget = noticeSpecialTarget;
    }

    public void setNoticeTargets(List<NoticeUserDto> noticeTargets) {
        this.noticeTargets = noticeTargets;
    }

    public void setAssigneeType(AssigneeType assigneeType) {
        this.assigneeType = assigneeType;
    }

    public void setAssigneeFormula(String assigneeFormula) {
        this.assigneeFormula = assigneeFormula;
    }
}
