/*
 * Carries optional filters for querying the bd_business_object table: a partial-match name, a
 * partial-match code, a deleted flag and a sort order. The no-argument constructor leaves the
 * order null. A caller that wants the default sort must call setDefaultOrderFragment, which
 * installs the shared order that puts the most recently modified rows first.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;

/**
 * 业务对象查询Bean
 *
 * @description: 业务对象查询Bean
 */
@Predicate(tableName = "bd_business_object", dynamic = true)
public class BusinessObjectQueryBean {
    
    /**
     * One instance shared by every bean that takes the default, so all of them hold this same
     * object.
     */
    private final static OrderFragment DEFAULT_ORDER = new OrderFragment("last_modified_time", "DESC");
    
    public BusinessObjectQueryBean() {
    }
    
    /**
     * 名称
     */
    @Contains
    @Alias(name = "name")
    private String nameLike;
    /**
     * 编码
     */
    @Contains
    @Alias(name = "code")
    private String codeLike;
    /**
     * 排序
     */
    @OrderByField
    private OrderFragment orderFragment;
    /**
     * 删除标志
     */
    private Integer deleted = 0;
    
    public String getNameLike() {
        return nameLike;
    }
    
    public void setNameLike(String nameLike) {
        this.nameLike = nameLike;
    }
    
    public String getCodeLike() {
        return codeLike;
    }
    
    public void setCodeLike(String codeLike) {
        this.codeLike = codeLike;
    }
    
    public OrderFragment getOrderFragment() {
        return orderFragment;
    }
    
    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
    
    public Integer getDeleted() {
        return deleted;
    }
    
    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }
    
    /**
     * Overwrites any order set earlier through setOrderFragment. Call it before setOrderFragment
     * if the caller's own order should win.
     */
    public void setDefaultOrderFragment() {
        this.orderFragment = DEFAULT_ORDER;
    }
}
