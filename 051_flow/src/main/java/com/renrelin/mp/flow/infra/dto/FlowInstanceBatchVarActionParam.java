/*
 * Batch item for an action given as opinion, variables and attachments rather than a prepared
 * action object; the action DTO is built from them on demand.
 */
package com.renrelin.mp.flow.infra.dto;

import com.renrelin.mp.flow.api.instance.dto.AttachmentInfo;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceActionDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceAdminActionDto;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstance;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * 批量流程变量动作执行参数
 */
@Getter
@Setter
public class FlowInstanceBatchVarActionParam extends FlowInstanceBatchActionParam {

    private String opinion;

    private Map<String, Object> variables;

    private final List<AttachmentInfo> attachmentInfo;

    public FlowInstanceBatchVarActionParam(FlowInstance flowInstance, String opinion, Map<String, Object> variables,
                                           List<AttachmentInfo> attachmentInfo) {
        // The parent's action DTO stays null; callers obtain one through toFlowInstanceActionDto
        // instead.
        super(flowInstance, null);
        this.opinion = opinion;
        this.variables = variables;
        this.attachmentInfo = attachmentInfo;
    }

    /**
     * Each call builds a new admin action DTO from the instance id and these fields; a null flow
     * instance makes getId throw.
     */
    public FlowInstanceActionDto toFlowInstanceActionDto() {
        FlowInstanceActionDto dto = new FlowInstanceAdminActionDto();
        dto.setFlowInstanceId(getFlowInstance().getId());
        dto.setOpinion(opinion);
        dto.setVariables(variables);
        dto.setAttachmentInfo(attachmentInfo);
        return dto;
    }
}
