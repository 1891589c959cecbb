/*
 * Records one urge action as a mutable bean: its source type, three Boolean switches, the starter
 * and the current assignee as separate IDs and names, a list of special users, the urger's note,
 * and who urged and when. The switches and the person fields are independent, so setting one
 * neither sets nor clears another. Accessors are plain and do no checks.
 */
package com.renrelin.mp.flow.api.log.vo;

import com.renrelin.mp.flow.api.common.dto.IdNameDto;
import com.renrelin.mp.flow.api.log.enums.UrgeSourceType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;

/**
 * 催办日志.
 */
public class FlowUrgeLogVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "催办场景来源")
    private UrgeSourceType sourceType;

    /**
     * A boxed Boolean, like the two switches below, so null is possible alongside true and false,
     * and unboxing without a check can throw NullPointerException.
     */
    @Schema(title = "是否催办发起人")
    private Boolean urgeStarter;

    @Schema(title = "是否催办当前处理人")
    private Boolean urgeAssignee;

    @Schema(title = "是否催办特定人员")
    private Boolean urgeSpecialUser;

    /**
     * Starter and assignee are each stored as a separate ID and name, and nothing keeps a name in
     * step with its ID.
     */
    @Schema(title = "发起人ID")
    private Long starterId;

    @Schema(title = "发起人姓名")
    private String starterName;

    @Schema(title = "当前处理人ID")
    private Long assigneeId;

    @Schema(title = "当前处理人姓名")
    private String assigneeName;

    /**
     * A list of ID-name pairs kept by the reference given to the setter. Nothing here enforces
     * non-null or removes duplicate users.
     */
    @Schema(title = "特定人员")
    private List<IdNameDto> specialUsers;

    /**
     * Free text that may be null, as no constraint is declared.
     */
    @Schema(title = "催办人附言")
    private String opinion;

    /**
     * Holds the urge time, and the created fields describe the urging user rather than the starter
     * or assignee.
     */
    @Schema(title = "催办时间")
    private Date createdTime;

    @Schema(title = "催办人ID")
    private Long createdUserId;

    @Schema(title = "催办人")
    private String createdUserName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public UrgeSourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(UrgeSourceType sourceType) {
        this.sourceType = sourceType;
    }

    public Boolean getUrgeStarter() {
        return urgeStarter;
    }

    public void setUrgeStarter(Boolean urgeStarter) {
        this.urgeStarter = urgeStarter;
    }

    public Boolean getUrgeAssignee() {
        return urgeAssignee;
    }

    public void setUrgeAssignee(Boolean urgeAssignee) {
        this.urgeAssignee = urgeAssignee;
    }

    public Boolean getUrgeSpecialUser() {
        return urgeSpecialUser;
    }

    public void setUrgeSpecialUser(Boolean urgeSpecialUser) {
        this.urgeSpecialUser = urgeSpecialUser;
    }

    public Long getStarterId() {
        return starterId;
    }

    public void setStarterId(Long starterId) {
        this.starterId = starterId;
    }

    public String getStarterName() {
        return starterName;
    }

    public void setStarterName(String starterName) {
        this.starterName = starterName;
    }

    public Long getAssigneeId() {
        return assigneeId;
    }

    public void setAssigneeId(Long assigneeId) {
        this.assigneeId = assigneeId;
    }

    public String getAssigneeName() {
        return assigneeName;
    }

    public void setAssigneeName(String assigneeName) {
        this.assigneeName = assigneeName;
    }

    public List<IdNameDto> getSpecialUsers() {
        return specialUsers;
    }

    public void setSpecialUsers(List<IdNameDto> specialUsers) {
        this.specialUsers = specialUsers;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public Long getCreatedUserId() {
        return createdUserId;
    }

    public void setCreatedUserId(Long createdUserId) {
        this.createdUserId = createdUserId;
    }

    public String getCreatedUserName() {
        return createdUserName;
    }

    public void setCreatedUserName(String createdUserName) {
        this.createdUserName = createdUserName;
    }
}
