/*
 * Persisted record in table fc_flow_his_variable holding one variable of a finished flow, keyed
 * both by the platform flow instance id and by the engine's string id for the variable. A variable
 * belongs either to the whole flow or to a single task, told apart by flowTaskId.
 */
package com.renrelin.mp.flow.domain.his.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;

/**
 * 流程结束后保存的历史变量（引擎变量实例的副本）
 */
@Table(name = "fc_flow_his_variable")
public class FlowHisVariable extends BusinessEntityWithAppInstance {

    /**
     * 流程实例ID
     */
    private Long flowInstanceId;

    /**
     * 引擎中的变量实例ID
     */
    private String engineId;

    /**
     * 变量名称
     */
    private String name;

    /**
     * 引擎中的变量类型
     */
    private String sourceType;

    /**
     * 变量值，带类名的JSON
     */
    private String variableValue;

    /**
     * 对应的流程任务ID，流程级变量为空值ID
     */
    private Long flowTaskId;

    public Long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(Long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public String getEngineId() {
        return engineId;
    }

    public void setEngineId(String engineId) {
        this.engineId = engineId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The engine's type name kept as plain text, separate from the class name embedded in
     * variableValue.
     */
    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * The whole value is stored as one string, so reading it back means parsing that JSON rather
     * than reading typed columns.
     */
    public String getVariableValue() {
        return variableValue;
    }

    public void setVariableValue(String variableValue) {
        this.variableValue = variableValue;
    }

    /**
     * Carries the empty-id placeholder for flow-level variables, so a task-scoped lookup must
     * filter on a real task id rather than on null.
     */
    public Long getFlowTaskId() {
        return flowTaskId;
    }

    public void setFlowTaskId(Long flowTaskId) {
        this.flowTaskId = flowTaskId;
    }
}
