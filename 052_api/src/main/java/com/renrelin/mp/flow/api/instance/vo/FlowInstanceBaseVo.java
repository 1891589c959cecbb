/*
 * Holds the identity, starter, timing, status and project fields shared by flow-instance views.
 * FlowInstanceListVo and FlowInstanceDueVo extend it, and FlowInstanceListVo is in turn extended
 * by FlowInstanceDetailListVo and FlowInstanceMyHandledPageVo. A field added here therefore
 * appears in every one of those views.
 */
package com.renrelin.mp.flow.api.instance.vo;

import com.renrelin.mp.flow.api.instance.dto.FlowInstanceExtDto;
import com.renrelin.mp.flow.api.instance.enums.FlowInstanceStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

public class FlowInstanceBaseVo {

    /**
     * This is a numeric Long even though its title mentions the instance code; the textual code is
     * held separately in instanceCode.
     */
    @Schema(title = "ID, 实例编码")
    private Long id;

    @Schema(title = "关联业务主键")
    private Long businessKey;

    @Schema(title = "流程实例名称")
    private String instanceName;

    @Schema(title = "发起用户ID")
    private Long startUserId;

    @Schema(title = "发起用户名")
    private String startUserName;

    @Schema(title = "开始时间")
    private Date startTime;

    @Schema(title = "期限时间")
    private Date dueTime;

    /**
     * Takes one of the FlowInstanceStatus values RUNNING, SUSPENDED, COMPLETED, CANCELED or DRAFT,
     * or null when unset.
     */
    @Schema(title = "状态")
    private FlowInstanceStatus status;

    /**
     * A plain Integer kept apart from status, and its codes are not defined in this class.
     */
    @Schema(title = "业务流程状态")
    private Integer bizDataFlowStatus;

    @Schema(title = "流程方案ID")
    private Long flowProjectId;

    @Schema(title = "流程方案编码")
    private String flowProjectCode;

    /**
     * Extension fields travel as one FlowInstanceExtDto object rather than as separate properties.
     */
    @Schema(title = "扩展字段")
    private FlowInstanceExtDto extFields;

    /**
     * A String code kept apart from the numeric id; the two setters are independent, so nothing
     * keeps the values consistent.
     */
    @Schema(title = "实例编码")
    private String instanceCode;

    public String getInstanceCode() {
        return instanceCode;
    }

    public void setInstanceCode(String instanceCode) {
        this.instanceCode = instanceCode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(Long businessKey) {
        this.businessKey = businessKey;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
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

    public Date getDueTime() {
        return dueTime;
    }

    public void setDueTime(Date dueTime) {
        this.dueTime = dueTime;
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

    public FlowInstanceExtDto getExtFields() {
        return extFields;
    }

    public void setExtFields(FlowInstanceExtDto extFields) {
        this.extFields = extFields;
    }
}
