/*
 * Extends the simple role view with whether and when the role is in effect. It holds an active
 * flag, a reason text for the inactive case, a start and an end time, and a nested list of strings
 * for the effective time.
 */
package com.renrelin.mp.user.api.role.vo;

import com.renrelin.mp.user.api.role.enums.RoleActiveStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;

public class AllRoleInfoVo extends RoleSimpleInfoVo {

    @Schema(title = "角色状态")
    private RoleActiveStatus activeStatus;

    @Schema(title = "失效原因")
    private String inactiveReason;

    @Schema(title = "开始生效时间")
    private Date startTime;

    @Schema(title = "失效时间")
    private Date endTime;

    /**
     * A list of string lists. This class sets no format or size for the inner lists, and nothing
     * here ties them to startTime or endTime.
     */
    @Schema(title = "生效时间")
    private List<List<String>> effectiveTime;


    public RoleActiveStatus getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(RoleActiveStatus activeStatus) {
        this.activeStatus = activeStatus;
    }

    public String getInactiveReason() {
        return inactiveReason;
    }

    public void setInactiveReason(String inactiveReason) {
        this.inactiveReason = inactiveReason;
    }

    /**
     * The Date getters and setters pass the same mutable object through without copying, so
     * changing a returned Date changes this view.
     */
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

    public List<List<String>> getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(List<List<String>> effectiveTime) {
        this.effectiveTime = effectiveTime;
    }
}
