/*
 * Holds the filter values and sort order for flow models read together with their category,
 * through a join that aliases the model table as m and the category table as c. Each filter field
 * is qualified with m. so it names the model's column. fromFlowModelPageDto copies the DTO filters
 * and rewrites any requested sort field into a qualified column name, using m.created_time
 * ascending when none is given.
 */
package com.renrelin.mp.flow.domain.model.repository.query;

import com.renrelin.mp.bc.common.utils.Strings;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Join;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.flow.api.model.dto.FlowModelPageDto;

/**
 * <p>类说明: 带流程分类信息流程模型查询条件
 *
 */
@Predicate(dynamic = true)
@Join(script = "fc_flow_model m join fc_flow_category c on c.id=m.flow_category_id")
public class FlowModelWithCategoryNameQuery {

    /**
     * Qualified because the joined category table also has an id column (c.id in the join
     * condition), so a bare id would be ambiguous.
     */
    @Alias(name = "m.id")
    private Long id;

    @Alias(name = "m.code_name")
    @Contains
    private String codeName;

    @Alias(name = "m.name")
    @Contains
    private String name;

    @Alias(name = "m.flow_category_id")
    private Long flowCategoryId;

    @OrderByField
    private OrderFragment orderFragment;

    /**
     * Carries the m. prefix for the same reason as the field aliases, since both joined tables may
     * hold a created_time column.
     */
    private static final OrderFragment DEFAULT_ORDER_FRAGMENT = new OrderFragment("m.created_time", "ASC");

    /**
     * The one sort field that points at the category table rather than the model table.
     */
    private static final String FIELD_FLOW_CATEGORY_NAME = "flowCategoryName";

    public FlowModelWithCategoryNameQuery() {
    }

    /**
     * Sets only the id. All other filters and the order fragment stay null.
     */
    public FlowModelWithCategoryNameQuery(Long id){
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

    public Long getFlowCategoryId() {
        return flowCategoryId;
    }

    public void setFlowCategoryId(Long flowCategoryId) {
        this.flowCategoryId = flowCategoryId;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    public static FlowModelWithCategoryNameQuery fromFlowModelPageDto(FlowModelPageDto flowModelPageDto) {
        FlowModelWithCategoryNameQuery flowModelWithCategoryNameQuery = new FlowModelWithCategoryNameQuery();
        flowModelWithCategoryNameQuery.setCodeName(flowModelPageDto.getCodeName());
        flowModelWithCategoryNameQuery.setName(flowModelPageDto.getName());
        flowModelWithCategoryNameQuery.setFlowCategoryId(flowModelPageDto.getFlowCategoryId());
        // Null when the DTO asks for no sort. Otherwise the fragment is rewritten in place below
        // before it is stored.
        OrderFragment paramOrderFragment = OrderFragment.fromOrderPageParam(flowModelPageDto);
        if (paramOrderFragment == null) {
            flowModelWithCategoryNameQuery.setOrderFragment(DEFAULT_ORDER_FRAGMENT);
        } else {
            // Example: a sort on "flowCategoryName" becomes "c.name", so rows are ordered by the
            // joined category's name.
            if (FIELD_FLOW_CATEGORY_NAME.equals(paramOrderFragment.getFieldName())) {
                paramOrderFragment.setFieldName("c.name");
            } else {
                // Every other field name is passed through Strings.underscoreName and prefixed
                // with "m.", so it is read as a column of the model table.
                paramOrderFragment.setFieldName("m." + Strings.underscoreName(paramOrderFragment.getFieldName()));
            }
            flowModelWithCategoryNameQuery.setOrderFragment(paramOrderFragment);
        }
        return flowModelWithCategoryNameQuery;
    }
}
