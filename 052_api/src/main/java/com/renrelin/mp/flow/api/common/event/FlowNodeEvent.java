/*
 * Message describing one node-level occurrence in a running flow. It names the flow instance, the
 * business key and the node, and carries the variables and the handling opinion as they stood. All
 * fields are plain settable properties with no checks, so any may be null.
 */
package com.renrelin.mp.flow.api.common.event;

import java.util.Date;

/**
 * 流程节点事件: 节点开始、办结与拒绝时发出.
 */
public class FlowNodeEvent {

    /**
     * 事件类型
     */
    private FlowNodeEventType eventType;

    /**
     * 事件触发时间
     */
    private Date eventTime;

    /**
     * 流程实例Id
     */
    private Long flowInstanceId;

    /**
     * 业务Id
     */
    private Long businessKey;

    /**
     * 节点模型key
     */
    private String nodeKey;

    /**
     * 节点名称
     */
    private String nodeName;

    /**
     * 流程变量JSON
     */
    private String variablesJson;

    /**
     * 办理意见
     */
    private String opinion;

    public FlowNodeEventType getEventType() {
        return eventType;
    }

    public void setEventType(FlowNodeEventType eventType) {
        this.eventType = eventType;
    }

    /**
     * Returns the stored Date itself, so changing it changes this event.
     */
    public Date getEventTime() {
        return eventTime;
    }

    /**
     * Keeps the caller's Date object; later changes to it show in this event.
     */
    public void setEventTime(Date eventTime) {
        this.eventTime = eventTime;
    }

    public Long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(Long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public Long getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(Long businessKey) {
        this.businessKey = businessKey;
    }

    public String getNodeKey() {
        return nodeKey;
    }

    public void setNodeKey(String nodeKey) {
        this.nodeKey = nodeKey;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getVariablesJson() {
        return variablesJson;
    }

    public void setVariablesJson(String variablesJson) {
        this.variablesJson = variablesJson;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }
}
