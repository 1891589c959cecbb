/*
 * Captures one task together with the approval input for it, so a batch approval can hold one such
 * object per task and later turn each back into a FlowTaskActionDto bound to its own task.
 */
package com.renrelin.mp.flow.infra.dto;

import com.renrelin.mp.flow.api.instance.dto.AttachmentInfo;
import com.renrelin.mp.flow.api.task.dto.FlowTaskActionDto;
import com.renrelin.mp.flow.domain.task.entity.FlowTaskWithProject;

import java.util.List;
import java.util.Map;

import lombok.Getter;

/**
 * 批量任务审批（同意/驳回）执行参数
 */
@Getter
public class TaskBatchCompleteParam {

    /**
     * 流程任务对象
     */
    private final FlowTaskWithProject flowTask;

    private final String opinion;

    private final Boolean savaOpinion;

    private final Map<String, Object> variables;

    private final Long formDataId;

    private final List<AttachmentInfo> attachmentInfo;

    /**
     * Reads the DTO's opinion, save flag, variables, form data id and attachments once; the DTO's
     * own task id is not kept, because the task comes from flowTask.
     */
    public TaskBatchCompleteParam(FlowTaskWithProject flowTask, FlowTaskActionDto dto) {
        this.flowTask = flowTask;
        this.opinion = dto.getOpinion();
        this.savaOpinion = dto.getSavaOpinion();
        this.variables = dto.getVariables();
        this.formDataId = dto.getFormDataId();
        this.attachmentInfo = dto.getAttachmentInfo();
    }

    /**
     * Builds a fresh DTO whose flowTaskId is always flowTask's id, whatever id the source DTO
     * carried.
     */
    public FlowTaskActionDto toFlowTaskActionDto() {
        FlowTaskActionDto dto = new FlowTaskActionDto(opinion, variables);
        dto.setFlowTaskId(flowTask.getId());
        dto.setSavaOpinion(savaOpinion);
        dto.setFormDataId(formDataId);
        dto.setAttachmentInfo(attachmentInfo);
        return dto;
    }
}
