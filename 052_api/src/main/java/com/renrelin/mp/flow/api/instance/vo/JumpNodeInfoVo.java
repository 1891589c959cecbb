/*
 * Describes one node in jump information as a mutable bean: the node key and name, its task
 * status, start and end times, and the list of JumpNodeAssigneeInfo handlers. Fields are set and
 * read through plain accessors, which neither validate nor copy.
 */
package com.renrelin.mp.flow.api.instance.vo;

import com.renrelin.mp.flow.api.task.enums.FlowTaskStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;

/**
 * 跳转信息中的节点: 状态、起止时间与处理人.
 */
public class JumpNodeInfoVo {

    @Schema(title = "节点key")
    private String nodeKey;

    @Schema(title = "节点名称")
    private String nodeName;

    @Schema(title = "状态")
    private FlowTaskStatus status;

    @Schema(title = "开始时间")
    private Date startTime;

    /**
     * Nothing here orders this against startTime, and either time may be null.
     */
    @Schema(title = "结束时间")
    private Date endTime;

    @Schema(title = "处理人")
    private List<JumpNodeAssigneeInfo> assignees;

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

    public FlowTaskStatus getStatus() {
        return status;
    }

    public void setStatus(FlowTaskStatus status) {
        this.status = status;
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

    public List<JumpNodeAssigneeInfo> getAssignees() {
        return assignees;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getAssignees.
     */
    public void setAssignees(List<JumpNodeAssigneeInfo> assignees) {
        this.assignees = assignees;
    }
}
