/*
 * Holds the filters for an unpaged query on bd_frontend_component: category id, enabled flag, and
 * tenant and instance scope flags. The flags are Boolean wrappers, so each can be left null. The
 * only constructor is the implicit one, so callers fill the filters through the setters. Results
 * are ordered by id ascending unless orderFragment is replaced.
 */
package com.renrelin.mp.basic.data.domain.frontendcomponent.repository.query;

import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;

/**
 * 前端组件查询（不分页）
 */
@Predicate(tableName = "bd_frontend_component", dynamic = true)
public class FrontendComponentQueryBean {

    /**
     * 分类ID
     */
    private Long categoryId;

    /**
     * 是否启用
     */
    private Boolean enabled;

    /**
     * 租户范围
     */
    private Boolean tenantScope;

    /**
     * 应用实例范围
     */
    private Boolean instanceScope;

    /**
     * 排序
     */
    @OrderByField
    private OrderFragment orderFragment = new OrderFragment("id", "ASC");

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean getTenantScope() {
        return tenantScope;
    }

    public void setTenantScope(Boolean tenantScope) {
        this.tenantScope = tenantScope;
    }

    public Boolean getInstanceScope() {
        return instanceScope;
    }

    public void setInstanceScope(Boolean instanceScope) {
        this.instanceScope = instanceScope;
    }

    public OrderFragment getOrderFragment() {
        // Every new bean starts with id ascending from the field initializer; setOrderFragment
        // replaces it.
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }


}
