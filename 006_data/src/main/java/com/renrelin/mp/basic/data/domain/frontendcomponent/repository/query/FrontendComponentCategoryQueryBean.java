/*
 * Holds the filter and sort for the category search: the static factory copies code name, name and
 * enabled state from the page DTO and takes the sort from it when one is given, keeping ascending
 * created time otherwise.
 */
package com.renrelin.mp.basic.data.domain.frontendcomponent.repository.query;

import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentCategoryPageDto;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;

@Predicate(dynamic = true)
public class FrontendComponentCategoryQueryBean {

    /**
     * One shared default fragment; every bean points at this instance until setOrderFragment
     * replaces it.
     */
    private static final OrderFragment DEFAULT_ORDER_FRAGMENT = new OrderFragment("created_time", "ASC");
    @Contains
    private String codeName;
    @Contains
    private String name;
    private Boolean enabled;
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

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    public static FrontendComponentCategoryQueryBean fromFrontendComponentCategoryPageDto(FrontendComponentCategoryPageDto pageDto) {
        FrontendComponentCategoryQueryBean frontendComponentCategoryQueryBean = new FrontendComponentCategoryQueryBean();
        // fromOrderPageParam may return null, and then the default created_time ASC order stays in
        // place; otherwise the request's order is stored unchanged, without the table prefix the
        // joined component query adds.
        OrderFragment orderFragmentParam = OrderFragment.fromOrderPageParam(pageDto);
        if (orderFragmentParam != null) {
            frontendComponentCategoryQueryBean.setOrderFragment(orderFragmentParam);
        }
        // Filters are copied as given, nulls included.
        frontendComponentCategoryQueryBean.setCodeName(pageDto.getCodeName());
        frontendComponentCategoryQueryBean.setName(pageDto.getName());
        frontendComponentCategoryQueryBean.setEnabled(pageDto.getEnabled());
        return frontendComponentCategoryQueryBean;
    }
}
