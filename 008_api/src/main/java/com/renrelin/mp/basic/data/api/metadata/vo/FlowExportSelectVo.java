/*
 * Describes one flow that can be chosen for export, pairing the flow project's code and name with
 * the entity the flow belongs to. The entity is given by id, code and name, but the flow only by
 * code and name, with no flow id.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "可导出流程")
public class FlowExportSelectVo {

    @Schema(title = "实体id")
    private Long entityId;

    @Schema(title = "实体编码")
    private String entityCode;

    @Schema(title = "实体名称")
    private String entityName;

    /**
     * The flow project is identified by code. This class does not check that the code exists or
     * that it belongs to the given entity.
     */
    @Schema(title = "流程编码")
    private String flowProjectCode;

    @Schema(title = "流程名称")
    private String flowProjectName;

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getFlowProjectCode() {
        return flowProjectCode;
    }

    public void setFlowProjectCode(String flowProjectCode) {
        this.flowProjectCode = flowProjectCode;
    }

    public String getFlowProjectName() {
        return flowProjectName;
    }

    public void setFlowProjectName(String flowProjectName) {
        this.flowProjectName = flowProjectName;
    }
}
