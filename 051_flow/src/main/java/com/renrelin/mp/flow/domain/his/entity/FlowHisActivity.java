/*
 * Persisted record in table fc_flow_his_activity that keeps one node activity of a finished flow.
 * Each row links a platform flow instance (flowInstanceId, a Long) to one engine activity
 * (engineId, a String), so the two id spaces must not be mixed in queries. Rows of the same
 * instance are ordered by sortNo, and an activity that produced a task points to it through
 * flowTaskId.
 */
package com.renrelin.mp.flow.domain.his.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import java.util.Date;

/**
 * 流程结束后保存的历史节点活动（引擎活动实例的副本）
 */
@Table(name = "fc_flow_his_activity")
public class FlowHisActivity extends BusinessEntityWithAppInstance {

    /**
     * 流程实例ID
     */
    private Long flowInstanceId;

    /**
     * 引擎中的活动实例ID
     */
    private String engineId;

    /**
     * 节点KEY
     */
    private String nodeKey;

    /**
     * 节点名称
     */
    private String nodeName;

    /**
     * 节点类型
     */
    private String nodeType;

    /**
     * 开始时间
     */
    private Date startTime;

    /**
     * 结束时间
     */
    private Date endTime;

    /**
     * 删除原因
     */
    private String deleteReason;

    /**
     * 按开始时间排列的顺序，从0开始
     */
    private Integer sortNo;

    /**
     * 对应的流程任务ID，无任务时为空值ID
     */
    private Long flowTaskId;

    public Long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(Long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    /**
     * The engine's identifier as text; it is neither this row's own id nor the flow instance id.
     */
    public String getEngineId() {
        return engineId;
    }

    public void setEngineId(String engineId) {
        this.engineId = engineId;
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

    /**
     * Node type is kept as the engine's raw text, not as an enum, so any check on it is a string
     * comparison.
     */
    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    /**
     * Stored as free text here, while FlowTask keeps its end reason as the FlowTaskDeleteReason
     * enum.
     */
    public String getDeleteReason() {
        return deleteReason;
    }

    public void setDeleteReason(String deleteReason) {
        this.deleteReason = deleteReason;
    }

    /**
     * Zero-based position in start-time order: activities of one instance started at 9:00, 9:05
     * and 9:10 carry 0, 1 and 2.
     */
    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    /**
     * Holds the empty-id placeholder rather than null when the activity had no task, so a "has a
     * task" check must compare against that placeholder.
     */
    public Long getFlowTaskId() {
        return flowTaskId;
    }

    public void setFlowTaskId(Long flowTaskId) {
        this.flowTaskId = flowTaskId;
    }
}
