/*
 * Describes one process node for a log view. It adds the node's countersign rules and execution
 * mode to the identity, status, timing and position fields that FlowNodeComprehensiveVo also
 * carries. Its tasks are FlowTaskLogVo rather than the comprehensive task type, so a task list
 * from one node view cannot be passed to the other. Every field is a nullable wrapper or
 * reference, so an unset field reads back as null, and callers fill it only through the setters.
 */
package com.renrelin.mp.flow.api.instance.vo;

import com.renrelin.mp.flow.api.project.enums.CountersignNumType;
import com.renrelin.mp.flow.api.project.enums.CountersignType;
import com.renrelin.mp.flow.api.project.enums.TaskExecuteType;
import com.renrelin.mp.flow.api.task.enums.FlowTaskStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;

public class FlowNodeLogVo {

    @Schema(title = "节点ID")
    private Long id;

    @Schema(title = "节点定义标识")
    private String nodeKey;

    @Schema(title = "节点名称")
    private String nodeName;

    /**
     * This is an Integer code rather than an enum, so this class does not reject values outside
     * the documented 0, 1 and 2.
     */
    @Schema(title = "审批类型, 0: 普通; 1: 会签; 2: 或签")
    private Integer countersign;

    @Schema(title = "会签决策方式")
    private CountersignType countersignType;

    @Schema(title = "会签投票类型")
    private CountersignNumType countersignNumType;

    /**
     * This is a bare count whose meaning depends on countersignNumType, so it should not be read
     * on its own.
     */
    @Schema(title = "会签票数条件")
    private Integer countersignNum;

    @Schema(title = "执行方式")
    private TaskExecuteType taskExecuteType;

    /**
     * The field is a nullable Boolean, so an absent value stays distinct from false.
     */
    @Schema(title = "是否重新提交节点", description = "流程配置了跳过首节点, 拒绝回起点/退回发起人/发起人撤回后产生的第一个节点, 将标识为true")
    private Boolean reSubmit;

    @Schema(title = "状态")
    private FlowTaskStatus status;

    /**
     * Both times are java.util.Date, which is mutable, and each getter hands out the stored
     * instance itself.
     */
    @Schema(title = "节点开始时间")
    private Date startTime;

    @Schema(title = "节点结束时间")
    private Date endTime;

    /**
     * The codes are the same as in FlowNodeComprehensiveVo, and nothing in this class ties this
     * field to status or to the start and end times.
     */
    @Schema(title = "是否未来节点, 0:已完结节点, 1:当前节点, 2:未来节点")
    private Integer futureFlag;

    /**
     * The getter returns this same list and the setter stores the list it is given, so no copy
     * stands between callers and this object.
     */
    @Schema(title = "任务")
    private List<FlowTaskLogVo> tasks;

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

    public Integer getCountersign() {
        return countersign;
    }

    public void setCountersign(Integer countersign) {
        this.countersign = countersign;
    }

    public CountersignType getCountersignType() {
        return countersignType;
    }

    public void setCountersignType(CountersignType countersignType) {
        this.countersignType = countersignType;
    }

    public CountersignNumType getCountersignNumType() {
        return countersignNumType;
    }

    public void setCountersignNumType(CountersignNumType countersignNumType) {
        this.countersignNumType = countersignNumType;
    }

    public Integer getCountersignNum() {
        return countersignNum;
    }

    public void setCountersignNum(Integer countersignNum) {
        this.countersignNum = countersignNum;
    }

    public TaskExecuteType getTaskExecuteType() {
        return taskExecuteType;
    }

    public void setTaskExecuteType(TaskExecuteType taskExecuteType) {
        this.taskExecuteType = taskExecuteType;
    }

    public Boolean getReSubmit() {
        return reSubmit;
    }

    public void setReSubmit(Boolean reSubmit) {
        this.reSubmit = reSubmit;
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

    public Integer getFutureFlag() {
        return futureFlag;
    }

    public void setFutureFlag(Integer futureFlag) {
        this.futureFlag = futureFlag;
    }

    public List<FlowTaskLogVo> getTasks() {
        return tasks;
    }

    public void setTasks(List<FlowTaskLogVo> tasks) {
        this.tasks = tasks;
    }
}
