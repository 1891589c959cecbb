/*
 * Dynamic query bean passed to searchByQueryBean and countByQueryBean of DalTestItemRepository;
 * the annotation on each field picks the condition it contributes, and one field carries the
 * ordering.
 */
package com.renrelin.mp.bc.daltest.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.GreaterThan;
import com.renrelin.mp.bc.dal.annotation.query.In;
import com.renrelin.mp.bc.dal.annotation.query.Like;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.annotation.query.SubQuery;
import com.renrelin.mp.bc.dal.model.OrderFragment;

import java.util.List;

@Predicate(dynamic = true)
public class DalTestItemQuery {
    @Like
    private String name;
    @In
    @Alias("code")
    private List<String> codeIn;
    @GreaterThan
    private Integer age;
    /**
     * The fragment refers back to this field as #{exactAge}, and its "or age is null" branch also
     * lets through rows that have no age.
     */
    @SubQuery("age = #{exactAge} or age is null")
    private Integer exactAge;
    /**
     * Holds the sort order instead of a condition.
     */
    @OrderByField
    private OrderFragment orderFragment;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getCodeIn() {
        return codeIn;
    }

    public void setCodeIn(List<String> codeIn) {
        this.codeIn = codeIn;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getExactAge() {
        return exactAge;
    }

    public void setExactAge(Integer exactAge) {
        this.exactAge = exactAge;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
}
