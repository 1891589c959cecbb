/*
 * Carries a request to insert a node with extra assignees before or after a flow task, with Bean
 * Validation constraints on the task id, direction and node name. An instance is filled either
 * through its setters or with the nested builder. The builder's build copies the six collected
 * values onto a fresh instance through those setters. attachmentInfo and savaOpinion can only be
 * set through the outer setters.
 */
package com.renrelin.mp.flow.api.task.dto;

import com.renrelin.mp.flow.api.common.dto.IdNameDto;
import com.renrelin.mp.flow.api.instance.dto.AttachmentInfo;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.List;

public class FlowTaskAddNodeDto {

    @NotNull
    @Schema(title = "任务ID")
    private Long flowTaskId;

    @NotNull
    @Max(1)
    @Min(0)
    @Schema(title = "加签方式, 0-前加签, 1-后加签")
    private Integer addType;

    @NotEmpty
    @Schema(title = "节点名称")
    private String nodeName;

    @Schema(title = "加签说明")
    private String opinion;

    @Schema(title = "附件信息")
    private List<AttachmentInfo> attachmentInfo;

    @Schema(title = "是否将意见保存到个人意见库")
    private Boolean savaOpinion;

    @Schema(title = "加签用户ID, 请优先使用assigneeUsers")
    private List<Long> assigneeUserIds;

    /**
     * The schema tells clients to prefer this list over assigneeUserIds; this class keeps both
     * lists as given and applies no precedence itself.
     */
    @Schema(title = "加签用户, 优先于assigneeUserIds")
    private List<IdNameDto> assigneeUsers;

    public Long getFlowTaskId() {
        return flowTaskId;
    }

    public void setFlowTaskId(Long flowTaskId) {
        this.flowTaskId = flowTaskId;
    }

    public Integer getAddType() {
        return addType;
    }

    public void setAddType(Integer addType) {
        this.addType = addType;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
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

    public List<Long> getAssigneeUserIds() {
        return assigneeUserIds;
    }

    public void setAssigneeUserIds(List<Long> assigneeUserIds) {
        this.assigneeUserIds = assigneeUserIds;
    }

    public List<IdNameDto> getAssigneeUsers() {
        return assigneeUsers;
    }

    public void setAssigneeUsers(List<IdNameDto> assigneeUsers) {
        this.assigneeUsers = assigneeUsers;
    }

    public List<AttachmentInfo> getAttachmentInfo() {
        return attachmentInfo;
    }

    public void setAttachmentInfo(List<AttachmentInfo> attachmentInfo) {
        this.attachmentInfo = attachmentInfo;
    }

    /**
     * Fluent builder in which each method stores its value and returns the same builder so calls
     * chain; any value never set stays null on the built object.
     */
    public static final class FlowTaskAddSignDtoBuilder {
        private Long flowTaskId;
        private Integer addType;
        private String nodeName;

        private String opinion;
        private List<Long> assigneeUserIds;
        private List<IdNameDto> assigneeUsers;

        /**
         * Private, so newBuilder is the only way to obtain a builder.
         */
        private FlowTaskAddSignDtoBuilder() {
        }

        public static FlowTaskAddSignDtoBuilder newBuilder() {
            return new FlowTaskAddSignDtoBuilder();
        }

        public FlowTaskAddSignDtoBuilder flowTaskId(Long flowTaskId) {
            this.flowTaskId = flowTaskId;
            return this;
        }

        /**
         * Takes a primitive int, so this path can never store a null addType; skipping the call
         * leaves the field null instead.
         */
        public FlowTaskAddSignDtoBuilder addType(int addType) {
            this.addType = addType;
            return this;
        }

        public FlowTaskAddSignDtoBuilder nodeName(String nodeName) {
            this.nodeName = nodeName;
            return this;
        }

        /**
         * @deprecated sets the opinion, not the task id; use {@link #opinion(String)}.
         */
        @Deprecated
        public FlowTaskAddSignDtoBuilder flowTaskId(String opinion) {
            return opinion(opinion);
        }

        public FlowTaskAddSignDtoBuilder opinion(String opinion) {
            this.opinion = opinion;
            return this;
        }

        public FlowTaskAddSignDtoBuilder assigneeUserIds(List<Long> assigneeUserIds) {
            this.assigneeUserIds = assigneeUserIds;
            return this;
        }

        public FlowTaskAddSignDtoBuilder assigneeUsers(List<IdNameDto> assigneeUsers) {
            this.assigneeUsers = assigneeUsers;
            return this;
        }

        /**
         * Each call creates a new DTO, but the lists are stored by reference, so objects built
         * from one builder share them with it. savaOpinion and attachmentInfo are not copied and
         * stay null, and no validation constraint is checked here.
         */
        public FlowTaskAddNodeDto build() {
            FlowTaskAddNodeDto flowTaskAddSignDto = new FlowTaskAddNodeDto();
            flowTaskAddSignDto.setFlowTaskId(this.flowTaskId);
            flowTaskAddSignDto.setAddType(this.addType);
            flowTaskAddSignDto.setNodeName(this.nodeName);
            flowTaskAddSignDto.setOpinion(this.opinion);
            flowTaskAddSignDto.setAssigneeUserIds(this.assigneeUserIds);
            flowTaskAddSignDto.setAssigneeUsers(this.assigneeUsers);
            return flowTaskAddSignDto;
        }
    }
}
