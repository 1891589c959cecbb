/*
 * Flow task that also carries a project id and a form entity code, with no logic beyond its
 * accessors.
 */
package com.renrelin.mp.flow.domain.task.entity;

public class FlowTaskWithProject extends FlowTask {

    /**
     * 项目ID
     */
    private Long flowProjectId;

    /**
     * 表单实体编码
     */
    private String formEntityCode;

    public Long getFlowProjectId() {
        return flowProjectId;
    }

    public void setFlowProjectId(Long flowProjectId) {
        this.flowProjectId = flowProjectId;
    }

    public String getFormEntityCode() {
        return formEntityCode;
    }

    public void setFormEntityCode(String formEntityCode) {
        this.formEntityCode = formEntityCode;
    }
}
