/*
 * Carries the identifying facts of one flow instance (instance id and code, start time, business
 * key, project id and code, starter), along with per-instance form URLs and extra event configs.
 * Most fields carry a @FlowVariable annotation that declares a key under the shared
 * _FLOW_INFO_VARIABLES prefix, plus a description and a value type. flowProjectFirstVersionId,
 * formUrlMap and appendEventConfigs carry no annotation. The state is plain fields behind getters
 * and setters, with no validation and no required order of calls.
 */
package com.renrelin.mp.flow.api.instance.vo;

import com.renrelin.mp.flow.api.function.annotation.FlowVariable;
import com.renrelin.mp.flow.api.project.dto.EventConfigDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowInfoVariables implements Serializable {
    /**
     * The fixed serialVersionUID makes Java serialization treat old and new forms of the class as
     * compatible, so changing a field's type can make reading earlier serialized objects fail at
     * runtime.
     */
    private static final long serialVersionUID = 1L;

    @FlowVariable(key = "_FLOW_INFO_VARIABLES.flowInstanceId", description = "流程实例ID", type = Long.class)
    private Long flowInstanceId;

    @FlowVariable(key = "_FLOW_INFO_VARIABLES.flowInstanceStartTime", description = "流程实例开始时间", type = Date.class)
    private Date flowInstanceStartTime;

    @FlowVariable(key = "_FLOW_INFO_VARIABLES.businessKey", description = "业务主键", type = Long.class)
    private Long businessKey;

    @FlowVariable(key = "_FLOW_INFO_VARIABLES.flowProjectId", description = "流程项目ID", type = Long.class)
    private Long flowProjectId;

    private Long flowProjectFirstVersionId;

    @FlowVariable(key = "_FLOW_INFO_VARIABLES.flowProjectCode", description = "流程项目编号", type = String.class)
    private String flowProjectCode;

    @FlowVariable(key = "_FLOW_INFO_VARIABLES.startUserId", description = "发起人ID", type = Long.class)
    private Long startUserId;

    /**
     * 表单URL地址
     */
    private Map<String, String> formUrlMap = new HashMap<>(16);

    /**
     * 附加事件配置集合
     */
    private List<EventConfigDto> appendEventConfigs = new ArrayList<>();
    /**
     * 实例编码
     */
    @FlowVariable(key = "_FLOW_INFO_VARIABLES.instanceCode", description = "流程实例编码", type = String.class)
    private String instanceCode;

    public String getInstanceCode() {
        return instanceCode;
    }

    public void setInstanceCode(String instanceCode) {
        this.instanceCode = instanceCode;
    }

    public Long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(Long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public Date getFlowInstanceStartTime() {
        return flowInstanceStartTime;
    }

    public void setFlowInstanceStartTime(Date flowInstanceStartTime) {
        this.flowInstanceStartTime = flowInstanceStartTime;
    }

    public Long getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(Long businessKey) {
        this.businessKey = businessKey;
    }

    public Long getFlowProjectId() {
        return flowProjectId;
    }

    public void setFlowProjectId(Long flowProjectId) {
        this.flowProjectId = flowProjectId;
    }

    public Long getFlowProjectFirstVersionId() {
        return flowProjectFirstVersionId;
    }

    public void setFlowProjectFirstVersionId(Long flowProjectFirstVersionId) {
        this.flowProjectFirstVersionId = flowProjectFirstVersionId;
    }

    public String getFlowProjectCode() {
        return flowProjectCode;
    }

    public void setFlowProjectCode(String flowProjectCode) {
        this.flowProjectCode = flowProjectCode;
    }

    public Long getStartUserId() {
        return startUserId;
    }

    public void setStartUserId(Long startUserId) {
        this.startUserId = startUserId;
    }

    /**
     * Returns the live map, not a copy, so a caller's puts change this object's state directly. It
     * starts as an empty HashMap with initial capacity 16 and stays non-null unless setFormUrlMap
     * is given null.
     */
    public Map<String, String> getFormUrlMap() {
        return formUrlMap;
    }

    public void setFormUrlMap(Map<String, String> formUrlMap) {
        this.formUrlMap = formUrlMap;
    }

    /**
     * Also hands out the live list, which starts empty, so anything a caller adds goes straight
     * into this instance.
     */
    public List<EventConfigDto> getAppendEventConfigs() {
        return appendEventConfigs;
    }

    public void setAppendEventConfigs(List<EventConfigDto> appendEventConfigs) {
        this.appendEventConfigs = appendEventConfigs;
    }
}
