/*
 * Groups the full log of one flow instance: who started it and when it started and ended, plus two
 * separate lists. One list holds instance-level FlowLogVo entries and the other holds
 * FlowNodeComprehensiveVo entries. Accessors store and return their values unchanged.
 */
package com.renrelin.mp.flow.api.instance.vo;

import com.renrelin.mp.flow.api.log.vo.FlowLogVo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;

/**
 * 流程实例综合日志: 发起信息、实例级日志与各节点.
 */
public class FlowInstanceComprehensiveVo {

    @Schema(title = "发起人ID")
    private Long startUserId;

    @Schema(title = "发起人")
    private String startUserName;

    @Schema(title = "发起时间")
    private Date startTime;

    /**
     * Set independently of startTime, and nothing here checks that the end is not before the start
     * or that it is present.
     */
    @Schema(title = "结束时间")
    private Date endTime;

    /**
     * Instance-level logs sit in their own list, apart from the nodes list, and this class never
     * moves entries between the two.
     */
    @Schema(title = "实例级日志")
    private List<FlowLogVo> logs;

    /**
     * The setter keeps the caller's list; the order of its entries is whatever order the caller
     * built it in.
     */
    @Schema(title = "节点")
    private List<FlowNodeComprehensiveVo> nodes;

    public Long getStartUserId() {
        return startUserId;
    }

    public void setStartUserId(Long startUserId) {
        this.startUserId = startUserId;
    }

    public String getStartUserName() {
        return startUserName;
    }

    public void setStartUserName(String startUserName) {
        this.startUserName = startUserName;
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

    public List<FlowLogVo> getLogs() {
        return logs;
    }

    public void setLogs(List<FlowLogVo> logs) {
        this.logs = logs;
    }

    public List<FlowNodeComprehensiveVo> getNodes() {
        return nodes;
    }

    public void setNodes(List<FlowNodeComprehensiveVo> nodes) {
        this.nodes = nodes;
    }
}
