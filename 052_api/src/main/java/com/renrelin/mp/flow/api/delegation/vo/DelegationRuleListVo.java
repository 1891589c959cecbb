/*
 * Row shape for listing delegation rules. It holds the rule id, the ids and display names of the
 * original handler and the delegate, the start and end of the delegation window, the project
 * names, and a status. Every property is a nullable field behind a getter and setter that keep the
 * given reference and check nothing, so nothing here keeps start before end. The detail view
 * extends this class, so renaming or removing a property here changes both shapes.
 */
package com.renrelin.mp.flow.api.delegation.vo;

import com.renrelin.mp.flow.api.delegation.enums.DelegationRuleStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * 代理规则列表Vo
 */
public class DelegationRuleListVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "原办人ID")
    private Long ownerUserId;

    @Schema(title = "原办人姓名")
    private String ownerUserName;

    @Schema(title = "代理用户ID")
    private Long delegationUserId;

    @Schema(title = "代理用户姓名")
    private String delegationUserName;

    @Schema(title = "开始代理时间")
    private Date startTime;

    @Schema(title = "结束代理时间")
    private Date endTime;

    /**
     * The projects are kept as one string, while the detail view carries them as a list of id and
     * name pairs.
     */
    @Schema(title = "选择方案名")
    private String projectNames;

    /**
     * Holds ENABLED, DISABLED, or null when it has never been set.
     */
    @Schema(title = "状态")
    private DelegationRuleStatus status;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(Long ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public String getOwnerUserName() {
        return ownerUserName;
    }

    public void setOwnerUserName(String ownerUserName) {
        this.ownerUserName = ownerUserName;
    }

    public Long getDelegationUserId() {
        return delegationUserId;
    }

    public void setDelegationUserId(Long delegationUserId) {
        this.delegationUserId = delegationUserId;
    }

    public String getDelegationUserName() {
        return delegationUserName;
    }

    public void setDelegationUserName(String delegationUserName) {
        this.delegationUserName = delegationUserName;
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

    public String getProjectNames() {
        return projectNames;
    }

    public void setProjectNames(String projectNames) {
        this.projectNames = projectNames;
    }

    public DelegationRuleStatus getStatus() {
        return status;
    }

    public void setStatus(DelegationRuleStatus status) {
        this.status = status;
    }

}
