/*
 * Carries an urge request: a process instance id, an optional task id, an opinion and attachments,
 * all nullable and unvalidated here. Which of the two ids is used is left to the code that reads
 * this object.
 */
package com.renrelin.mp.flow.api.task.dto;

import com.renrelin.mp.flow.api.instance.dto.AttachmentInfo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 催办: 给出任务ID时催办该任务, 否则催办流程实例下运行中的任务.
 */
public class FlowUrgeDto {

    @Schema(title = "流程实例ID")
    private Long flowInstanceId;

    /**
     * Nothing in this class checks that the task belongs to flowInstanceId, so a request may carry
     * ids that point to different instances.
     */
    @Schema(title = "任务ID")
    private Long flowTaskId;

    @Schema(title = "催办意见")
    private String opinion;

    /**
     * The property here is attachmentInfoList, while FlowTaskActionDto calls the same kind of list
     * attachmentInfo, so mapping code must use each class's own property name.
     */
    @Schema(title = "附件信息")
    private List<AttachmentInfo> attachmentInfoList;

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

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public List<AttachmentInfo> getAttachmentInfoList() {
        return attachmentInfoList;
    }

    public void setAttachmentInfoList(List<AttachmentInfo> attachmentInfoList) {
        this.attachmentInfoList = attachmentInfoList;
    }
}
