/*
 * Holds the input for acting on a task: the task id, the only field marked @NotNull, plus an
 * optional opinion, a flag asking to store that opinion, process variables, a form data id and
 * attachments. A second constructor fills only the opinion and the variables, so the task id must
 * still be set through its setter before the object passes validation.
 */
package com.renrelin.mp.flow.api.task.dto;

import com.renrelin.mp.flow.api.instance.dto.AttachmentInfo;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.List;
import java.util.Map;

/**
 * 办理任务(同意、拒绝、挂起等)的入参.
 */
public class FlowTaskActionDto {

    @NotNull
    @Schema(title = "任务ID")
    private Long flowTaskId;

    @Schema(title = "审批意见")
    private String opinion;

    /**
     * Boxed Boolean, so a caller may leave it null, which is neither true nor false; unboxing it
     * directly in a condition would throw NullPointerException.
     */
    @Schema(title = "是否将意见保存到个人意见库")
    private Boolean savaOpinion;

    @Schema(title = "流程变量")
    private Map<String, Object> variables;

    @Schema(title = "表单数据ID")
    private Long formDataId;

    @Schema(title = "附件信息")
    private List<AttachmentInfo> attachmentInfo;

    public FlowTaskActionDto() {
    }

    /**
     * Sets only opinion and variables; flowTaskId, formDataId, savaOpinion and attachmentInfo stay
     * null until their setters run.
     */
    public FlowTaskActionDto(String opinion, Map<String, Object> variables) {
        this.opinion = opinion;
        this.variables = variables;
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

    public Boolean getSavaOpinion() {
        return savaOpinion;
    }

    public void setSavaOpinion(Boolean savaOpinion) {
        this.savaOpinion = savaOpinion;
    }

    public Map<String, Object> getVariables() {
        return variables;
    }

    public void setVariables(Map<String, Object> variables) {
        this.variables = variables;
    }

    public Long getFormDataId() {
        return formDataId;
    }

    public void setFormDataId(Long formDataId) {
        this.formDataId = formDataId;
    }

    public List<AttachmentInfo> getAttachmentInfo() {
        return attachmentInfo;
    }

    public void setAttachmentInfo(List<AttachmentInfo> attachmentInfo) {
        this.attachmentInfo = attachmentInfo;
    }
}
