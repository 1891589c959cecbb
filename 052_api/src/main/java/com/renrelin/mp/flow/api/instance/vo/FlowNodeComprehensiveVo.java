/*
 * Describes one process node for a combined view: its identity, its place relative to the current
 * node, its status and timing, and the tasks under it as a list of FlowTaskComprehensiveVo trees.
 * It holds data only. Whoever builds it fills each field through the setters, and any field left
 * unset reads back as null. Nothing here derives one field from another, so status, futureFlag and
 * the two times are consistent only if the caller sets them that way.
 */
package com.renrelin.mp.flow.api.instance.vo;

import com.renrelin.mp.flow.api.task.enums.FlowTaskStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;

public class FlowNodeComprehensiveVo {

    @Schema(title = "节点ID")
    private Long id;

    @Schema(title = "节点标识")
    private String nodeKey;

    @Schema(title = "节点名称")
    private String nodeName;

    /**
     * The field is a nullable Integer, so a consumer has to handle null as well as the three
     * documented codes; values outside them are not rejected here.
     */
    @Schema(title = "是否未来节点, 0:已完结节点, 1:当前节点, 2:未来节点")
    private Integer futureFlag;

    @Schema(title = "状态")
    private FlowTaskStatus status;

    @Schema(title = "是否重新提交节点", description = "流程配置了跳过首节点, 拒绝回起点/退回发起人/发起人撤回后产生的第一个节点, 将标识为true")
    private Boolean reSubmit;

    @Schema(title = "节点开始时间")
    private Date startTime;

    @Schema(title = "节点结束时间")
    private Date endTime;

    @Schema(title = "是否加签节点")
    private Boolean addNode;

    /**
     * Unlike the other fields, this list carries no schema annotation. The getter hands back this
     * same list and the setter keeps the list it receives, so changes made through either
     * reference show up in this object.
     */
    private List<FlowTaskComprehensiveVo> tasks;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Integer getFutureFlag() {
        return futureFlag;
    }

    public void setFutureFlag(Integer futureFlag) {
        this.futureFlag = futureFlag;
    }

    public List<FlowTaskComprehensiveVo> getTasks() {
        return tasks;
    }

    public void setTasks(List<FlowTaskComprehensiveVo> tasks) {
        this.tasks = tasks;
    }

    public FlowTaskStatus getStatus() {
        return status;
    }

    public void setStatus(FlowTaskStatus status) {
        this.status = status;
    }

    public Boolean getReSubmit() {
        return reSubmit;
    }

    public void setReSubmit(Boolean reSubmit) {
        this.reSubmit = reSubmit;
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

    public Boolean getAddNode() {
        return addNode;
    }

    public void setAddNode(Boolean addNode) {
        this.addNode = addNode;
    }
}
