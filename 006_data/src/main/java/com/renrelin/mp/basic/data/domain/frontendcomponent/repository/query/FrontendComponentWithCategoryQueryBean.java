/*
 * Holds the filter and sort for the component search that joins components to their categories:
 * each filter field names its column through an alias on c, the component table. The static
 * factory copies six filters from the page DTO and takes its sort, prefixed with c., or else keeps
 * the default of ascending component creation time.
 */
package com.renrelin.mp.basic.data.domain.frontendcomponent.repository.query;

import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentPageDto;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Join;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;

/**
 * An inner join, so a component whose category_id has no matching category row is left out of both
 * the search results and the count that use this bean.
 */
@Predicate(dynamic = true)
@Join(script = "bd_frontend_component c join bd_frontend_component_category ca on ca.id=c.category_id")
public class FrontendComponentWithCategoryQueryBean {

    /**
     * Qualified with c. so the sort reads the component table's created_time in the joined query.
     */
    private static final OrderFragment DEFAULT_ORDER_FRAGMENT = new OrderFragment("c.created_time", "ASC");
    /**
     * Every filter column carries the c. alias so it is read from the component table in the join.
     */
    @Alias(name = "c.code_name")
    @Contains
    private String codeName;
    /**
     * 名称
     */
    @Alias(name = "c.name")
    @Contains
    private String name;

    /**
     * 分类ID
     */
    @Alias(name = "c.category_id")
    private Long categoryId;

    /**
     * 启用状态
     */
    @Alias(name = "c.enabled")
    private Boolean enabled;

    /**
     * 分租户共享态
     */
    @Alias(name = "c.tenant_scope")
    private Boolean tenantScope;

    /**
     * 分应用实例共享态
     */
    @Alias(name = "c.instance_scope")
    private Boolean instanceScope;

    /**
     * Starts as the shared default instance; the factory swaps it for the request's fragment only
     * when one is given.
     */
    @OrderByField
    private OrderFragment orderFragment = DEFAULT_ORDER_FRAGMENT;

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    public static FrontendComponentWithCategoryQueryBean fromFrontendComponentPageDto(FrontendComponentPageDto pageDto) {
        FrontendComponentWithCategoryQueryBean frontendComponentWithCategoryQueryBean = new FrontendComponentWithCategoryQueryBean();
        OrderFragment orderFragmentParam = OrderFragment.fromOrderPageParam(pageDto);
        // The returned fragment is changed in place: a request sort field of created_time becomes
        // c.created_time before it is stored. A null fragment skips this and leaves the default.
        if (orderFragmentParam != null) {
            // columns are qualified with the component table alias used in the join
            orderFragmentParam.setFieldName("c." + orderFragmentParam.getFieldName());
            frontendComponentWithCategoryQueryBean.setOrderFragment(orderFragmentParam);
        }
        // All six filters are copied as given, nulls included; only code name and name also carry
        // @Contains, the other four use plain column aliases.
        frontendComponentWithCategoryQueryBean.setCodeName(pageDto.getCodeName());
        frontendComponentWithCategoryQueryBean.setName(pageDto.getName());
        frontendComponentWithCategoryQueryBean.setCategoryId(pageDto.getCategoryId());
        frontendComponentWithCategoryQueryBean.setEnabled(pageDto.getEnabled());
        frontendComponentWithCategoryQueryBean.setTenantScope(pageDto.getTenantScope());
        frontendComponentWithCategoryQueryBean.setInstanceScope(pageDto.getInstanceScope());
        return frontendComponentWithCategoryQueryBean;
    }
}
