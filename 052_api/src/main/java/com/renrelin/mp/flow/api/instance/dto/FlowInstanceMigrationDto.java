/*
 * Describes a migration request: the instance or project to move from, and the project to move to.
 */
package com.renrelin.mp.flow.api.instance.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

public class FlowInstanceMigrationDto {

    /**
     * The schema says to give either this or flowProjectId. The class itself checks neither, so
     * both or neither may arrive set.
     */
    @Schema(title = "要迁移的流程实例ID", description = "与flowProjectId参数二选一")
    private Long flowInstanceId;

    @Schema(title = "要迁移的原流程方案ID", description = "与flowInstanceId参数二选一")
    private Long flowProjectId;

    /**
     * This is the only validated field: a null target fails NotNull when the object is validated.
     */
    @NotNull
    @Schema(title = "迁移目标流程方案ID")
    private Long targetFlowProjectId;

    public Long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(Long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public Long getFlowProjectId() {
        return flowProjectId;
    }

    public void setFlowProjectId(Long flowProjectId) {
        this.flowProjectId = flowProjectId;
    }

    public @NotNull Long getTargetFlowProjectId() {
        return targetFlowProjectId;
    }

    public void setTargetFlowProjectId(@NotNull Long targetFlowProjectId) {
        this.targetFlowProjectId = targetFlowProjectId;
    }

}
