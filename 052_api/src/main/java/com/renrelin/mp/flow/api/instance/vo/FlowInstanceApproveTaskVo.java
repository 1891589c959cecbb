/*
 * Describes one approval task of a flow instance for display: who acted, when, with what opinion
 * and attachments, and the task's resulting status. Status and delete reason use the
 * FlowTaskStatus and FlowTaskDeleteReason enums. Every other field is a plain value with a getter
 * and setter and no checks.
 */
package com.renrelin.mp.flow.api.instance.vo;

import com.renrelin.mp.flow.api.instance.dto.AttachmentInfo;
import com.renrelin.mp.flow.api.task.enums.FlowTaskDeleteReason;
import com.renrelin.mp.flow.api.task.enums.FlowTaskStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;

public class FlowInstanceApproveTaskVo {

    @Schema(title = "任务ID")
    private Long id;

    /**
     * A Boolean wrapper, so it can be null as well as true or false, and readers should handle all
     * three.
     */
    @Schema(title = "重新提交")
    private Boolean resubmit;

    @Schema(title = "任务名称")
    private String taskName;

    @Schema(title = "操作用户ID")
    private Long operateUserId;

    @Schema(title = "操作用户名称")
    private String operateUserName;

    @Schema(title = "审批意见")
    private String opinion;

    /**
     * Holds the attachment list as given, since nothing here copies it or replaces null with an
     * empty list.
     */
    @Schema(title = "附件")
    private List<AttachmentInfo> attachmentInfo;

    @Schema(title = "操作时间")
    private Date operateTime;

    /**
     * The schema title lists the status codes a client may see, from RUNNING through SUSPENDED. A
     * new FlowTaskStatus constant should be added to this text too, so the API description keeps
     * matching the enum.
     */
    @Schema(title = "任务状态 RUNNING-审批中, COMPLETED-已完成, REJECTED-已拒绝, WAIVER-弃权, DELETED-已删除, ROLLBACK_PREV-回滚到上个节点, " +
            "ROLLBACK_START-回滚到开始节点, ROLLBACK-回退, JUMPED-跳转, SUSPENDED-挂起")
    private FlowTaskStatus status;

    /**
     * Set independently of status, and no code here checks that the two agree.
     */
    @Schema(title = "删除原因")
    private FlowTaskDeleteReason flowTaskDeleteReason;

    @Schema(title = "操作标题")
    private String operateTitle;

    /**
     * Also a nullable Boolean kept apart from status, so it can be set whatever the status value
     * is.
     */
    @Schema(title = "任务已完成")
    private Boolean alreadyFinish;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOperateUserId() {
        return operateUserId;
    }

    public void setOperateUserId(Long operateUserId) {
        this.operateUserId = operateUserId;
    }

    public String getOperateUserName() {
        return operateUserName;
    }

    public void setOperateUserName(String operateUserName) {
        this.operateUserName = operateUserName;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public List<AttachmentInfo> getAttachmentInfo() {
        return attachmentInfo;
    }

    public void setAttachmentInfo(List<AttachmentInfo> attachmentInfo) {
        this.attachmentInfo = attachmentInfo;
    }

    public Date getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(Date operateTime) {
        this.operateTime = operateTime;
    }

    public FlowTaskStatus getStatus() {
        return status;
    }

    public void setStatus(FlowTaskStatus status) {
        this.status = status;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public Boolean getResubmit() {
        return resubmit;
    }

    public void setResubmit(Boolean resubmit) {
        this.resubmit = resubmit;
    }

    public FlowTaskDeleteReason getFlowTaskDeleteReason() {
        return flowTaskDeleteReason;
    }

    public void setFlowTaskDeleteReason(FlowTaskDeleteReason flowTaskDeleteReason) {
        this.flowTaskDeleteReason = flowTaskDeleteReason;
    }

    public String getOperateTitle() {
        return operateTitle;
    }

    public void setOperateTitle(String operateTitle) {
        this.operateTitle = operateTitle;
    }

    public Boolean getAlreadyFinish() {
        return alreadyFinish;
    }

    public void setAlreadyFinish(Boolean alreadyFinish) {
        this.alreadyFinish = alreadyFinish;
    }
}
