/*
 * Carries one user action on an existing flow instance: the instance ID, which bean validation
 * requires, an approval opinion, a flag for saving that opinion to a personal opinion library,
 * variables to update and attachment info. The nested builder assembles the DTO in code and copies
 * every field except savaOpinion, which callers set afterwards through its setter.
 */
package com.renrelin.mp.flow.api.instance.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.List;
import java.util.Map;

public class FlowInstanceActionDto {
    @NotNull
    @Schema(title = "流程实例ID")
    private Long flowInstanceId;
    @Schema(title = "审批意见")
    private String opinion;
    /**
     * Boxed Boolean, so it is null when the request omits it; the builder offers no method for it.
     */
    @Schema(title = "是否将意见保存到个人意见库")
    private Boolean savaOpinion;
    /**
     * Setter and builder store the caller's map by reference, so changes made to it later show
     * through this DTO.
     */
    @Schema(title = "要更新的流程变量")
    private Map<String, Object> variables;
    @Schema(title = "附件信息JSON")
    private List<AttachmentInfo> attachmentInfo;

    public Long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(Long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public Map<String, Object> getVariables() {
        return variables;
    }

    public void setVariables(Map<String, Object> variables) {
        this.variables = variables;
    }

    /**
     * Fluent builder holding the same four values as the DTO until build() copies them over.
     */
    public static final class FlowInstanceActionDtoBuilder {
        private Long flowInstanceId;
        private String opinion;
        private Map<String, Object> variables;
        private List<AttachmentInfo> attachmentInfo;

        /**
         * Private, so instances come only from newBuilder().
         */
        private FlowInstanceActionDtoBuilder() {
        }

        public static FlowInstanceActionDtoBuilder newBuilder() {
            return new FlowInstanceActionDtoBuilder();
        }

        public FlowInstanceActionDtoBuilder flowInstanceId(Long flowInstanceId) {
            this.flowInstanceId = flowInstanceId;
            return this;
        }

        public FlowInstanceActionDtoBuilder opinion(String opinion) {
            this.opinion = opinion;
            return this;
        }

        public FlowInstanceActionDtoBuilder variables(Map<String, Object> variables) {
            this.variables = variables;
            return this;
        }

        public FlowInstanceActionDtoBuilder attachmentInfo(List<AttachmentInfo> attachmentInfo) {
            this.attachmentInfo = attachmentInfo;
            return this;
        }

        /**
         * Each call makes a new DTO, but the map and list are passed by reference, so two DTOs
         * built from one builder share the same variables map and attachment list.
         */
        public FlowInstanceActionDto build() {
            FlowInstanceActionDto flowInstanceActionDto = new FlowInstanceActionDto();
            flowInstanceActionDto.setFlowInstanceId(flowInstanceId);
            flowInstanceActionDto.setOpinion(opinion);
            flowInstanceActionDto.setVariables(variables);
            flowInstanceActionDto.setAttachmentInfo(attachmentInfo);
            return flowInstanceActionDto;
        }
    }

    public Boolean getSavaOpinion() {
        return savaOpinion;
    }

    public void setSavaOpinion(Boolean savaOpinion) {
        this.savaOpinion = savaOpinion;
    }

    public List<AttachmentInfo> getAttachmentInfo() {
        return attachmentInfo;
    }

    public void setAttachmentInfo(List<AttachmentInfo> attachmentInfo) {
        this.attachmentInfo = attachmentInfo;
    }
}
