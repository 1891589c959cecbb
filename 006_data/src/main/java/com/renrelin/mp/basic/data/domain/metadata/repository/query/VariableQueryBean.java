/*
 * Holds filter values for bd_variable and builds them from a VariableQueryDto. fromQueryDto copies
 * matching properties with Spring's BeanUtils. It then asks OrderFragment.fromOrderPageParam for
 * an ordering and uses the shared last_modified_time "DESC" default when that call returns null.
 * nameLike carries @Contains with alias value "name" next to the plain name field. deleted starts
 * at 0.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository.query;

import com.renrelin.mp.basic.data.api.metadata.VariableScope;
import com.renrelin.mp.basic.data.api.metadata.VariableType;
import com.renrelin.mp.basic.data.api.metadata.dto.VariableQueryDto;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;

import org.springframework.beans.BeanUtils;

@Predicate(tableName = "bd_variable",dynamic = true)
public class VariableQueryBean {
    /**
     * One instance handed to every bean whose dto yields no ordering.
     */
    private static final OrderFragment DEFAULT_ORDER = new OrderFragment("last_modified_time", "DESC");
    private String name;
    @Contains
    @Alias(value = "name")
    private String nameLike;
    private VariableType variableType;
    private VariableScope variableScope;
    private Long formId;
    private Long appInstanceId;
    @OrderByField
    private OrderFragment orderFragment;
    /**
     * Stays 0 unless the dto has a matching property, whose value, even null, is copied over it.
     */
    private Integer deleted = 0;

    /**
     * The dto must not be null, since copyProperties rejects a null source.
     */
    public static VariableQueryBean fromQueryDto(VariableQueryDto dto){
        VariableQueryBean categoryQueryBean = new VariableQueryBean();
        BeanUtils.copyProperties(dto, categoryQueryBean);
        // Called without first checking the dto's order field; only a null return, not an empty
        // field, selects the default.
        OrderFragment orderFragmentParam = OrderFragment.fromOrderPageParam(dto);
        if(orderFragmentParam!=null){
            categoryQueryBean.setOrderFragment(orderFragmentParam);
        }else{
            categoryQueryBean.setOrderFragment(DEFAULT_ORDER);
        }
        return categoryQueryBean;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameLike() {
        return nameLike;
    }

    public void setNameLike(String nameLike) {
        this.nameLike = nameLike;
    }

    public VariableType getVariableType() {
        return variableType;
    }

    public void setVariableType(VariableType variableType) {
        this.variableType = variableType;
    }

    public VariableScope getVariableScope() {
        return variableScope;
    }

    public void setVariableScope(VariableScope variableScope) {
        this.variableScope = variableScope;
    }

    public Long getFormId() {
        return formId;
    }

    public void setFormId(Long formId) {
        this.formId = formId;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
}
