/*
 * Stores one visit to a node within a flow instance in table fc_flow_node, with its start and end
 * times, task status and the countersign, rejected and resubmit values. FlowNodeService creates,
 * finishes and flags these rows. The two converters copy fields into API view objects: a reduced
 * one for jump information and a full one.
 */
package com.renrelin.mp.flow.domain.node.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.flow.api.instance.vo.JumpNodeInfoVo;
import com.renrelin.mp.flow.api.node.vo.FlowNodeVo;
import com.renrelin.mp.flow.api.task.enums.FlowTaskStatus;

import java.util.Date;

/**
 * <p>类说明: 流程节点
 *
 */
@Table(name = "fc_flow_node")
public class FlowNode extends BusinessEntityWithAppInstance {

    /**
     * Owning flow instance. Every list and bulk update in FlowNodeRepository filters on it.
     */
    private Long flowInstanceId;

    /**
     * Key of the node in the flow. findRejectNodeLastId and markRejectedParallel match on it.
     */
    private String nodeKey;

    private String nodeName;

    private Date startTime;

    /**
     * Set together with status by FlowNodeService.updateNodeFin and updateNodeFinAndRejected.
     */
    private Date endTime;

    /**
     * Task status. RUNNING, SUSPENDED and the two WAIT_STARTER_FILL values are the ones
     * FlowNodeService treats as still open.
     */
    private FlowTaskStatus status;

    private Integer countersign;

    /**
     * Set to true by FlowNodeService.updateNodeFinAndRejected. Boolean, so it may be null on rows
     * where it was never written.
     */
    private Boolean rejected;

    private Boolean reSubmit;

    /**
     * Copies only the name, the times and the status. Id, instance id, node key and the flags are
     * left out.
     */
    public JumpNodeInfoVo toJumpNodeInfoVo() {
        JumpNodeInfoVo jumpNodeInfoVo = new JumpNodeInfoVo();
        jumpNodeInfoVo.setNodeName(this.getNodeName());
        jumpNodeInfoVo.setStartTime(this.getStartTime());
        jumpNodeInfoVo.setEndTime(this.getEndTime());
        jumpNodeInfoVo.setStatus(this.getStatus());
        return jumpNodeInfoVo;
    }

    public Long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(Long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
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

    public FlowTaskStatus getStatus() {
        return status;
    }

    public void setStatus(FlowTaskStatus status) {
        this.status = status;
    }

    public Integer getCountersign() {
        return countersign;
    }

    public void setCountersign(Integer countersign) {
        this.countersign = countersign;
    }

    public Boolean getRejected() {
        return rejected;
    }

    public void setRejected(Boolean rejected) {
        this.rejected = rejected;
    }

    public Boolean getReSubmit() {
        return reSubmit;
    }

    public void setReSubmit(Boolean reSubmit) {
        this.reSubmit = reSubmit;
    }

    /**
     * A full copy. The Boolean flags and the Integer countersign are passed through unchanged,
     * including nulls.
     */
    public FlowNodeVo toFlowNodeVo() {
        FlowNodeVo flowNodeVo = new FlowNodeVo();
        // The inherited getId is cast to Long, which matches the Long key type of
        // FlowNodeRepository.
        flowNodeVo.setId((Long) this.getId());
        flowNodeVo.setFlowInstanceId(this.getFlowInstanceId());
        flowNodeVo.setNodeKey(this.getNodeKey());
        flowNodeVo.setNodeName(this.getNodeName());
        flowNodeVo.setStartTime(this.getStartTime());
        flowNodeVo.setEndTime(this.getEndTime());
        flowNodeVo.setStatus(this.getStatus());
        flowNodeVo.setCountersign(this.getCountersign());
        flowNodeVo.setRejected(this.getRejected());
        flowNodeVo.setReSubmit(this.getReSubmit());
        return flowNodeVo;
    }
}
