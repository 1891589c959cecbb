/*
 * Filter for the paged search of fc_delegation_rule, aliased r. Each field's annotations tell the
 * data-access layer how to turn it into a condition, and orderFragment sets the ordering.
 * fromDelegationRulePageDto copies the filters from a page request and turns the requested sort
 * into a column of r, or falls back to creation time. The same query object feeds both
 * DelegationRuleRepository.searchDelegationRule and countDelegationRule.
 */
package com.renrelin.mp.flow.domain.delegation.repository.query;

import com.renrelin.mp.bc.common.utils.Strings;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.GreaterThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.LessThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.annotation.query.SubQuery;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.flow.api.delegation.dto.DelegationRulePageDto;

import java.util.Date;

@Predicate(dynamic = true, tableName = "fc_delegation_rule r")
public class DelegationRuleQuery {
    /**
     * Ascending by r.created_time when the request asks for no sort. This single static instance
     * is handed to every query built without a sort, so code must not change its fields.
     */
    private static final OrderFragment DEFAULT_ORDER_FRAGMENT = new OrderFragment("r.created_time", "ASC");
    private Long ownerUserId;
    @Contains
    private String ownerUserName;
    private Long delegationUserId;
    @Contains
    private String delegationUserName;
    /**
     * The AE and BE fields on start_time are its lower bound (>=) and upper bound (<=). Setting
     * startTimeAE to T1 and startTimeBE to T2 selects rules that start between T1 and T2, both
     * ends included.
     */
    @Alias(name = "start_time")
    @GreaterThanEqual
    private Date startTimeAE;
    @Alias(name = "start_time")
    @LessThanEqual
    private Date startTimeBE;
    /**
     * The same inclusive pair of bounds, applied to end_time.
     */
    @Alias(name = "end_time")
    @GreaterThanEqual
    private Date endTimeAE;
    @Alias(name = "end_time")
    @LessThanEqual
    private Date endTimeBE;
    /**
     * Matches through fc_delegation_rule_item. A rule is found only by one of its item rows having
     * this first_version_id, not by the projectNames string on the rule.
     */
    @SubQuery("exists(select 1 from fc_delegation_rule_item i where i.rule_id=r.id and i.first_version_id=#{projectFirstVersionId})")
    private Long projectFirstVersionId;

    @OrderByField
    private OrderFragment orderFragment;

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

    public Date getStartTimeAE() {
        return startTimeAE;
    }

    public void setStartTimeAE(Date startTimeAE) {
        this.startTimeAE = startTimeAE;
    }

    public Date getStartTimeBE() {
        return startTimeBE;
    }

    public void setStartTimeBE(Date startTimeBE) {
        this.startTimeBE = startTimeBE;
    }

    public Date getEndTimeAE() {
        return endTimeAE;
    }

    public void setEndTimeAE(Date endTimeAE) {
        this.endTimeAE = endTimeAE;
    }

    public Date getEndTimeBE() {
        return endTimeBE;
    }

    public void setEndTimeBE(Date endTimeBE) {
        this.endTimeBE = endTimeBE;
    }

    public Long getProjectFirstVersionId() {
        return projectFirstVersionId;
    }

    public void setProjectFirstVersionId(Long projectFirstVersionId) {
        this.projectFirstVersionId = projectFirstVersionId;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    /**
     * Filters are copied one for one, so any left null in the request stay null here.
     */
    public static DelegationRuleQuery fromDelegationRulePageDto(DelegationRulePageDto dto) {
        DelegationRuleQuery delegationRuleQuery = new DelegationRuleQuery();
        delegationRuleQuery.setOwnerUserId(dto.getOwnerUserId());
        delegationRuleQuery.setOwnerUserName(dto.getOwnerUserName());
        delegationRuleQuery.setDelegationUserId(dto.getDelegationUserId());
        delegationRuleQuery.setDelegationUserName(dto.getDelegationUserName());
        delegationRuleQuery.setStartTimeAE(dto.getStartTimeAE());
        delegationRuleQuery.setStartTimeBE(dto.getStartTimeBE());
        delegationRuleQuery.setEndTimeAE(dto.getEndTimeAE());
        delegationRuleQuery.setEndTimeBE(dto.getEndTimeBE());
        delegationRuleQuery.setProjectFirstVersionId(dto.getProjectFirstVersionId());

        // A null result from fromOrderPageParam is taken to mean no sort, and then the default
        // order is used.
        OrderFragment paramOrderFragment = OrderFragment.fromOrderPageParam(dto);
        if (paramOrderFragment == null) {
            delegationRuleQuery.setOrderFragment(DEFAULT_ORDER_FRAGMENT);
        } else {
            // Runs the requested field name through Strings.underscoreName and prefixes "r.", so
            // the sort names a column of the aliased rule table. This changes the fragment object
            // returned above in place.
            paramOrderFragment.setFieldName("r." + Strings.underscoreName(paramOrderFragment.getFieldName()));
            delegationRuleQuery.setOrderFragment(paramOrderFragment);
        }
        return delegationRuleQuery;
    }
}
