/*
 * Records one urge sent on a flow instance or on one of its tasks, stored in fc_flow_urge_log. It
 * holds flags for which recipients were targeted (the starter, the current assignee, specific
 * users), their IDs and names, the templates used and the urger's note. The specific users are
 * kept as a single JSON string in specialUsers. toFlowUrgeLogVo builds a FlowUrgeLogVo from this
 * entity, parsing that string into IdNameDto entries and adding the inherited creation time and
 * creator.
 */
package com.renrelin.mp.flow.domain.log.entity;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.flow.api.common.dto.IdNameDto;
import com.renrelin.mp.flow.api.log.enums.UrgeLogType;
import com.renrelin.mp.flow.api.log.enums.UrgeSourceType;
import com.renrelin.mp.flow.api.log.vo.FlowUrgeLogVo;
import com.renrelin.mp.flow.infra.util.CodeUtils;

import java.util.Collections;

import org.apache.commons.lang3.StringUtils;

/**
 * 催办日志表
 */
@Table(name = "fc_flow_urge_log")
public class FlowUrgeLog extends BusinessEntityWithAppInstance {

    /**
     * 流程实例ID
     */
    private Long flowInstanceId;

    /**
     * 实例任务ID
     */
    private Long flowTaskId;

    /**
     * 催办场景来源
     */
    private UrgeSourceType sourceType;

    /**
     * 催办日志来源（任务、实例）
     */
    private UrgeLogType logType;

    /**
     * 是否催办发起人
     */
    private Boolean urgeStarter;

    /**
     * 是否催办当前处理人
     */
    private Boolean urgeAssignee;

    /**
     * 是否催办特定人员
     */
    private Boolean urgeSpecialUser;

    /**
     * 发起人ID
     */
    private Long starterId;

    /**
     * 发起人姓名
     */
    private String starterName;

    /**
     * 当前处理人ID
     */
    private Long assigneeId;

    /**
     * 当前处理人姓名
     */
    private String assigneeName;

    /**
     * 特定人员ID及姓名
     */
    private String specialUsers;

    /**
     * 使用的催办模板
     */
    private String templateCodes;

    /**
     * 催办人附言
     */
    private String opinion;

    public Long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(Long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public Long getFlowTaskId() {
        return flowTaskId;
    }

    public void setFlowTaskId(Long flowTaskId) {
        this.flowTaskId = flowTaskId;
    }

    public UrgeSourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(UrgeSourceType sourceType) {
        this.sourceType = sourceType;
    }

    public UrgeLogType getLogType() {
        return logType;
    }

    public void setLogType(UrgeLogType logType) {
        this.logType = logType;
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

    public String getSpecialUsers() {
        return specialUsers;
    }

    public void setSpecialUsers(String specialUsers) {
        this.specialUsers = specialUsers;
    }

    public String getTemplateCodes() {
        return templateCodes;
    }

    public void setTemplateCodes(String templateCodes) {
        this.templateCodes = templateCodes;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    /**
     * The view leaves out flowInstanceId, flowTaskId, logType and templateCodes. It gains the
     * inherited creation time and creator, which this class has no fields of its own for.
     */
    public FlowUrgeLogVo toFlowUrgeLogVo() {
        FlowUrgeLogVo vo = new FlowUrgeLogVo();
        vo.setId(getId());
        vo.setSourceType(getSourceType());
        vo.setUrgeAssignee(getUrgeAssignee());
        vo.setUrgeStarter(getUrgeStarter());
        vo.setUrgeSpecialUser(getUrgeSpecialUser());
        // The time of the urge and the person who urged are taken from the base entity's creation
        // data, so the view depends on the base entity filling these fields when the row is saved.
        vo.setCreatedTime(this.getCreatedTime());
        vo.setCreatedUserId(this.getCreatedUserId());
        vo.setCreatedUserName(this.getCreatedUserName());
        // The assignee and starter IDs reach the view through CodeUtils.formatNullableId rather
        // than as the stored Long. A null ID is handed to that helper as well.
        vo.setAssigneeId(CodeUtils.formatNullableId(this.getAssigneeId()));
        vo.setAssigneeName(this.getAssigneeName());
        vo.setStarterId(CodeUtils.formatNullableId(this.getStarterId()));
        vo.setStarterName(this.getStarterName());
        // A null, empty or whitespace-only specialUsers gives an immutable empty list, so callers
        // must not add to it. Any other value is parsed by fastjson as a JSON array of IdNameDto,
        // and a string that is not a valid array makes the parse throw.
        vo.setSpecialUsers(
                StringUtils.isBlank(this.getSpecialUsers())
                        ? Collections.emptyList()
                        : JSON.parseArray(this.getSpecialUsers(), IdNameDto.class)
        );
        vo.setOpinion(this.getOpinion());
        return vo;
    }

}
