/*
 * Request to urge an open flow instance, naming the instance and the message templates to send.
 * Bean validation rejects a null instance ID, and @NotEmpty rejects both a null and an empty
 * template list, so at least one template is needed.
 */
package com.renrelin.mp.flow.api.instance.dto;

import com.renrelin.mp.flow.api.project.dto.EventTemplateDto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.List;

public class FlowInstanceAdminUrgeDto {
    @Schema(title = "流程实例ID")
    @NotNull
    private Long flowInstanceId;
    @Schema(title = "催办消息模板")
    @NotEmpty
    private List<EventTemplateDto> templateDtoList;

    public Long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(Long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public List<EventTemplateDto> getTemplateDtoList() {
        return templateDtoList;
    }

    public void setTemplateDtoList(List<EventTemplateDto> templateDtoList) {
        this.templateDtoList = templateDtoList;
    }
}
