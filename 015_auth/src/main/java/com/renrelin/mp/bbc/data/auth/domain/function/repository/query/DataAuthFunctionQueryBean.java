/*
 * Dynamic predicate bean for bbc_data_auth_function that holds no filter fields, only the sort
 * order.
 */
package com.renrelin.mp.bbc.data.auth.domain.function.repository.query;

import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;

/**
 * 数据权限函数查询条件：全部函数，按编码排序
 */
@Predicate(tableName = "bbc_data_auth_function", dynamic = true)
public class DataAuthFunctionQueryBean {

    /**
     * Defaults to code ascending; a caller can replace it through the setter before querying.
     */
    @OrderByField
    private OrderFragment orderFragment = new OrderFragment("code", "ASC");

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
}
