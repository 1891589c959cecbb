/*
 * Input for adding one communication record: one of four nullable target IDs, the required text
 * and optional attachments. Only the text carries a validation constraint, so nothing in this
 * class enforces that exactly one of the four IDs is set.
 */
package com.renrelin.mp.flow.api.communicate.dto;

import com.renrelin.mp.flow.api.instance.dto.AttachmentInfo;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;

import java.util.List;

public class FlowCommunicateAddDto {
    @Schema(title = "流程实例ID", description = "4个ID选一个传")
    private Long flowInstanceId;
    @Schema(title = "节点实例ID", description = "4个ID选一个传")
    private Long flowNodeId;
    @Schema(title = "流程任务ID", description = "4个ID选一个传")
    private Long flowTaskId;
    /**
     * replyId points at an existing communication record, which lets the new record answer it
     * instead of attaching directly to an instance, node or task.
     */
    @Schema(title = "回复沟通记录ID", description = "4个ID选一个传")
    private Long replyId;
    /**
     * NotEmpty rejects null and an empty string but accepts whitespace-only text, such as a single
     * space.
     */
    @NotEmpty
    @Schema(title = "沟通内容")
    private String contentText;
    /**
     * Has no constraint, so the list may be null or empty.
     */
    @Schema(title = "附件信息")
    private List<AttachmentInfo> attachmentInfo;

    public Long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(Long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public Long getFlowNodeId() {
        return flowNodeId;
    }

    public void setFlowNodeId(Long flowNodeId) {
        this.flowNodeId = flowNodeId;
    }

    public Long getFlowTaskId() {
        return flowTaskId;
    }

    public void setFlowTaskId(Long flowTaskId) {
        this.flowTaskId = flowTaskId;
    }

    public Long getReplyId() {
        return replyId;
    }

    public void setReplyId(Long replyId) {
        this.replyId = replyId;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public List<AttachmentInfo> getAttachmentInfo() {
        return attachmentInfo;
    }

    public void setAttachmentInfo(List<AttachmentInfo> attachmentInfo) {
        this.attachmentInfo = attachmentInfo;
    }
}
