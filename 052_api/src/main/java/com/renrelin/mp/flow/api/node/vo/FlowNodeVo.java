/*
 * Carries one node of a flow instance back to callers: its instance, node definition, name, start
 * and end times, status, approval mode, and two flags that mark rejected and resubmitted nodes. It
 * is a plain bean with a getter and setter for each field and no logic, so any field, including
 * the Boolean flags, can be null when the producer leaves it unset.
 */
package com.renrelin.mp.flow.api.node.vo;

import com.renrelin.mp.flow.api.task.enums.FlowTaskStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

public class FlowNodeVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "实例ID")
    private Long flowInstanceId;

    @Schema(title = "节点定义标识")
    private String nodeKey;

    @Schema(title = "节点名称")
    private String nodeName;

    @Schema(title = "节点开始时间")
    private Date startTime;

    @Schema(title = "节点结束时间")
    private Date endTime;

    /**
     * Uses the task status type, so a node reports its state with values of the same enum as a
     * task.
     */
    @Schema(title = "状态")
    private FlowTaskStatus status;

    /**
     * Coded as an Integer, per the schema text: 0 is ordinary, 1 is countersign and 2 is or-sign.
     * Nothing here checks for other values or null.
     */
    @Schema(title = "审批类型, 0: 普通; 1: 会签; 2: 或签")
    private Integer countersign;

    /**
     * Per its description, a node marked true here is not counted when checking for the same
     * approver. The getter returns a Boolean, which may be null.
     */
    @Schema(title = "节点是否已经被拒绝或回退", description = "被拒绝或回退的节点在判断相同审批人时不作数")
    private Boolean rejected;

    @Schema(title = "是否重新提交节点", description = "流程配置了跳过首节点, 拒绝回起点/退回发起人/发起人撤回后产生的第一个节点, 将标识为true")
    private Boolean reSubmit;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
}
