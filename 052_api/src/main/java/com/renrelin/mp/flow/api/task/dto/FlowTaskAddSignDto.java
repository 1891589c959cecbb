/*
 * Holds a request to add signers to a flow task: the task id, the user ids to add, an opinion with
 * optional attachments, and a flag for saving the opinion. No field carries a validation
 * constraint, so any of them may arrive null. The nested builder fills only the task id and the
 * user id list.
 */
package com.renrelin.mp.flow.api.task.dto;

import com.renrelin.mp.flow.api.instance.dto.AttachmentInfo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class FlowTaskAddSignDto {

    @Schema(title = "任务ID")
    private Long flowTaskId;

    @Schema(title = "加签用户ID")
    private List<Long> assigneeUserIds;

    @Schema(title = "审批意见")
    private String opinion;

    @Schema(title = "是否将意见保存到个人意见库")
    private Boolean savaOpinion;

    @Schema(title = "附件信息")
    private List<AttachmentInfo> attachmentInfo;

    public List<AttachmentInfo> getAttachmentInfo() {
        return attachmentInfo;
    }

    public void setAttachmentInfo(List<AttachmentInfo> attachmentInfo) {
        this.attachmentInfo = attachmentInfo;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public Boolean getSavaOpinion() {
        return savaOpinion;
    }

    public void setSavaOpinion(Boolean savaOpinion) {
        this.savaOpinion = savaOpinion;
    }

    public Long getFlowTaskId() {
        return flowTaskId;
    }

    public void setFlowTaskId(Long flowTaskId) {
        this.flowTaskId = flowTaskId;
    }

    public List<Long> getAssigneeUserIds() {
        return assigneeUserIds;
    }

    public void setAssigneeUserIds(List<Long> assigneeUserIds) {
        this.assigneeUserIds = assigneeUserIds;
    }

    /**
     * Covers only flowTaskId and assigneeUserIds. opinion, savaOpinion and attachmentInfo must be
     * set on the built object through its setters, and are null otherwise.
     */
    public static final class FlowTaskAddSignDtoBuilder {
        private Long flowTaskId;
        private List<Long> assigneeUserIds;

        private FlowTaskAddSignDtoBuilder() {
        }

        public static FlowTaskAddSignDtoBuilder newBuilder() {
            return new FlowTaskAddSignDtoBuilder();
        }

        public FlowTaskAddSignDtoBuilder flowTaskId(Long flowTaskId) {
            this.flowTaskId = flowTaskId;
            return this;
        }

        public FlowTaskAddSignDtoBuilder assigneeUserIds(List<Long> assigneeUserIds) {
            this.assigneeUserIds = assigneeUserIds;
            return this;
        }

        /**
         * Creates a fresh instance per call but passes the id list by reference, so later changes
         * to that list show through in the built object.
         */
        public FlowTaskAddSignDto build() {
            FlowTaskAddSignDto flowTaskAddSignDto = new FlowTaskAddSignDto();
            flowTaskAddSignDto.setFlowTaskId(this.flowTaskId);
            flowTaskAddSignDto.setAssigneeUserIds(this.assigneeUserIds);
            return flowTaskAddSignDto;
        }
    }
}
