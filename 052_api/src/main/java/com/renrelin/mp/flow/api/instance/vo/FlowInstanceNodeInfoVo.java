/*
 * Describes one node an instance is at, with its key, name and task status, plus the list of
 * assignees as ID-and-name pairs. Each accessor stores or returns its value directly.
 */
package com.renrelin.mp.flow.api.instance.vo;

import com.renrelin.mp.flow.api.common.vo.IdNameVo;
import com.renrelin.mp.flow.api.task.enums.FlowTaskStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 流程实例当前所在节点及其处理人.
 */
public class FlowInstanceNodeInfoVo {

    @Schema(title = "节点key")
    private String nodeKey;

    @Schema(title = "节点名称")
    private String nodeName;

    /**
     * Uses the task status enum, so only FlowTaskStatus constants or null can be stored here.
     */
    @Schema(title = "状态")
    private FlowTaskStatus status;

    /**
     * Can hold any number of IdNameVo entries, including none. The setter keeps the caller's list,
     * so null and empty stay distinct.
     */
    @Schema(title = "处理人")
    private List<IdNameVo> assignees;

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

    public List<IdNameVo> getAssignees() {
        return assignees;
    }

    public void setAssignees(List<IdNameVo> assignees) {
        this.assignees = assignees;
    }
}
