/*
 * Holds the filters and sort order for the project search. Unless a constructor or setter changes
 * them, a query asks for ENABLED projects ordered by version_no descending.
 */
package com.renrelin.mp.flow.domain.project.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.In;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.flow.api.project.enums.FlowProjectStatus;

import java.util.List;

/**
 * 流程项目查询条件
 */
@Predicate(dynamic = true)
public class FlowProjectQuery {

    /**
     * Every query built here points at this one instance; setOrderFragment replaces the reference
     * and does not change the instance.
     */
    private static final OrderFragment DEFAULT_ORDER_FRAGMENT = new OrderFragment("version_no", "DESC");

    // 流程编码，精确查询
    private String codeName;

    private FlowProjectStatus status;

    /**
     * Mapped with In onto the same status column that the status field uses.
     */
    @In
    @Alias(name = "status")
    private List<FlowProjectStatus> statusList;

    private Integer versionNo;

    @OrderByField
    private OrderFragment orderFragment;

    /**
     * The codeName and versionNo constructors chain to this one, so they also filter on ENABLED.
     */
    public FlowProjectQuery() {
        status = FlowProjectStatus.ENABLED;
        orderFragment = DEFAULT_ORDER_FRAGMENT;
    }

    public FlowProjectQuery(String codeName) {
        this();
        this.codeName = codeName;
    }

    public FlowProjectQuery(String codeName, Integer versionNo) {
        this(codeName);
        this.versionNo = versionNo;
    }

    /**
     * Does not chain to the no-argument constructor, so status stays null and statusList supplies
     * the status condition; the default order is set here directly.
     */
    public FlowProjectQuery(String codeName, List<FlowProjectStatus> statusList) {
        this.codeName = codeName;
        this.statusList = statusList;
        orderFragment = DEFAULT_ORDER_FRAGMENT;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public FlowProjectStatus getStatus() {
        return status;
    }

    public void setStatus(FlowProjectStatus status) {
        this.status = status;
    }

    public List<FlowProjectStatus> getStatusList() {
        return statusList;
    }

    public void setStatusList(List<FlowProjectStatus> statusList) {
        this.statusList = statusList;
    }

    public Integer getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(Integer versionNo) {
        this.versionNo = versionNo;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
}
