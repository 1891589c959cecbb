/*
 * Describes one CC record: the record, instance and task IDs, the task name, the user who was
 * copied with that user's name, and an optional note. Each getter returns exactly what its setter
 * stored.
 */
package com.renrelin.mp.flow.api.instance.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 抄送记录.
 */
public class FlowCcVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "流程实例ID")
    private Long flowInstanceId;

    /**
     * The instance ID and the task ID are separate fields, and nothing here checks that the task
     * belongs to the instance.
     */
    @Schema(title = "流程任务ID")
    private Long flowTaskId;

    @Schema(title = "任务名称")
    private String taskName;

    /**
     * The user ID and the user name are set separately. Changing one does not update the other, so
     * whoever fills this object must keep the pair consistent.
     */
    @Schema(title = "被抄送人ID")
    private Long userId;

    @Schema(title = "被抄送人名称")
    private String userName;

    /**
     * Free text stored as given; null and an empty string remain distinct values.
     */
    @Schema(title = "抄送留言")
    private String note;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(Long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public Long getFlowTaskId() {
        return flowTaskId;
    }

    public void setFlowTaskId(Long flowTaskId) {
        this.flowTaskId = flowTaskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
