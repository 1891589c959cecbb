/*
 * Input for FlowProjectApi.loadFirstNodeFormFieldConfig: names the flow by project ID, project
 * code or instance ID and supplies the variables used while simulating the run up to the first
 * node. It is a plain bean without validation annotations or Serializable, so the either-or rules
 * in the schema descriptions are not enforced here.
 */
package com.renrelin.mp.flow.api.project.dto;

import com.renrelin.mp.flow.api.common.dto.BaseVariableSetDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Map;

public class FirstNodeFormFieldQueryDto {

    /**
     * All three identifiers are nullable; this class does not reject a request with none or
     * several of them set.
     */
    @Schema(title = "流程方案ID", description = "与flowProjectCode, flowInstanceId择一填写即可")
    private Long flowProjectId;

    @Schema(title = "流程方案编码", description = "与flowProjectId, flowInstanceId择一填写即可")
    private String flowProjectCode;

    @Schema(title = "流程实例ID", description = "与flowProjectCode, flowProjectId择一填写即可")
    private Long flowInstanceId;

    @Schema(title = "模拟运行到首节点过程中使用的变量", description = "与startVariablesMap择一填写即可, 推荐前端页面调用使用startVariables")
    private List<BaseVariableSetDto> startVariables;

    /**
     * An untyped alternative to the startVariables list; nothing here checks that only one of the
     * two is set.
     */
    @Schema(title = "模拟运行到首节点过程中使用的变量", description = "与startVariables择一填写即可")
    private Map<String, Object> startVariablesMap;

    public Long getFlowProjectId() {
        return flowProjectId;
    }

    public void setFlowProjectId(Long flowProjectId) {
        this.flowProjectId = flowProjectId;
    }

    public String getFlowProjectCode() {
        return flowProjectCode;
    }

    public void setFlowProjectCode(String flowProjectCode) {
        this.flowProjectCode = flowProjectCode;
    }

    public Long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(Long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public List<BaseVariableSetDto> getStartVariables() {
        return startVariables;
    }

    public void setStartVariables(List<BaseVariableSetDto> startVariables) {
        this.startVariables = startVariables;
    }

    public Map<String, Object> getStartVariablesMap() {
        return startVariablesMap;
    }

    public void setStartVariablesMap(Map<String, Object> startVariablesMap) {
        this.startVariablesMap = startVariablesMap;
    }

}
