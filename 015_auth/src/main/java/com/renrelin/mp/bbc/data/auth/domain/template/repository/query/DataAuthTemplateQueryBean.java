/*
 * Dynamic predicate over table bbc_data_auth_template with two optional filters and a sort
 * setting.
 */
package com.renrelin.mp.bbc.data.auth.domain.template.repository.query;

import com.renrelin.mp.bbc.data.auth.api.data.enums.DataAuthType;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;

/**
 * 数据权限模板查询条件；null fields do not filter. Newest templates come first.
 */
@Predicate(tableName = "bbc_data_auth_template", dynamic = true)
public class DataAuthTemplateQueryBean {

    private String entityCode;

    /**
     * Set to DATA or FIELD to list only one kind of template.
     */
    private DataAuthType type;

    /**
     * Every new bean starts sorted by id descending; setOrderFragment replaces that.
     */
    @OrderByField
    private OrderFragment orderFragment = new OrderFragment("id", "DESC");

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public DataAuthType getType() {
        return type;
    }

    public void setType(DataAuthType type) {
        this.type = type;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
}
