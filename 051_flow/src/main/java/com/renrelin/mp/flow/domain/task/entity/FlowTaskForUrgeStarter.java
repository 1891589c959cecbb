/*
 * Extends FlowTaskWithProject with the flow starter's id and name, so one object carries the task,
 * its project data and the person to remind.
 */
package com.renrelin.mp.flow.domain.task.entity;

/**
 * 催办发起人时使用：任务连同其方案信息及流程实例的发起人
 */
public class FlowTaskForUrgeStarter extends FlowTaskWithProject {

    /**
     * 发起人ID
     */
    private Long startUserId;

    /**
     * 发起人名称
     */
    private String startUserName;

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
}
