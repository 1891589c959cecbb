/*
 * Holds one sort criterion, a column name and a direction, built from a paging request's sort
 * parameters. fromOrderPageParam returns null when no sort field is given, so callers must treat
 * null as no ordering.
 */
package com.renrelin.mp.bc.es.dal.model;

import com.renrelin.mp.bc.common.api.OrderPageParam;
import com.renrelin.mp.bc.common.utils.Strings;

import org.apache.commons.lang3.StringUtils;

public class OrderField {
    private String fieldName;
    private String direction;

    public OrderField(String fieldName, String direction){
        this.fieldName = fieldName;
        this.direction = direction;
    }
    public OrderField(){}

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }
    /**
     * 转换排序对象
     */
    public static OrderField fromOrderPageParam(OrderPageParam orderPageParam){
        // A null, empty or whitespace-only sort field means no sorting was requested.
        if (StringUtils.isBlank(orderPageParam.getOrderField())) {
           return null;
        }
        OrderField orderFragment =new OrderField();
        //驼峰命名改成下划线命名
        orderFragment.setFieldName(Strings.underscoreName(orderPageParam.getOrderField()));
        // A blank or missing direction falls back to "ASC"; any nonblank value is kept as given.
        orderFragment.setDirection(StringUtils.defaultIfBlank(orderPageParam.getOrderDirection(), "ASC"));
        return orderFragment;
    }

}
