/*
 * Entity for table fc_flow_instance. It holds one flow instance's engine process id, names and
 * codes, its project, business key and starter. It also holds start, end and due times, reminder
 * and urge tracking, and the instance status and business-data status. alreadyFinish reports
 * whether the status is terminal. toFlowInstanceInfoVo builds a view object through
 * initFlowInstanceBaseVo, which any FlowInstanceBaseVo subtype can reuse. The engine process id,
 * urge fields and dueNoticed are never copied into a view object.
 */
package com.renrelin.mp.flow.domain.instance.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.flow.api.instance.enums.FlowInstanceStatus;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceBaseVo;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceInfoVo;
import com.renrelin.mp.flow.infra.util.CodeUtils;

import java.util.Date;

/**
 * @description 流程实例
 */
@Table(name = "fc_flow_instance")
public class FlowInstance extends BusinessEntityWithAppInstance {

    /**
     * 流程实例id
     */
    private String processInstanceId;
    /**
     * 流程实例名称
     */
    private String instanceName;
    /**
     * 实例业务编号
     */
    private String instanceCode;
    /**
     * 流程项目id
     */
    private Long flowProjectId;
    /**
     * 流程项目编号
     */
    private String flowProjectCode;
    /**
     * 业务主键
     */
    private Long businessKey;
    /**
     * 发起人用户id
     */
    private Long startUserId;
    /**
     * 发起人名称
     */
    private String startUserName;
    /**
     * 开始时间
     */
    private Date startTime;
    /**
     * 结束时间
     */
    private Date endTime;
    /**
     * 到期时间
     */
    private Date dueTime;
    /**
     * 是否已发送到期时间提醒
     */
    private Boolean dueNoticed;
    /**
     * 上次催办发起人时间
     */
    private Date urgeStarterTime;
    /**
     * 上次催办特批时间
     */
    private Date urgeSpecialTime;
    /**
     * 流程状态
     */
    private FlowInstanceStatus status;
    /**
     * 流程中业务数据的状态
     */
    private Integer bizDataFlowStatus;
    /**
     * 已经催办次数
     */
    private Integer urgeTimes;

    public String getInstanceCode() {
        return instanceCode;
    }

    public void setInstanceCode(String instanceCode) {
        this.instanceCode = instanceCode;
    }

    /**
     * The engine's process instance id is a String, separate from the Long row id inherited from
     * the base entity.
     */
    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public void setProcessInstanceId(String processInstanceId) {
        this.processInstanceId = processInstanceId;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public Long getFlowProjectId() {
        return flowProjectId;
    }

    public void setFlowProjectId(Long flowProjectId) {
        this.flowProjectId = flowProjectId;
    }

    public String getFlowProjectCode() {
        return flowProjectCode;
    }

    public void setFlowProjectCode(String flowProjectCode) {
        this.flowProjectCode = flowProjectCode;
    }

    public Long getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(Long businessKey) {
        this.businessKey = businessKey;
    }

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

    public Date getDueTime() {
        return dueTime;
    }

    public void setDueTime(Date dueTime) {
        this.dueTime = dueTime;
    }

    /**
     * A Boolean wrapper, so a row may hold null as well as true or false.
     */
    public Boolean getDueNoticed() {
        return dueNoticed;
    }

    public void setDueNoticed(Boolean dueNoticed) {
        this.dueNoticed = dueNoticed;
    }

    public Date getUrgeStarterTime() {
        return urgeStarterTime;
    }

    public void setUrgeStarterTime(Date urgeStarterTime) {
        this.urgeStarterTime = urgeStarterTime;
    }

    public Date getUrgeSpecialTime() {
        return urgeSpecialTime;
    }

    public void setUrgeSpecialTime(Date urgeSpecialTime) {
        this.urgeSpecialTime = urgeSpecialTime;
    }

    public FlowInstanceStatus getStatus() {
        return status;
    }

    public void setStatus(FlowInstanceStatus status) {
        this.status = status;
    }

    public Integer getBizDataFlowStatus() {
        return bizDataFlowStatus;
    }

    public void setBizDataFlowStatus(Integer bizDataFlowStatus) {
        this.bizDataFlowStatus = bizDataFlowStatus;
    }

    public Integer getUrgeTimes() {
        return urgeTimes;
    }

    /**
     * An Integer wrapper, so a null count is possible and callers that add to it must handle null.
     */
    public void setUrgeTimes(Integer urgeTimes) {
        this.urgeTimes = urgeTimes;
    }

    /**
     * True only for COMPLETED or CANCELED. Any other status, including null, is false. Calling
     * equals on the constant keeps a null status from throwing.
     */
    public boolean alreadyFinish() {
        return FlowInstanceStatus.COMPLETED.equals(status) ||
                FlowInstanceStatus.CANCELED.equals(status);
    }

    /**
     * The base fields are filled by initFlowInstanceBaseVo, and only the end time is added here.
     * The end time passes through CodeUtils.formatNullableMinTime instead of being copied as it
     * is.
     */
    public FlowInstanceInfoVo toFlowInstanceInfoVo() {
        FlowInstanceInfoVo flowInstanceInfoVo = new FlowInstanceInfoVo();
        initFlowInstanceBaseVo(flowInstanceInfoVo);
        flowInstanceInfoVo.setEndTime(CodeUtils.formatNullableMinTime(getEndTime()));
        return flowInstanceInfoVo;
    }

    /**
     * startUserId and dueTime go through CodeUtils helpers, while startTime and the other fields
     * are copied as they are. The end time is not set here and is left to the caller.
     */
    protected void initFlowInstanceBaseVo(FlowInstanceBaseVo vo) {
        vo.setId(getId());
        vo.setBusinessKey(getBusinessKey());
        vo.setInstanceName(getInstanceName());
        vo.setStartUserId(CodeUtils.formatNullableId(getStartUserId()));
        vo.setStartUserName(getStartUserName());
        vo.setStartTime(getStartTime());
        vo.setStatus(getStatus());
        vo.setDueTime(CodeUtils.formatNullableMaxTime(getDueTime()));
        vo.setFlowProjectId(getFlowProjectId());
        vo.setFlowProjectCode(getFlowProjectCode());
        vo.setBizDataFlowStatus(getBizDataFlowStatus());
        vo.setInstanceCode(getInstanceCode());
    }

}
