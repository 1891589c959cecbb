/*
 * Holds one action taken on a flow instance and stored in fc_flow_log: who acted, who the task was
 * assigned to and who owned it, when it happened, and the opinion, extra info and admin flag.
 * taskInit fills the instance, task, assignee and owner fields from a FlowTask.
 * setAttachmentInfoByList and getAttachmentInfoToList convert between an attachment list and the
 * JSON string kept in attachmentInfo. toFlowLogVo copies the id and each field declared here into
 * a FlowLogVo, decoding the attachments on the way.
 */
package com.renrelin.mp.flow.domain.log.entity;

import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.flow.api.instance.dto.AttachmentInfo;
import com.renrelin.mp.flow.api.log.enums.FlowActionType;
import com.renrelin.mp.flow.api.log.vo.FlowLogVo;
import com.renrelin.mp.flow.domain.task.entity.FlowTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

/**
 * 流程日志表
 */
@Table(name = "fc_flow_log")
public class FlowLog extends BusinessEntityWithAppInstance {

    /**
     * 流程实例ID
     */
    private Long flowInstanceId;

    /**
     * 流程任务ID
     */
    private Long flowTaskId;

    /**
     * 动作类型
     */
    private FlowActionType actionType;

    /**
     * 执行人ID
     */
    private Long actionUserId;

    /**
     * 执行人
     */
    private String actionUserName;


    /**
     * 待办处理人ID
     */
    private Long assigneeUserId;

    /**
     * 待办处理人
     */
    private String assigneeUserName;

    /**
     * 任务责任人ID
     */
    private Long taskOwnerUserId;

    /**
     * 任务责任人
     */
    private String taskOwnerUserName;

    /**
     * 动作时间
     */
    private Date actionTime;

    /**
     * 处理意见
     */
    private String opinion;

    /**
     * 其它信息
     */
    private String extraInfo;

    /**
     * 附件信息
     */
    private String attachmentInfo;

    /**
     * 是否管理员处理
     */
    private Boolean adminFlag;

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

    public FlowActionType getActionType() {
        return actionType;
    }

    public void setActionType(FlowActionType actionType) {
        this.actionType = actionType;
    }

    public Long getActionUserId() {
        return actionUserId;
    }

    public void setActionUserId(Long actionUserId) {
        this.actionUserId = actionUserId;
    }

    public String getActionUserName() {
        return actionUserName;
    }

    public void setActionUserName(String actionUserName) {
        this.actionUserName = actionUserName;
    }

    public Long getAssigneeUserId() {
        return assigneeUserId;
    }

    public void setAssigneeUserId(Long assigneeUserId) {
        this.assigneeUserId = assigneeUserId;
    }

    public String getAssigneeUserName() {
        return assigneeUserName;
    }

    public void setAssigneeUserName(String assigneeUserName) {
        this.assigneeUserName = assigneeUserName;
    }

    public Long getTaskOwnerUserId() {
        return taskOwnerUserId;
    }

    public void setTaskOwnerUserId(Long taskOwnerUserId) {
        this.taskOwnerUserId = taskOwnerUserId;
    }

    public String getTaskOwnerUserName() {
        return taskOwnerUserName;
    }

    public void setTaskOwnerUserName(String taskOwnerUserName) {
        this.taskOwnerUserName = taskOwnerUserName;
    }

    public Date getActionTime() {
        return actionTime;
    }

    public void setActionTime(Date actionTime) {
        this.actionTime = actionTime;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setAttachmentInfo(String attachmentInfo) {
        this.attachmentInfo = attachmentInfo;
    }

    /**
     * A null or empty list leaves attachmentInfo unchanged rather than clearing it, so JSON set
     * earlier through setAttachmentInfo survives. A non-empty list replaces the stored value with
     * its JSON form.
     */
    public void setAttachmentInfoByList(List<AttachmentInfo> attachmentInfoList){
        if(!CollectionUtils.isEmpty(attachmentInfoList)) {
            // The list is stored as one JSON string, so reading it back as objects has to go
            // through getAttachmentInfoToList.
            this.attachmentInfo = JsonUtils.toJson(attachmentInfoList);
        }
    }

    public String getAttachmentInfo() {
        return attachmentInfo;
    }

    /**
     * A null, empty or whitespace-only attachmentInfo gives a new, mutable empty list instead of
     * null. Any other value is parsed from JSON into AttachmentInfo objects.
     */
    public List<AttachmentInfo> getAttachmentInfoToList(){
        if(StringUtils.isNotBlank(attachmentInfo)) {
            return JsonUtils.toListObject(attachmentInfo, AttachmentInfo.class);
        }
        return new ArrayList<>();
    }


    public Boolean getAdminFlag() {
        return adminFlag;
    }

    public void setAdminFlag(Boolean adminFlag) {
        this.adminFlag = adminFlag;
    }

    /**
     * Builds the view object returned to callers. Of the inherited fields only the id is copied,
     * and attachments leave as a parsed list rather than the stored JSON string.
     */
    public FlowLogVo toFlowLogVo() {
        FlowLogVo flowLogVo = new FlowLogVo();
        flowLogVo.setId(getId());
        flowLogVo.setFlowInstanceId(getFlowInstanceId());
        flowLogVo.setFlowTaskId(getFlowTaskId());
        flowLogVo.setActionType(getActionType());
        flowLogVo.setActionUserId(getActionUserId());
        flowLogVo.setActionUserName(getActionUserName());
        flowLogVo.setAssigneeUserId(getAssigneeUserId());
        flowLogVo.setAssigneeUserName(getAssigneeUserName());
        flowLogVo.setTaskOwnerUserId(getTaskOwnerUserId());
        flowLogVo.setTaskOwnerUserName(getTaskOwnerUserName());
        flowLogVo.setActionTime(getActionTime());
        flowLogVo.setExtraInfo(getExtraInfo());
        flowLogVo.setOpinion(getOpinion());
        // This goes through getAttachmentInfoToList, so a log without attachments shows an empty
        // list in the view.
        flowLogVo.setAttachmentInfo(getAttachmentInfoToList());
        flowLogVo.setAdminFlag(getAdminFlag());
        return flowLogVo;
    }

    /**
     * 初始化流程日志相关信息（流程实例ID、实例任务ID、任务处理人、任务责任人）
     *
     * @param flowTask 流程实例任务
     */
    public void taskInit(FlowTask flowTask) {
        // A null task is ignored, and the instance, task, assignee and owner fields keep whatever
        // values they had. A caller passing null must set these fields itself.
        if(flowTask != null) {
            setFlowInstanceId(flowTask.getFlowInstanceId());
            // flowTaskId takes the task's own id, while the instance ID at the line above comes
            // from the task's reference to its instance.
            setFlowTaskId(flowTask.getId());
            setAssigneeUserId(flowTask.getAssigneeUserId());
            setAssigneeUserName(flowTask.getAssigneeUserName());
            // The owner fields come from the task's separate ownerUserId and ownerUserName, not
            // from the assignee copied just above.
            setTaskOwnerUserId(flowTask.getOwnerUserId());
            setTaskOwnerUserName(flowTask.getOwnerUserName());
        }
    }
}
