/*
 * Request fields shared by draft flow instances: a flow project given by either its numeric ID or
 * its code name, plus a business key that bean validation requires to be non-null.
 */
package com.renrelin.mp.flow.api.instance.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

public class FlowDraftInstanceBaseDto {
    /**
     * Either this or flowProjectCodeName picks the project; no constraint here enforces that
     * exactly one of them is set, so both may arrive null or both filled.
     */
    @Schema(title = "流程方案ID, 和流程方案编码选一项填")
    private Long flowProjectId;
    @Schema(title = "流程方案编码, 和流程方案ID选一项填")
    private String flowProjectCodeName;
    @NotNull
    @Schema(title = "关联业务主键")
    private Long businessKey;

    public Long getFlowProjectId() {
        return flowProjectId;
    }

    public void setFlowProjectId(Long flowProjectId) {
        this.flowProjectId = flowProjectId;
    }

    public String getFlowProjectCodeName() {
        return flowProjectCodeName;
    }

    public void setFlowProjectCodeName(String flowProjectCodeName) {
        this.flowProjectCodeName = flowProjectCodeName;
    }

    public Long getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(Long businessKey) {
        this.businessKey = businessKey;
    }
}
