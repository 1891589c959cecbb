/*
 * Request to modify a flow script. It is the base modify fields plus the id of the script to
 * change.
 */
package com.renrelin.mp.flow.api.script.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

public class FlowScriptModifyDto extends FlowScriptModifyBaseDto {

    @NotNull
    @Schema(title = "ID")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public static FlowScriptModifyDto fromFlowScriptModifyBaseDto(long id, FlowScriptModifyBaseDto flowScriptModifyBaseDto) {
        FlowScriptModifyDto flowScriptModifyDto = new FlowScriptModifyDto();
        flowScriptModifyDto.setId(id);
        flowScriptModifyDto.setName(flowScriptModifyBaseDto.getName());
        flowScriptModifyDto.setDescription(flowScriptModifyBaseDto.getDescription());
        flowScriptModifyDto.setScriptType(flowScriptModifyBaseDto.getScriptType());
        flowScriptModifyDto.setScriptContent(flowScriptModifyBaseDto.getScriptContent());
        return flowScriptModifyDto;
    }

}
