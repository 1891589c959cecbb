/*
 * Pairs the previous handler and the new handler of a reassigned pending task, each given as an id
 * and a display name.
 */
package com.renrelin.mp.flow.api.instance.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 转办的待办任务
 */
public class FlowTransferTaskVo {

    /**
     * The id and name fields are independent, so a caller that sets only the id leaves the
     * matching name null; all four fields start as null.
     */
    @Schema(title = "原处理人ID")
    private Long originAssigneeUserId;

    @Schema(title = "原处理人姓名")
    private String originAssigneeUserName;

    /**
     * Reading originAssigneeUserId beside newAssigneeUserId shows who the task moved from and who
     * it moved to; nothing here requires the two to differ.
     */
    @Schema(title = "转办人ID")
    private Long newAssigneeUserId;

    @Schema(title = "转办人姓名")
    private String newAssigneeUserName;

    public Long getOriginAssigneeUserId() {
        return originAssigneeUserId;
    }

    public void setOriginAssigneeUserId(Long originAssigneeUserId) {
        this.originAssigneeUserId = originAssigneeUserId;
    }

    public String getOriginAssigneeUserName() {
        return originAssigneeUserName;
    }

    public void setOriginAssigneeUserName(String originAssigneeUserName) {
        this.originAssigneeUserName = originAssigneeUserName;
    }

    public Long getNewAssigneeUserId() {
        return newAssigneeUserId;
    }

    public void setNewAssigneeUserId(Long newAssigneeUserId) {
        this.newAssigneeUserId = newAssigneeUserId;
    }

    public String getNewAssigneeUserName() {
        return newAssigneeUserName;
    }

    public void setNewAssigneeUserName(String newAssigneeUserName) {
        this.newAssigneeUserName = newAssigneeUserName;
    }
}
