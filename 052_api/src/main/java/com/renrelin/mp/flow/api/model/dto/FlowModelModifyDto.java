/*
 * Extends the create input with the id of the model to change, so the same field limits apply to
 * updates.
 */
package com.renrelin.mp.flow.api.model.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

public class FlowModelModifyDto extends FlowModelCreateDto {

    @NotNull
    @Schema(title = "ID")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Copies all four inherited fields from baseDto and sets the given id; a null baseDto throws
     * NullPointerException at the first getter call.
     */
    public static FlowModelModifyDto fromFlowModelCreateDto(long id, FlowModelCreateDto baseDto) {
        FlowModelModifyDto flowModelModifyDto = new FlowModelModifyDto();
        flowModelModifyDto.setId(id);
        flowModelModifyDto.setName(baseDto.getName());
        flowModelModifyDto.setDescription(baseDto.getDescription());
        flowModelModifyDto.setFlowCategoryId(baseDto.getFlowCategoryId());
        flowModelModifyDto.setCodeName(baseDto.getCodeName());
        return flowModelModifyDto;
    }
}
