/*
 * Mirrors one xxl-job log record. It ties a trigger of a job to the address it ran on, the
 * handler, parameters and shard it ran with, and the trigger and handle outcomes with their times
 * and messages, plus an alarm state. It links to its job and group by their int ids, while its own
 * id is a long. Primitive fields read as 0 when unset, and the rest start null.
 */
package com.renrelin.mp.sc.api.xxl.dto;

import java.util.Date;

/**
 * 调度日志：一次调度的触发与执行结果
 */
public class XxlJobLog {

    /**
     * 主键ID
     */
    private long id;

    /**
     * 执行器主键ID
     */
    private int jobGroup;

    /**
     * 任务主键ID
     */
    private int jobId;

    /**
     * 本次执行的地址
     */
    private String executorAddress;

    /**
     * 执行器，任务Handler名称
     */
    private String executorHandler;

    /**
     * 执行器，任务参数
     */
    private String executorParam;

    /**
     * 执行器，任务分片参数，格式如 1/2
     */
    private String executorShardingParam;

    /**
     * 失败重试次数
     */
    private int executorFailRetryCount;

    /**
     * 调度时间
     */
    private Date triggerTime;

    /**
     * 调度结果
     */
    private int triggerCode;

    /**
     * 调度日志
     */
    private String triggerMsg;

    /**
     * 执行时间
     */
    private Date handleTime;

    /**
     * 执行状态
     */
    private int handleCode;

    /**
     * 执行日志
     */
    private String handleMsg;

    /**
     * 告警状态：0-默认、1-无需告警、2-告警成功、3-告警失败
     */
    private int alarmStatus;

    /**
     * The id is a long, wider than the int ids of XxlJobInfo and XxlJobGroup, so it cannot be used
     * in place of them.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getJobGroup() {
        return jobGroup;
    }

    public void setJobGroup(int jobGroup) {
        this.jobGroup = jobGroup;
    }

    /**
     * jobId matches XxlJobInfo.getId() and jobGroup matches XxlJobGroup.getId(); nothing here
     * enforces either link.
     */
    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public String getExecutorAddress() {
        return executorAddress;
    }

    public void setExecutorAddress(String executorAddress) {
        this.executorAddress = executorAddress;
    }

    public String getExecutorHandler() {
        return executorHandler;
    }

    public void setExecutorHandler(String executorHandler) {
        this.executorHandler = executorHandler;
    }

    public String getExecutorParam() {
        return executorParam;
    }

    public void setExecutorParam(String executorParam) {
        this.executorParam = executorParam;
    }

    /**
     * The sharding parameter is kept as one string in the form the field comment shows, and this
     * class does not split it.
     */
    public String getExecutorShardingParam() {
        return executorShardingParam;
    }

    public void setExecutorShardingParam(String executorShardingParam) {
        this.executorShardingParam = executorShardingParam;
    }

    public int getExecutorFailRetryCount() {
        return executorFailRetryCount;
    }

    public void setExecutorFailRetryCount(int executorFailRetryCount) {
        this.executorFailRetryCount = executorFailRetryCount;
    }

    public Date getTriggerTime() {
        return triggerTime;
    }

    public void setTriggerTime(Date triggerTime) {
        this.triggerTime = triggerTime;
    }

    /**
     * triggerCode and handleCode are plain ints with no constants defined here. An unset code
     * reads as 0, so what each value means comes from the code that writes it.
     */
    public int getTriggerCode() {
        return triggerCode;
    }

    public void setTriggerCode(int triggerCode) {
        this.triggerCode = triggerCode;
    }

    public String getTriggerMsg() {
        return triggerMsg;
    }

    public void setTriggerMsg(String triggerMsg) {
        this.triggerMsg = triggerMsg;
    }

    public Date getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(Date handleTime) {
        this.handleTime = handleTime;
    }

    public int getHandleCode() {
        return handleCode;
    }

    public void setHandleCode(int handleCode) {
        this.handleCode = handleCode;
    }

    public String getHandleMsg() {
        return handleMsg;
    }

    public void setHandleMsg(String handleMsg) {
        this.handleMsg = handleMsg;
    }

    /**
     * A freshly built log has alarmStatus 0, the default state in the field comment, so no setter
     * call is needed to start in that state.
     */
    public int getAlarmStatus() {
        return alarmStatus;
    }

    public void setAlarmStatus(int alarmStatus) {
        this.alarmStatus = alarmStatus;
    }
}
