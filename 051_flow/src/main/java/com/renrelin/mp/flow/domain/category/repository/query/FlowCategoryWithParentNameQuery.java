/*
 * Holds the filter and sort for category searches over a self join of fc_flow_category, in which c
 * is the category and p is its parent. @Alias maps each field to a qualified column, and @Contains
 * marks code name and name for partial matching. fromFlowCategoryPageDto builds an instance from a
 * page request and rewrites the requested sort field into a column that exists in the join. The
 * single-id constructor gives the by-id lookup used by the service.
 */
package com.renrelin.mp.flow.domain.category.repository.query;

import com.renrelin.mp.bc.common.utils.Strings;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Join;
import com.renrelin.mp.bc.dal.annotation.OrderBy;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.flow.api.category.dto.FlowCategoryPageDto;

/**
 * Flow category with parent name query.
 * 快捷查询单张带有父分类名称的分类表
 */
@Predicate(dynamic = true)
@Join(script = "fc_flow_category c left join fc_flow_category p on c.parent_id=p.id")
public class FlowCategoryWithParentNameQuery {

    /**
     * Used when the request names no sort: the most recently modified categories come first.
     */
    private static final OrderFragment DEFAULT_ORDER_FRAGMENT = new OrderFragment("c.last_modified_time","DESC");

    private static final String FIELD_PARENT_NAME = "parentName";

    /**
     * Set alone through the Long constructor, this narrows the search to one category.
     */
    @Alias(name = "c.id")
    @OrderBy(order = 2)
    private Long id;
    @Contains
    @Alias(name = "c.code_name")
    private String codeName;

    @Contains
    @Alias(name = "c.name")
    private String name;

    @Alias(name = "c.tenant_id")
    private Long tenantId;

    /**
     * Holds the sort that fromFlowCategoryPageDto has already turned into a qualified column name,
     * or the default fragment.
     */
    @OrderByField
    private OrderFragment orderFragment;

    @OrderBy(order = -1)
    @Alias(name = "c.sort_order")
    private Integer sortOrder;

    public FlowCategoryWithParentNameQuery() {
    }

    public FlowCategoryWithParentNameQuery(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }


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

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    /**
     * Copies code name, name and tenant from the dto and leaves id and sortOrder unset. The dto's
     * sort field is a bean property name, but the SQL needs a joined column, so every branch ends
     * with a column prefixed by c or p.
     */
    public static FlowCategoryWithParentNameQuery fromFlowCategoryPageDto(FlowCategoryPageDto dto) {
        FlowCategoryWithParentNameQuery query = new FlowCategoryWithParentNameQuery();
        query.setCodeName(dto.getCodeName());
        query.setName(dto.getName());
        query.setTenantId(dto.getTenantId());

        // A null result means the dto asked for no sort, and the default fragment is used instead.
        OrderFragment paramOrderFragment = OrderFragment.fromOrderPageParam(dto);
        if (paramOrderFragment == null) {
            query.setOrderFragment(DEFAULT_ORDER_FRAGMENT);
        } else {
            // Other names are converted to underscore form under alias c, in the same style as
            // c.last_modified_time in the default.
            if (FIELD_PARENT_NAME.equals(paramOrderFragment.getFieldName())) {
                //特殊情况：虽然java bean中没有这个属性，但是支持排序parentName
                paramOrderFragment.setFieldName("p.name");
            } else {
                //c表字段
                paramOrderFragment.setFieldName("c." + Strings.underscoreName(paramOrderFragment.getFieldName()));
            }
            // The fragment returned from the dto is changed in place before it is stored.
            query.setOrderFragment(paramOrderFragment);
        }
        return query;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }
}
