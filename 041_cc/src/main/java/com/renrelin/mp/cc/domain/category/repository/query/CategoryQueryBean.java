/*
 * Carries the filter values and the ordering for a dynamic predicate over cc_category, filled in
 * through its setters before a query runs.
 */
package com.renrelin.mp.cc.domain.category.repository.query;

import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.cc.api.category.CategoryType;

/**
 * 分类查询条件；null fields do not filter. Results come in sort order.
 */
@Predicate(tableName = "cc_category", dynamic = true)
public class CategoryQueryBean {

    private String code;

    @Contains
    private String name;

    private CategoryType type;

    private Long parentId;

    /**
     * Starts as sort_num ascending, so a bean built without any ordering still sorts.
     */
    @OrderByField
    private OrderFragment orderFragment = new OrderFragment("sort_num", "ASC");

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CategoryType getType() {
        return type;
    }

    public void setType(CategoryType type) {
        this.type = type;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    /**
     * Replacing the fragment drops the sort_num default entirely.
     */
    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
}
