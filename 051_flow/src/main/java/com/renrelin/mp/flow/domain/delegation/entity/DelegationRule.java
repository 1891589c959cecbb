/*
 * A delegation rule, stored in fc_delegation_rule: an owner user hands work to a delegation user
 * for a time window, either for all projects or for a named set of them.
 * fromDelegationRuleCreateDto builds a new rule from a create request, and update overwrites the
 * editable fields of an existing one. toDelegationRuleListVo and toDelegationRuleInfoVo turn the
 * rule into view objects, and both fill their common fields through initDelegationRuleListVo. The
 * projects are kept here only as a comma-joined name string, while id/name pairs come from
 * DelegationRuleItem rows that the caller passes in. The handled flags and the status are set only
 * at creation; update never touches them.
 */
package com.renrelin.mp.flow.domain.delegation.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.flow.api.common.dto.IdNameDto;
import com.renrelin.mp.flow.api.delegation.dto.DelegationRuleCreateDto;
import com.renrelin.mp.flow.api.delegation.dto.DelegationRuleModifyBaseDto;
import com.renrelin.mp.flow.api.delegation.enums.DelegationRuleStatus;
import com.renrelin.mp.flow.api.delegation.vo.DelegationRuleInfoVo;
import com.renrelin.mp.flow.api.delegation.vo.DelegationRuleListVo;
import com.renrelin.mp.flow.infra.util.CodeUtils;

import java.util.Collection;
import java.util.Date;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * getId, used by the view builders, is not declared here and comes from the inherited base class.
 */
@Table(name = "fc_delegation_rule")
public class DelegationRule extends BusinessEntityWithAppInstance {
    private Long ownerUserId;
    private String ownerUserName;
    private Long delegationUserId;
    private String delegationUserName;
    /**
     * Both times are always written through CodeUtils.nullableMinTime and nullableMaxTime, by the
     * factory and by update alike, never stored raw from a request.
     */
    private Date startTime;
    private Date endTime;
    /** 是否是全部 */
    private Boolean delegateAll;
    /** 授权的项目 */
    private String projectNames;
    /**
     * Both handled flags start false in the factory, and nothing in this class sets them again.
     */
    private Boolean startHandled;
    private Boolean endHandled;
    /**
     * Set to ENABLED on creation; update leaves it as it was.
     */
    private DelegationRuleStatus status;
    private String description;
    /**
     * The factory stores this as given, so it may be null, while update turns a null into an empty
     * string.
     */
    private String invalidNoticeCode;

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

    public Boolean getDelegateAll() {
        return delegateAll;
    }

    public void setDelegateAll(Boolean delegateAll) {
        this.delegateAll = delegateAll;
    }

    public String getProjectNames() {
        return projectNames;
    }

    public void setProjectNames(String projectNames) {
        this.projectNames = projectNames;
    }

    public Boolean getStartHandled() {
        return startHandled;
    }

    public void setStartHandled(Boolean startHandled) {
        this.startHandled = startHandled;
    }

    public Boolean getEndHandled() {
        return endHandled;
    }

    public void setEndHandled(Boolean endHandled) {
        this.endHandled = endHandled;
    }

    public DelegationRuleStatus getStatus() {
        return status;
    }

    public void setStatus(DelegationRuleStatus status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInvalidNoticeCode() {
        return invalidNoticeCode;
    }

    public void setInvalidNoticeCode(String invalidNoticeCode) {
        this.invalidNoticeCode = invalidNoticeCode;
    }

    /**
     * delegateAll becomes false when the request leaves it null. projectNames is filled only for a
     * rule that is not for all projects and has a non-null project list: projects [(1,"A"),
     * (2,"B")] give "A,B", and an empty list gives "". In every other case projectNames is "".
     * Project ids are not kept on the rule itself.
     */
    public static DelegationRule fromDelegationRuleCreateDto(DelegationRuleCreateDto dto) {
        DelegationRule delegationRule = new DelegationRule();
        delegationRule.setOwnerUserId(dto.getOwnerUserId());
        delegationRule.setOwnerUserName(dto.getOwnerUserName());
        delegationRule.setDelegationUserId(dto.getDelegationUserId());
        delegationRule.setDelegationUserName(dto.getDelegationUserName());
        delegationRule.setStartTime(CodeUtils.nullableMinTime(dto.getStartTime()));
        delegationRule.setEndTime(CodeUtils.nullableMaxTime(dto.getEndTime()));
        // Boolean.TRUE.equals turns null into false, so the FALSE check on the next line holds
        // whenever the request did not ask for all projects.
        delegationRule.setDelegateAll(Boolean.TRUE.equals(dto.getDelegateAll()));
        if (Boolean.FALSE.equals(delegationRule.getDelegateAll()) && dto.getProjects() != null) {
            delegationRule.setProjectNames(dto.getProjects().stream().map(IdNameDto::getName).collect(Collectors.joining(",")));
        } else {
            delegationRule.setProjectNames("");
        }
        // Every new rule starts with both flags false and as ENABLED, whatever the request holds.
        delegationRule.setStartHandled(false);
        delegationRule.setEndHandled(false);
        delegationRule.setStatus(DelegationRuleStatus.ENABLED);
        // Unlike update, no defaultString here, so a missing description or notice code stays
        // null.
        delegationRule.setDescription(dto.getDescription());
        delegationRule.setInvalidNoticeCode(dto.getInvalidNoticeCode());
        return delegationRule;
    }

    /**
     * Uses the same rules for the time window, delegateAll and projectNames as the factory. It
     * does not touch the id, the handled flags or the status, so an edited rule keeps its
     * scheduling state.
     */
    public void update(DelegationRuleModifyBaseDto dto) {
        setOwnerUserId(dto.getOwnerUserId());
        setOwnerUserName(dto.getOwnerUserName());
        setDelegationUserId(dto.getDelegationUserId());
        setDelegationUserName(dto.getDelegationUserName());
        setStartTime(CodeUtils.nullableMinTime(dto.getStartTime()));
        setEndTime(CodeUtils.nullableMaxTime(dto.getEndTime()));
        setDelegateAll(Boolean.TRUE.equals(dto.getDelegateAll()));
        if (Boolean.FALSE.equals(getDelegateAll()) && dto.getProjects() != null) {
            setProjectNames(dto.getProjects().stream().map(IdNameDto::getName).collect(Collectors.joining(",")));
        } else {
            setProjectNames("");
        }
        // A null in the request clears the stored value to "" instead of keeping the old one.
        setDescription(StringUtils.defaultString(dto.getDescription()));
        setInvalidNoticeCode(StringUtils.defaultString(dto.getInvalidNoticeCode()));
    }

    public DelegationRuleListVo toDelegationRuleListVo() {
        DelegationRuleListVo vo = new DelegationRuleListVo();
        initDelegationRuleListVo(vo);
        return vo;
    }

    /**
     * The items give the id/name project pairs, and the list fields still carry the comma-joined
     * projectNames string. items must not be null, because it is streamed directly. Only this
     * detail view adds description and delegateAll.
     */
    public DelegationRuleInfoVo toDelegationRuleInfoVo(Collection<DelegationRuleItem> items) {
        DelegationRuleInfoVo vo = new DelegationRuleInfoVo();
        initDelegationRuleListVo(vo);
        vo.setProjects(items.stream().map(DelegationRuleItem::toIdNameVo).collect(Collectors.toList()));
        vo.setDescription(getDescription());
        vo.setDelegateAll(getDelegateAll());
        return vo;
    }

    /**
     * Does not copy description, delegateAll, the handled flags or invalidNoticeCode. Those stay
     * unset in the list view.
     */
    private void initDelegationRuleListVo(DelegationRuleListVo vo) {
        vo.setId(getId());
        vo.setOwnerUserId(getOwnerUserId());
        vo.setOwnerUserName(getOwnerUserName());
        vo.setDelegationUserId(getDelegationUserId());
        vo.setDelegationUserName(getDelegationUserName());
        vo.setStartTime(getStartTime());
        vo.setEndTime(getEndTime());
        vo.setProjectNames(getProjectNames());
        vo.setStatus(getStatus());
    }


}
