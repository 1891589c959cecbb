/*
 * Persisted permission request made by one user within a tenant. It tracks the request status, the
 * approval flow instance that handles it, a failure reason and the requested validity window, and
 * it converts itself to a summary view for the API.
 */
package com.renrelin.mp.user.domain.permission.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;
import com.renrelin.mp.user.api.permission.enums.PermissionApplyStatusEnum;
import com.renrelin.mp.user.api.permission.vo.PermissionApplyVo;
import java.util.Date;

/**
 * 权限申请: 申请人、申请状态、审批流程实例及授权生效时间段
 */
@Table(name = "user_permission_apply")
public class PermissionApply extends BusinessEntityWithTenant {

    private Long userId;
    private PermissionApplyStatusEnum applyStatus;
    /**
     * Links the request to its approval flow instance; this id is not copied into the view.
     */
    private Long flowInstanceId;
    private String failReason;
    /**
     * startTime and endTime bound the requested grant period; nothing in this class compares them
     * or reads them.
     */
    private Date startTime;
    private Date endTime;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public PermissionApplyStatusEnum getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(PermissionApplyStatusEnum applyStatus) {
        this.applyStatus = applyStatus;
    }

    public Long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(Long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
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

    public PermissionApplyVo convertVo() {
        // Only id, user id and status reach the view. The flow instance, fail reason and time
        // window stay internal, and applyStatus is exposed under the view's status field.
        PermissionApplyVo vo = new PermissionApplyVo();
        vo.setId(getId());
        vo.setUserId(getUserId());
        vo.setStatus(getApplyStatus());
        return vo;
    }
}
